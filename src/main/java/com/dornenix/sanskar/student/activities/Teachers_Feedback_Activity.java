/*
 * Lets a student rate a teacher. getData fetches the teacher list and load fills a spinner from
 * it; choosing a teacher calls getParameters to fetch that teacher's questions, and loadQuestion
 * shows them in a single-column list. The questions live in
 * Global_Class.student_feedback_ques_arraylist, which is handed to the list adapter. The submit
 * button checks that list for empty ratings before serializing it with Gson and posting it through
 * sendData. A successful reply opens a thanks dialog whose close button also ends the activity,
 * and one ProgressDialog from init is shown for each request and dismissed in every callback path
 * and again in onDestroy.
 */
package com.dornenix.sanskar.student.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Feedback_Question_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Teachers_Feedback_Activity extends AppCompatActivity
{

    private static final String TAG = "TAG_Teachers_Feedback";
    Toolbar toolbar;
    Spinner teacher_list;
    RecyclerView recyclerView;
    Feedback_Question_Adapter feedback_question_adapter;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    TextView tview_noselect;
    String spin_emp_id;
    Button btn_submit;
    /**
     * Thanks dialog shown after a successful submit; it is built once in init and reused.
     */
    Dialog myDialog;
    /**
     * Close button of myDialog; its listener is attached in load.
     */
    Button btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_feedback);
        init();

        // getData runs only after init, since it needs progressDialog and shareUtils. This catch
        // covers only exceptions thrown while building and enqueuing the call; errors from the
        // request itself arrive in the callbacks.
        try {
            getData();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Teachers Feedback");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        teacher_list = findViewById(R.id.teacher_list);
        recyclerView = findViewById(R.id.recyclerView);
        tview_noselect = findViewById(R.id.tview_noselect);
        btn_submit = findViewById(R.id.btn_submit);
        progressDialog = new Global_Method().ProgressDialog(Teachers_Feedback_Activity.this);
        myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.thanks_dialog);
        myDialog.setCanceledOnTouchOutside(false);

        // The button is looked up through myDialog because it belongs to thanks_dialog, not to
        // this activity's layout.
        btn_close = myDialog.findViewById(R.id.btn_close);


    }

    private void load() {

        // The two lists stay parallel, so a spinner position indexes both. Entry 0 is the "Select
        // Teacher" prompt with an empty id, which the selection handler treats as no choice.
        ArrayList<String> emp_name_list = new ArrayList<>();
        final ArrayList<String> emp_id_list = new ArrayList<>();

        emp_name_list.add("Select Teacher");
        emp_id_list.add("");
        for (Student_Data_Model dataModel :Global_Class.student_data_model_teachers)
        {
            // A teacher id that was already added is skipped, so duplicates in the reply give one
            // spinner row each. For example, ids 5, 7, 5 yield rows for 5 and 7 only.
            if(!emp_id_list.contains(dataModel.getId())) {
                emp_name_list.add(dataModel.getName());
                emp_id_list.add(dataModel.getId());
            }
        }

        ArrayAdapter<String> dataadapterSpinner = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, emp_name_list);
        dataadapterSpinner.setDropDownViewResource(R.layout.spinner_text_drop);
        teacher_list.setAdapter(dataadapterSpinner);
        teacher_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The position maps straight into emp_id_list, and the id is also copied into the
                // shared Global_Class.SELECTED_EMP_ID.
                spin_emp_id = emp_id_list.get(position);
                Global_Class.SELECTED_EMP_ID = spin_emp_id;
                Log.d("GGGGGGGGGGGGG", "id :" + spin_emp_id);
                // Selecting the prompt row hides the form and the submit button and shows the
                // prompt text instead.
                if (spin_emp_id.equals("")) {
                    recyclerView.setVisibility(View.GONE);
                    tview_noselect.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.GONE);

                } else
                {
                    try {
                        getParameters(spin_emp_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                tview_noselect.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Please Select Teacher Name", Toast.LENGTH_SHORT).show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any question whose point is still the empty string set in getParameters stops
                // the submit with a message, so only a fully rated form reaches the confirmation
                // dialog.
                for (Student_Data_Model feedback_ques :Global_Class.student_feedback_ques_arraylist)
                {
                    if (feedback_ques.getPoint().equals("")){
                        Toast.makeText(getApplicationContext(),"Please give all the ratings",Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                AlertDialog.Builder builder = new AlertDialog.Builder(Teachers_Feedback_Activity.this);
                builder.setTitle("Confirmation");
                builder.setMessage("Do you want to proceed ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The whole question list, with its points, is sent as one JSON
                            // string. A failure while building the call is logged and shown as an
                            // API error, and the confirmation dialog is closed either way.
                            sendData(new Gson().toJson(Global_Class.student_feedback_ques_arraylist));
                        }catch (Exception e){
                            Log.d(TAG," Error 2 "+e.toString());
                            Toast.makeText(getApplicationContext(),"API Error",Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the thanks dialog also finishes the activity, so the screen ends after a
                // successful submit.
                myDialog.dismiss();
                finish();
            }
        });

    }

    private void sendData(String feedbackdata)
    {

        progressDialog.show();
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().sendfeedback(""+ School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+Global_Class.TOKEN,feedbackdata);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array m= response.body();

                // Like the other callbacks, this stops early when the body is missing.
                if (m == null)
                {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Server not responding.try again later.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a success value of exactly "TRUE" counts. Any other value shows the
                // server's message and leaves the form open for another try.
                if (m.getSuccess().equals("TRUE"))
                {
                    myDialog.show();
                }else
                    {
                    Toast.makeText(getApplicationContext(), ""+m.getMsg(),Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
                Log.d(TAG," Error "+t.toString());
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window when the activity is destroyed mid-request.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }



    private void getData()
    {

        progressDialog.show();
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetTeacher(""+ School_Config.SCHOOL_ID,""+shareUtils.getUserStringData(
                "MYPRIF_LOGIN_USER_ID"),
                ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array m= response.body();
                if (m == null)
                {
                    Toast.makeText(getApplicationContext(),"Server not responding.try again later.",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                // The teacher list must be stored before load runs, because load reads it only
                // from Global_Class.
                Global_Class.student_data_model_teachers = m.getData();
                load();
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void getParameters(String emp_id)
    {

        // The form and the submit button are hidden while the new questions load, so the previous
        // teacher's answers are neither visible nor submittable in the meantime.
        progressDialog.show();
        recyclerView.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getQuestion(School_Config.SCHOOL_ID,emp_id);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array m= response.body();
                // Unlike the other callbacks, this one also rejects a body with no data list,
                // because the reset loop and the emptiness check below read that list.
                if (m == null || m.getData() == null)
                {
                    Toast.makeText(getApplicationContext(),"Server not responding.try again later.",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                Global_Class.student_feedback_ques_arraylist = m.getData();
                // Each teacher's form starts with no ratings.
                for (Student_Data_Model question : Global_Class.student_feedback_ques_arraylist) {
                    question.setPoint("");
                }
                // An empty list puts the admin message in the prompt text view instead of showing
                // the submit button; loadQuestion still runs and shows an empty list.
                if (Global_Class.student_feedback_ques_arraylist.isEmpty())
                {
                    btn_submit.setVisibility(View.GONE);
                    tview_noselect.setVisibility(View.VISIBLE);
                    tview_noselect.setText("Teacher's Feedback parameter is not set by the Admin");
                }else {
                    btn_submit.setVisibility(View.VISIBLE);
                    tview_noselect.setVisibility(View.GONE);
                    }
                loadQuestion();
                recyclerView.setVisibility(View.VISIBLE);
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    public void loadQuestion() {

        // A new adapter is built for each teacher over the shared question list, and a span count
        // of 1 makes the grid a single column.
        feedback_question_adapter = new Feedback_Question_Adapter(Global_Class.student_feedback_ques_arraylist, getApplicationContext());
        feedback_question_adapter.notifyDataSetChanged();
        recyclerView.setAdapter(feedback_question_adapter);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

    }
}
