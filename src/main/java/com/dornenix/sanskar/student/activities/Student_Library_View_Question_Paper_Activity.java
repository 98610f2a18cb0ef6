/*
 * Lets a student narrow question papers by year, then exam, then subject through three chained
 * spinners, each filled by its own call to the student library API, and then loads the matching
 * papers into a RecyclerView. init wires the views and requests the years; choosing a year runs
 * loadExamName, choosing an exam runs getSubject, and the button runs getQuestionPaper. Each
 * request sends the school id, the stored user id and session from ShareUtils, and an action word
 * ("year", "exam", "subject", "submit"). Selections are kept in activity fields, and each step
 * clears or hides the steps below it so stale choices cannot be submitted.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Library_View_Question_Paper_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class Student_Library_View_Question_Paper_Activity extends AppCompatActivity {

    private Spinner year_spinner, subject_spinner, exam_type_spinner;
    private LinearLayout layout_exam, layout_subject, layout_recyclerview, view_ques_bank_layout;
    private ProgressDialog progressDialog;
    ShareUtils shareUtils;
    private Toolbar toolbar;
    private RecyclerView quesRecyclerView;
    private Button subBtn;
    /**
     * Raw rows from the latest exam response; loadExamName replaces the whole list on each
     * successful reply.
     */
    private ArrayList<Student_Data_Model> library_exam_id = new ArrayList<Student_Data_Model>();
    /**
     * Raw rows from the latest subject response; getSubject replaces the whole list on each
     * successful reply.
     */
    private ArrayList<Student_Data_Model> library_subject_id = new ArrayList<Student_Data_Model>();
    /**
     * Values copied from the chosen spinner rows: year_id and ques_id come from the year spinner;
     * year_id1, sub_id, quest_id and exam_name from the exam spinner; year_id3, subject_id1,
     * ques_id2, exam_name1 and sub_name from the subject spinner. Only year_id3, subject_id1 and
     * ques_id2 reach the submit request.
     */
    private String year_id, subject_id;
    private String year_id1, subject_id1;
    private String year_id3;
    private String sub_name;
    private String exam_name, exam_name1, sub_id, quest_id, exam_ids;
    private String ques_id, ques_id2;
    private TextView txtMsg;

    private Student_Library_View_Question_Paper_Adapter paperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_library_view_question_paper);
        init();
    }

    public void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        // One dialog is shared by all four requests; each request shows it before enqueuing and
        // dismisses it in its callbacks.
        progressDialog = new Global_Method().ProgressDialog(Student_Library_View_Question_Paper_Activity.this);
        toolbar.setTitle("View Question Papers");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        year_spinner = findViewById(R.id.year_list);
        subject_spinner = findViewById(R.id.subject_list);
        exam_type_spinner = findViewById(R.id.exam_list);
        layout_exam = findViewById(R.id.layout_exam);
        layout_subject = findViewById(R.id.layout_subject);
        layout_recyclerview = findViewById(R.id.layout_recyclerview);
        quesRecyclerView = findViewById(R.id.quesRecyclerView);
        subBtn = findViewById(R.id.subBtn);
        view_ques_bank_layout = findViewById(R.id.view_ques_bank_layout);


        //year Id Api Calling
        getYearId();
        // Apply Button Onclick==========
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("OPOPOPR", "year_id3: " + year_id3);
                Log.d("OPOPOPR", "subject_id1: " + subject_id1);
                Log.d("OPOPOPR", "ques_id2: " + ques_id2);
                // TextUtils.isEmpty treats null and "" alike, so both the nulls set in getSubject
                // and the "" placeholder values at index 0 count as nothing chosen. For example,
                // leaving the subject spinner on "Select Subject" gives subject_id1 = "" and shows
                // the toast.
                if (TextUtils.isEmpty(year_id3) || TextUtils.isEmpty(subject_id1) || TextUtils.isEmpty(ques_id2)) {
                    Toast.makeText(getApplicationContext(), "Please select all option.", Toast.LENGTH_SHORT).show();
                } else {
                    getQuestionPaper("" + year_id3, "" + subject_id1, "" + ques_id2);
                }


            }
        });

    }
//==year api calling========

    private void getYearId() {
        progressDialog.show();
        // The "year" action needs no earlier selection, only the school id and the login user id
        // and session saved in ShareUtils.
        Rest_api_client.getStudentApi().student_library_view_question_paper(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "year",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
        ).enqueue(new retrofit2.Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array model_array = response.body();
                // response.body() is null on a non-2xx reply, which is handled like a non-TRUE
                // reply.
                if (model_array != null && model_array.getSuccess().equals("TRUE")) {
                    // The raw year rows are also kept in Global_Class.library_year_id, where other
                    // screens can read them.
                    Global_Class.library_year_id = model_array.getData();
                    // Hides the layout that this method shows when no paper is available.
                    view_ques_bank_layout.setVisibility(View.GONE);
                    final ArrayList <String> list_year_id = new ArrayList<String>();
                    final ArrayList <String> list_ques_id = new ArrayList<String>();
                    // Index 0 holds a placeholder in both parallel lists, so a spinner position
                    // maps straight to the same index in list_ques_id.
                    list_year_id.add("Select Year");
                    list_ques_id.add("");
                    for (Student_Data_Model model : Global_Class.library_year_id) {
                        // A row is skipped if its id or its year value was already added, so each
                        // year appears once with the id of its first row. For example, rows (id 5,
                        // year 2020) and (id 7, year 2020) give a single "2020" entry paired with
                        // id 5.
                        if (list_ques_id.contains(model.getId()) || list_year_id.contains(model.getYearId())) {

                        } else {
                            list_year_id.add(model.getYearId());
                            list_ques_id.add(model.getId());
                        }

                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_layout,list_year_id);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    year_spinner.setAdapter(arrayAdapter);
                    year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                ques_id = list_ques_id.get(position);
                                year_id = list_year_id.get(position);
                                Log.d("YYYYY","onItemSelected: "+ques_id);
                                Log.d("YYYYY","onItemSelected: "+year_id);
                                // The placeholder is recognised by its text; choosing it hides
                                // every section below the year spinner.
                                if(year_id.equals("Select Year")){
                                    layout_exam.setVisibility(View.GONE);
                                    layout_subject.setVisibility(View.GONE);
                                    subBtn.setVisibility(View.GONE);
                                    layout_recyclerview.setVisibility(View.GONE);
                                }else {
                                    layout_exam.setVisibility(View.VISIBLE);
                                    // Only the row's year value is passed on; ques_id is recorded
                                    // but not sent to the exam request.
                                    loadExamName(year_id);

                                }

                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // Both a null body and a non-"TRUE" reply show the empty-state layout, and the
                    // year spinner is left without an adapter.
                    view_ques_bank_layout.setVisibility(View.VISIBLE);
                    // Logs the server message, or the HTTP status code when there is no body.
                    Log.d("YUYUYU", "onResponse: " + (model_array != null ? model_array.getMsg() : response.code()));
                    Toast.makeText(getApplicationContext(), "Question paper not available.", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Called for network errors and for replies that could not be converted into a
                // Student_Data_Model_Array.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    //==year api calling end========

    //    ================ load name of exam===============


    private void loadExamName(String year_id) {
        progressDialog.show();
        // Clearing the exam spinner and hiding the subject, button and result sections first keeps
        // choices from a previous year off screen while the new exams load.
        exam_type_spinner.setAdapter(null);
        layout_subject.setVisibility(View.GONE);
        subBtn.setVisibility(View.GONE);
        layout_recyclerview.setVisibility(View.GONE);
        Rest_api_client.getStudentApi().student_library_view_question_paper_exam_name(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "exam",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                year_id
        ).enqueue(new retrofit2.Callback <Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response <Student_Data_Model_Array> response) {
                Student_Data_Model_Array model_array = response.body();
                // On a null body or a non-"TRUE" reply the exam spinner stays empty and no message
                // is shown.
                if (model_array != null && model_array.getSuccess().equals("TRUE")) {
                    library_exam_id = model_array.getData();
                    final ArrayList <String> list_exam_id = new ArrayList<String>();
                    final ArrayList <String> list_subject_id = new ArrayList<String>();
                    final ArrayList <String> list_ques_id = new ArrayList<String>();
                    final ArrayList <String> list_year_id = new ArrayList<String>();
                    // Index 0 is a placeholder in all four parallel lists, so position i refers to
                    // the same row in each.
                    list_exam_id.add("Select Exam");
                    list_subject_id.add("");
                    list_ques_id.add("");
                    list_year_id.add("");

                    // Unlike the year and subject lists, exams are not deduplicated, so every
                    // returned row becomes its own entry.
                    for (Student_Data_Model model : library_exam_id) {
                        list_exam_id.add(model.getExamName());
                        list_subject_id.add(model.getId());
                        list_ques_id.add(model.getQues_id());
                        list_year_id.add(model.getYearId());
                    }

                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_layout,list_exam_id);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    exam_type_spinner.setAdapter(arrayAdapter);
                    exam_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView <?> adapterView, View view, int i, long l) {
                            try {
                                exam_name = list_exam_id.get(i);
                                sub_id = list_subject_id.get(i);
                                quest_id = list_ques_id.get(i);
                                year_id1 = list_year_id.get(i);
                                Log.d("YYYYYY","exam_name: "+exam_name);
                                Log.d("YYYYYY","sub_id: "+sub_id);
                                Log.d("YYYYYY","quest_id: "+quest_id);
                                Log.d("YYYYYY","year_id1: "+year_id1);
                                // Choosing the placeholder hides the subject spinner, the button
                                // and the results.
                                if (exam_name.equals("Select Exam")) {
                                    layout_subject.setVisibility(View.GONE);
                                    subBtn.setVisibility(View.GONE);
                                    layout_recyclerview.setVisibility(View.GONE);
                                } else {
                                    layout_subject.setVisibility(View.VISIBLE);
                                    // The subject request receives the row's year value and the
                                    // exam's display name, not its id.
                                    getSubject(year_id1, exam_name);

                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call <Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


//===Subject name Api Calling================
    public void getSubject(String year_id, String exam_name) {
        progressDialog.show();
        // Clearing the adapter and nulling the three submit fields means values chosen under a
        // previous exam fail the button's emptiness check until a new subject is picked.
        subject_spinner.setAdapter(null);
        subBtn.setVisibility(View.GONE);
        layout_recyclerview.setVisibility(View.GONE);
        subject_id1 = null;
        ques_id2 = null;
        year_id3 = null;
        // The "subject" action is narrowed by the year value and the exam name passed from the
        // exam spinner.
        Rest_api_client.getStudentApi().student_library_view_question_paper_subject_name(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "subject",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "" + year_id,
                "" + exam_name
        ).enqueue(new retrofit2.Callback <Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call <Student_Data_Model_Array> call, Response <Student_Data_Model_Array> response) {
                final Student_Data_Model_Array student_data_model_array = response.body();
                if (student_data_model_array != null && student_data_model_array.getSuccess().equals("TRUE")) {
                    library_subject_id = student_data_model_array.getData();
                    final ArrayList<String> list_subject_name = new ArrayList<String>();
                    final ArrayList<String> list_subject_id = new ArrayList<String>();
                    final ArrayList<String> list_exam_name = new ArrayList<String>();
                    final ArrayList<String> list_ques_id = new ArrayList<String>();
                    final ArrayList<String> list_year_id = new ArrayList<String>();
                    list_subject_name.add("Select Subject");
                    list_subject_id.add("");
                    list_exam_name.add("");
                    list_ques_id.add("");
                    list_year_id.add("");
                    for (Student_Data_Model model : library_subject_id) {
                        // Rows are deduplicated by subject id, so a repeated subject keeps the
                        // exam, question and year values of its first row.
                        if (list_subject_id.contains(model.getSubjectId())) {

                        } else {
                            list_subject_name.add(model.getSubjectName());
                            list_subject_id.add(model.getSubjectId());
                            // The list_exam_name list is filled from getExamid and feeds
                            // exam_name1, which is logged but not sent.
                            list_exam_name.add(model.getExamid());
                            list_ques_id.add(model.getQues_id());
                            list_year_id.add(model.getYearId());
                        }

                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_layout,list_subject_name);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_text_drop);
                    subject_spinner.setAdapter(arrayAdapter);

                    subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView <?> adapterView, View view, int i, long l) {
                            try {
                                sub_name =list_subject_name.get(i);
                                subject_id1 = list_subject_id.get(i);
                                exam_name1 = list_exam_name.get(i);
                                year_id3 = list_year_id.get(i);
                                ques_id2 = list_ques_id.get(i);
                                Log.d("YYYYY","sub_name: "+sub_name);
                                Log.d("YYYYY","subject_id: "+subject_id1);
                                Log.d("YYYYY","exam_name1: "+exam_name1);
                                Log.d("YYYYY","year_id3: "+year_id3);
                                Log.d("YYYYY","ques_id2: "+ques_id2);
                                // A real subject reveals the Apply button; the placeholder hides
                                // both the button and any earlier results.
                                if (!sub_name.equals("Select Subject")) {
                                    subBtn.setVisibility(View.VISIBLE);
                                } else {
                                    subBtn.setVisibility(View.GONE);
                                    layout_recyclerview.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView <?> adapterView) {

                        }
                    });
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call <Student_Data_Model_Array> call, Throwable t) {
                // A failure here only logs and dismisses the dialog, so the subject spinner stays
                // empty without a message.
                Log.d("TTTTTT2", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }
//============Subject Name Api calling end===============

//    ==================Get Question paper Api Calling==========

    public  void getQuestionPaper(String year_id, String subject_id, String question_id) {
        progressDialog.show();
       Log.d("LLLLLL","year_id: "+year_id);
       Log.d("LLLLLL","subject_id: "+subject_id);
       Log.d("LLLLLL","question_id: "+question_id);
        // The "submit" action sends the year, subject id and question id chosen from the subject
        // spinner.
        Rest_api_client.getStudentApi().student_library_get_question_paper(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "submit",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                ""+year_id,
                ""+subject_id,
                ""+question_id
        ).enqueue(new retrofit2.Callback <Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call <Student_Data_Model_Array> call, Response <Student_Data_Model_Array> response) {
                Student_Data_Model_Array model_array = response.body();
                if (model_array != null && model_array.getSuccess().equals("TRUE")) {
                    progressDialog.dismiss();
                    layout_recyclerview.setVisibility(View.VISIBLE);
                    // The paper rows are also kept in Global_Class.library_view_question, where
                    // other screens can read them.
                    Global_Class.library_view_question=model_array.getData();
                    // Each successful submit builds a new adapter that replaces the one from the
                    // previous submit.
                    paperAdapter = new Student_Library_View_Question_Paper_Adapter(getApplicationContext(),model_array.getData());
                    quesRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    paperAdapter.notifyDataSetChanged();
                    quesRecyclerView.setAdapter(paperAdapter);
                } else {
                    // Shows the server's message, or the HTTP reason phrase when the reply has no
                    // body.
                    Toast.makeText(getApplicationContext(), "" + (model_array != null ? model_array.getMsg() : response.message()), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call <Student_Data_Model_Array> call, Throwable t) {
                // Network and conversion failures show a connection hint and leave any earlier
                // results on screen.
                Toast.makeText(getApplicationContext(), "Please Connect Internet.", Toast.LENGTH_SHORT).show();
                Log.d("TTTTTT", "onFailure: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


}
