/*
 * Collects a teacher's ratings of one student and posts them to the server. The class spinner is
 * built from Global_Class.emp_class_list_array. Choosing a class calls getStudent, whose reply
 * replaces the shared question list Global_Class.feedback_ques_arraylist, binds it to the
 * RecyclerView and fills the student spinner. Choosing a student clears every question's point and
 * records the student's id in Global_Class.SELECTED_STU_ID. Submit checks that no point is empty
 * and asks for confirmation. sendData then posts the whole question list as JSON and shows the
 * thanks dialog on success.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Student_Feedback_Ques_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Feedback_Activity extends AppCompatActivity {
    private static final String TAG = "Feedback_Activity";
    /**
     * Replaced on each getStudent reply; the student spinner listener notifies it after clearing
     * points.
     */
    Student_Feedback_Ques_Adapter feedback_question_adapter;
    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayout view_select_student;
    TextView tview_noselect;
    Spinner class_list, student_list;
    Button btn_submit, btn_close;
    /**
     * Values of the entry currently chosen in the class spinner; position 0 gives "Select Class"
     * with empty ids.
     */
    String spin_class_name, spin_class_id, spin_batch_id;
    /**
     * Name and id of the chosen student; the id is also copied into Global_Class.SELECTED_STU_ID.
     */
    String spin_stu_name, spin_stu_id;

    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Thanks dialog, shown only from sendData's success branch; its close button ends the
     * activity.
     */
    Dialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_feedback);
        init();
        // init must come before start, since load uses the views and dialogs init assigns,
        // including btn_close from myDialog.
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Student's Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Clears the point of every question left in the shared static list, so ratings from an
        // earlier visit do not count as given.
        for (Employee_Data_Model question : Global_Class.feedback_ques_arraylist) {
            question.setPoint("");
        }

        class_list = findViewById(R.id.class_list);
        view_select_student = findViewById(R.id.view_select_student);
        student_list = findViewById(R.id.student_list);
        recyclerView = findViewById(R.id.recyclerView);
        tview_noselect = findViewById(R.id.tview_noselect);
        btn_submit = findViewById(R.id.btn_submit);
        progressDialog = new Global_Method().ProgressDialog(this);

        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.thanks_dialog);
        myDialog.setCanceledOnTouchOutside(false);
        // btn_close lives in the dialog's layout, so it is looked up on myDialog rather than on
        // the activity.
        btn_close = (Button) myDialog.findViewById(R.id.btn_close);

        Log.d("POPOPO", "init: " + Global_Class.feedback_ques_arraylist);

    }

    private void start() {
        load();
    }

    private void load() {
        // One-column grid for the questions; the adapter itself is attached later in getStudent.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(linearLayoutManager);


        // Three parallel lists, where the same index gives a class's display name, id and batch
        // id. Index 0 is a placeholder with empty ids, so the spinner's first row selects nothing.
        final ArrayList<String> list_class_name = new ArrayList<>();
        final ArrayList<String> list_class_id = new ArrayList<>();
        final ArrayList<String> list_batch_id = new ArrayList<>();
        list_class_name.add("Select Class");
        list_class_id.add("");
        list_batch_id.add("");


        for (Employee_Data_Model getClass : Global_Class.emp_class_list_array) {
            // Deduplicates by name only: the first entry for a name keeps its id and batch id. For
            // entries A(id 1, batch 10), A(id 2, batch 11), B(id 3, batch 12) the lists become
            // names [Select Class, A, B], ids ["", 1, 3] and batches ["", 10, 12].
            if (!list_class_name.contains(getClass.getC_name())) {
                list_class_name.add(getClass.getC_name());
                list_class_id.add(getClass.getId());
                list_batch_id.add(getClass.getB_id());
                Log.d("RRRRRRR5", "class_id: " + getClass.getId() + " batch_id: " + getClass.getB_id());
            }
        }


        // The spinner shows list_class_name, so the positions passed to the listener index the
        // parallel id lists directly.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, list_class_name);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
        class_list.setAdapter(spinnerArrayAdapter);

        class_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any exception in this handler is swallowed, leaving the fields and views from
                // the previous selection in place.
                try {
                    spin_class_name = list_class_name.get(position);
                    Log.d("GGGGGGGGGGGGG", "spin_class_name : " + spin_class_name);

                    spin_class_id = list_class_id.get(position);
                    spin_batch_id = list_batch_id.get(position);

                    Log.d("GGGGGGGGGGGGG", "spin_batch_id :" + spin_batch_id);
                    Log.d("GGGGGGGGGGGGG", "spin_class_id :" + spin_class_id);


                    // Position 0 is the placeholder, so only a real class shows the student
                    // section and starts a request; each new class choice requests again.
                    if (position > 0) {
                        view_select_student.setVisibility(View.VISIBLE);
                        getStudent(spin_class_id, spin_batch_id);
                    } else {
                        view_select_student.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                tview_noselect.setVisibility(View.GONE);
                view_select_student.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please Select Class Name", Toast.LENGTH_SHORT).show();

            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every question needs a non-empty point. The first empty one found shows the
                // toast and stops the submit, and an empty list goes straight to the confirmation.
                for (Employee_Data_Model getFeedback : Global_Class.feedback_ques_arraylist) {
                    if (getFeedback.getPoint().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please give all the ratings", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // The confirmation is built on each tap; YES serializes and sends, and NO only
                // closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(Student_Feedback_Activity.this);
                builder.setTitle("Confirmation");
                builder.setMessage("Do you want to proceed ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {

                            Gson gson = new Gson();
                            // Gson serializes each question object in the shared list as it stands
                            // after rating, and the result is sent as one string.
                            String ratings = gson.toJson(Global_Class.feedback_ques_arraylist);
                            sendData(ratings);

                        } catch (Exception e) {
                            Log.d(TAG, " Error 2 " + e.toString());
                            Toast.makeText(getApplicationContext(), "API Error", Toast.LENGTH_SHORT).show();
                        }
                        // The confirmation closes whether or not sendData could be started.
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            }
        });

// Closing the thanks dialog also finishes the activity, so one successful submit ends the screen.
btn_close.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        myDialog.dismiss();
        finish();
    }
});

    }


    private void sendData(String ratings) {
        progressDialog.show();
        // Posts the ratings JSON with the school id, the stored user id and session, and
        // Global_Class.TOKEN.
        Rest_api_client.getEmployeeApi().sendfeedback("" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" + Global_Class.TOKEN,
                ratings)
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        Employee_Data_Model_Array result = response.body();
                        // A null body, as on an HTTP error status, gets its own message and
                        // returns early, so getSuccess is only read on a parsed reply.
                        if (result == null) {
                            Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }

                        // Only "TRUE" counts as success; any other value shows the server's msg
                        // text.
                        if (result.getSuccess().equals("TRUE")) {
                            myDialog.show();
                        } else {
                            Toast.makeText(getApplicationContext(), "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, " Error " + t.toString());
                    }
                });

    }

    /**
     * The parameters shadow the fields of the same names; the caller passes the class id and batch
     * id chosen in the class spinner.
     */
    private void getStudent(String spin_class_id, String spin_batch_id) {
        progressDialog.show();
        Rest_api_client.getEmployeeApi().GetStudentFeedbackList("" + School_Config.SCHOOL_ID,
                "" + spin_class_id,
                "" + spin_batch_id,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" + Global_Class.TOKEN)
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        Employee_Data_Model_Array data_list = response.body();
                        if (data_list == null) {
                            Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }

                        // The questions are replaced and bound before success is checked, so a
                        // failed reply still swaps the shared list. A reply with no body (an
                        // error status) changes nothing.
                        Global_Class.feedback_ques_arraylist = data_list.getData2();
                        feedback_question_adapter = new Student_Feedback_Ques_Adapter(Global_Class.feedback_ques_arraylist, getApplicationContext());
                        feedback_question_adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(feedback_question_adapter);


                        if (data_list.getSuccess().equals("TRUE")) {
                            // Uses the same parallel-list layout as the class spinner: index 0 is
                            // "Select Student" with an empty id. Students are deduplicated by
                            // name, so two with the same name keep only the first one's id.
                            final ArrayList<String> list_stu_name = new ArrayList<>();
                            final ArrayList<String> list_stu_id = new ArrayList<>();
                            list_stu_name.add("Select Student");
                            list_stu_id.add("");

                            for (Employee_Data_Model get_student : data_list.getData()) {
                                if (!list_stu_name.contains(get_student.getName())) {
                                    list_stu_name.add(get_student.getName());
                                    list_stu_id.add(get_student.getId());
                                    Log.d("RRRRRR8", "Name: " + get_student.getName() + " Id: " + get_student.getId());
                                }
                            }

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_layout, list_stu_name);
                            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                            // A new adapter replaces any student list from an earlier class, and
                            // the listener below is attached again for this reply's lists.
                            student_list.setAdapter(spinnerArrayAdapter);

                            // Runs for every selection, including the spinner's initial
                            // placeholder selection, resetting ratings and choosing which of the
                            // list, submit button and message are visible.
                            student_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    try {
                                        spin_stu_name = list_stu_name.get(position);
                                        // Each student's form starts with no ratings.
                                        for (Employee_Data_Model question : Global_Class.feedback_ques_arraylist) {
                                            question.setPoint("");
                                        }
                                        // Redraws the questions so their cleared points show.
                                        feedback_question_adapter.notifyDataSetChanged();
                                        Log.d("RRRRRR7", "spin_stu_name : " + spin_stu_name);

                                        spin_stu_id = list_stu_id.get(position);
                                        // Kept in a shared global rather than passed to sendData;
                                        // it is "" while the placeholder is chosen.
                                        Global_Class.SELECTED_STU_ID=spin_stu_id;
                                        Log.d("RRRRRR7", "spin_stu_id :" + spin_stu_id);

                                        // The empty id marks the placeholder row, so the questions
                                        // and submit are hidden and the no-selection text shows.
                                        if (spin_stu_id.equals("")) {
                                            recyclerView.setVisibility(View.GONE);
                                            tview_noselect.setVisibility(View.VISIBLE);
                                            btn_submit.setVisibility(View.GONE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            // A student with no questions set gets a message in
                                            // tview_noselect instead of the submit button.
                                            if (Global_Class.feedback_ques_arraylist.isEmpty()) {
                                                btn_submit.setVisibility(View.GONE);
                                                tview_noselect.setVisibility(View.VISIBLE);
                                                tview_noselect.setText("Student's Feedback parameter is not set by the Admin");
                                            } else {
                                                btn_submit.setVisibility(View.VISIBLE);
                                                tview_noselect.setVisibility(View.GONE);
                                            }
                                        }

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                    // With no student selected, the questions and submit are
                                    // hidden and the no-selection text is shown.
                                    tview_noselect.setVisibility(View.VISIBLE);
                                    btn_submit.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "Please Select Student Name", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } else {
                            // A reply other than "TRUE" leaves the student spinner as it was and
                            // shows the server's msg.
                            Toast.makeText(getApplicationContext(), "" + data_list.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, " Error " + t.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog's window from outliving the activity while a
        // request is still pending.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }
}
