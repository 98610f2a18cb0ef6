/*
 * Shows a student's marks for one exam, taking the exam from Global_Class.exam_data, which must be
 * set before the view is created. getData clears the shared marks list, picks one of four marks
 * endpoints by school ID and the global sub-exam flag, then enqueues the request. The response
 * callback replaces the shared list with the per-subject rows and binds them through load(), while
 * a second success flag and list decide whether the totals panel or a "not visible" message is
 * shown. A progress dialog is shown before the request and dismissed in both callbacks.
 */
package com.dornenix.sanskar.student.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Exam_Marks_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Marks_Sheet_Fragment extends Fragment {

    /**
     * These two panels are toggled as a pair, so after a response exactly one of them is visible.
     */
    LinearLayout no_data_found, with_data;
    TextView error_msg;
    RecyclerView rview;
    /**
     * Summary views filled from the first element of the response's second data list.
     */
    TextView tview_per, tview_obt, tview_total;
    Exam_Marks_Adapter exam_marks_adapter;
    /**
     * Captured from the global selection in onCreateView; its examid, id and type become request
     * parameters.
     */
    Student_Data_Model exam_data;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_marks_sheet, container, false);
        shareUtils = new ShareUtils(getContext());
        no_data_found = (LinearLayout) root.findViewById(R.id.no_data_found);
        with_data = (LinearLayout) root.findViewById(R.id.with_data);
        error_msg = (TextView) root.findViewById(R.id.error_msg);
        rview = (RecyclerView) root.findViewById(R.id.rview);
        tview_per = (TextView) root.findViewById(R.id.tview_per);
        tview_obt = (TextView) root.findViewById(R.id.tview_obt);
        tview_total = (TextView) root.findViewById(R.id.tview_total);
        progressDialog = new Global_Method().ProgressDialog(getContext());
        // Assigned before getData runs, because every request branch reads its ids.
        exam_data = Global_Class.exam_data;
        getData();
        return root;
    }

    /**
     * Builds a new adapter over the current global marks list and sets a one-column grid, which
     * lays the rows out as a vertical list; called only after a successful response has replaced
     * that list.
     */
    private void load() {
        exam_marks_adapter = new Exam_Marks_Adapter(Global_Class.exam_marks_arraylist, getContext());
        exam_marks_adapter.notifyDataSetChanged();
        rview.setAdapter(exam_marks_adapter);
        rview.setHasFixedSize(true);
        GridLayoutManager  gridmanager = new GridLayoutManager (getContext(), 1);
        rview.setLayoutManager(gridmanager);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        progressDialog.show();
        // Clearing first means that if the first success flag is not "TRUE", the shared list stays
        // empty rather than keeping the previous exam's rows.
        Global_Class.exam_marks_arraylist.clear();

        Call<Student_Data_Model_Array> call;
        // For the listed school IDs the sub-exam marks endpoint is used, with
        // exam_data.getExamid() as the parent exam and exam_data.getId() as the sub-exam.
        // Appending "" turns each value into a String, so a null value is sent as the text null.
        if (School_Config.SCHOOL_ID.equals("115") || School_Config.SCHOOL_ID.equals("83") || School_Config.SCHOOL_ID.equals("71") || School_Config.SCHOOL_ID.equals("66") ||
                School_Config.SCHOOL_ID.equals("144") || School_Config.SCHOOL_ID.equals("72") || School_Config.SCHOOL_ID.equals("143") || School_Config.SCHOOL_ID.equals("129")) {

            call = Rest_api_client.getStudentApi().Sub_Exam_Marks(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                    Global_Class.TOKEN + "", exam_data.getExamid() + "", exam_data.getId() + "");

        } else if(School_Config.SCHOOL_ID.equals("134")){
            Log.d("FFFFFFFFFF", "?school_id=" + School_Config.SCHOOL_ID + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                    + "&session=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") +
                    "&exam" +
                    "id=" + exam_data.getId() + "&exam_type=" + exam_data.getType());
            // For this school the Exam_Marks overload that also takes the exam type is called,
            // with exam_data.getId() as the exam id.
            call = Rest_api_client.getStudentApi().Exam_Marks(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                    Global_Class.TOKEN + "", exam_data.getId() + "", exam_data.getType()+ "");

        }else{

            // For other schools, a global IS_SUB_EXAM of "1" selects the cbse sub-exam endpoint
            // with the same examid and id pair. Otherwise the plain Exam_Marks call is used, which
            // sends only exam_data.getId().
            if(Global_Class.IS_SUB_EXAM.equals("1")){
                Log.d("MANISH", "getData: ?school_id=" + School_Config.SCHOOL_ID + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") +
                        "&examid=" + exam_data.getExamid() + "&sub_examid=" + exam_data.getId());
                call = Rest_api_client.getStudentApi().cbse_Sub_Exam_Marks(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                        Global_Class.TOKEN + "", exam_data.getExamid() + "", exam_data.getId() + "");
            }else {
                call = Rest_api_client.getStudentApi().Exam_Marks(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                        Global_Class.TOKEN + "", exam_data.getId() + "");
            }
            Log.d("MMMMMM", "getData: ?school_id=" + School_Config.SCHOOL_ID + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") +
                    "&examid=" + exam_data.getId());

        }


        // Runs the request asynchronously. Retrofit on Android delivers these callbacks on the
        // main thread, so views can be updated directly.
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {

                Student_Data_Model_Array student_data_model_array = response.body();
                if (student_data_model_array != null && student_data_model_array.getSuccess().equals("TRUE")) {
                    student_data_model_array.getData();

                    // The global reference is replaced rather than refilled, and load() builds its
                    // adapter on this new list.
                    Global_Class.exam_marks_arraylist = student_data_model_array.getData();
                    load();
                }

                // This check is independent of the first one, so subject rows can be bound while
                // the totals panel stays hidden, and the reverse.
                if (student_data_model_array != null && student_data_model_array.getSuccess2().equals("TRUE")) {
                    ArrayList<Student_Data_Model> obtain_marks_arraylist = student_data_model_array.getData2();
                    Global_Class.obtain_marks_arraylist = student_data_model_array.getData2();

                    with_data.setVisibility(View.VISIBLE);
                    no_data_found.setVisibility(View.GONE);
                    // Each label sits above its value; for example, a percent of 82.5 is shown as
                    // "Percent" with "82.5 %" on the next line.
                    tview_obt.setText("Obtained \n" + obtain_marks_arraylist.get(0).getObtained());
                    tview_per.setText("Percent \n" + obtain_marks_arraylist.get(0).getPercent() + " %");
                    tview_total.setText("Total \n" + obtain_marks_arraylist.get(0).getTotal());
                } else {
                    no_data_found.setVisibility(View.VISIBLE);
                    with_data.setVisibility(View.GONE);
                    error_msg.setText("Marksheet currently not visible");
                }

                // Reached on every response path, including a null body, so the dialog never stays
                // open after the server answers.
                progressDialog.dismiss();
            }


            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // The fragment may already be detached when the failure arrives, so the toast is
                // shown only while a context exists; the dialog is dismissed either way.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }


}
