/*
 * Shows the timetable for the exam chosen in Global_Class.exam_data, which must be set before the
 * view is created. getTimeTable clears the shared timetable list, shows a progress dialog, and
 * picks one of three timetable endpoints by school ID and the global sub-exam flag. On a "TRUE"
 * success it stores the returned list globally, shows the data panel and binds the rows through
 * load(). Otherwise it shows a message that the schedule will be updated soon. The dialog is
 * dismissed in both callbacks.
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
import com.dornenix.sanskar.student.adapters.Exam_Time_Table_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Time_Table_Fragment extends Fragment {

    /**
     * Toggled as a pair so that only one panel is visible after a response.
     */
    LinearLayout no_data_found, with_data;
    TextView error_msg;
    RecyclerView recyclerView;
    Exam_Time_Table_Adapter exam_time_table_adapter;
    /**
     * Read from the global selection in onCreateView; its examid, id and type become request
     * parameters.
     */
    Student_Data_Model exam_data;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_time_table, container, false);
        shareUtils = new ShareUtils(getContext());
        no_data_found = (LinearLayout) root.findViewById(R.id.no_data_found);
        error_msg = (TextView) root.findViewById(R.id.error_msg);
        with_data = (LinearLayout) root.findViewById(R.id.with_data);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        progressDialog = new Global_Method().ProgressDialog(getContext());
        // Must be assigned before getTimeTable runs, because every branch dereferences it.
        exam_data = Global_Class.exam_data;
        getTimeTable();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates a new adapter over the current global timetable list in a one-column grid, which
     * behaves like a vertical list; called only after that list has been replaced by a successful
     * response.
     */
    private void load() {
        exam_time_table_adapter = new Exam_Time_Table_Adapter(Global_Class.exam_time_table_arraylist, getContext());
        exam_time_table_adapter.notifyDataSetChanged();
        recyclerView.setAdapter(exam_time_table_adapter);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void getTimeTable() {
        // Emptying the shared list first means an unsuccessful response leaves no stale rows from
        // a previous exam in it.
        Global_Class.exam_time_table_arraylist.clear();
        progressDialog.show();


        Call<Student_Data_Model_Array> call;
        // For the listed school IDs the sub-exam timetable endpoint is called with examid, type
        // and id, in that order. Appending "" turns each value into a String, so a null is sent as
        // the text null.
        if (School_Config.SCHOOL_ID.equals("115") || School_Config.SCHOOL_ID.equals("83") || School_Config.SCHOOL_ID.equals("71") || School_Config.SCHOOL_ID.equals("66") ||
                School_Config.SCHOOL_ID.equals("144") || School_Config.SCHOOL_ID.equals("72") || School_Config.SCHOOL_ID.equals("143") || School_Config.SCHOOL_ID.equals("129")) {

            call = Rest_api_client.getStudentApi().Sub_Exam_Time_Table(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                    Global_Class.TOKEN + "", exam_data.getExamid() + "", exam_data.getType() + "", exam_data.getId() + "");

        } else {

            // With IS_SUB_EXAM set to "1", the sub-exam id comes from Global_Class.SUB_EXAM_ID
            // rather than from exam_data, so that global must be set before this screen opens.
            if (Global_Class.IS_SUB_EXAM.equals("1")) {
                Log.d("MANISH", "getTimeTable: ?school_id=" + School_Config.SCHOOL_ID + "&id=" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") +
                        "&examid=" + exam_data.getId() + "&examtype=" + exam_data.getType() + "&sub_examid=" + Global_Class.SUB_EXAM_ID);

                call = Rest_api_client.getStudentApi().cbseTimetable(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                        Global_Class.TOKEN + "", exam_data.getExamid() + "", exam_data.getType() + "", Global_Class.SUB_EXAM_ID);
            } else {
                // For a regular exam only exam_data.getId() and the type are sent.
                call = Rest_api_client.getStudentApi().Exam_Time_Table(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "",
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",
                        Global_Class.TOKEN + "", exam_data.getId() + "", exam_data.getType() + "");
            }

        }

        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {

                Student_Data_Model_Array student_data_model_array = response.body();
                // Putting the literal first means a null success value falls through to the else
                // branch instead of throwing.
                if (student_data_model_array != null && "TRUE".equals(student_data_model_array.getSuccess())) {
                    // The global list must be replaced before load() runs, since load() builds the
                    // adapter from it.
                    Global_Class.exam_time_table_arraylist = student_data_model_array.getData();
                    no_data_found.setVisibility(View.GONE);
                    with_data.setVisibility(View.VISIBLE);
                    load();
                } else {
                    with_data.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                    // The same branch covers a null body and any success value other than "TRUE".
                    error_msg.setText("Exam schedule will be updated soon");
                }

                // Reached on every response path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Skips the toast when the fragment is no longer attached; the dialog is still
                // dismissed.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }


}
