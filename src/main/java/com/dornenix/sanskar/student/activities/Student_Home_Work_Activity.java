/*
 * Shows the logged-in student's home work as a one-column list, fetched from the student API using
 * the school id, the stored user id and session, and the global token. onCreate looks up the views
 * in init(), then start() sets up the toolbar, the loading dialog and the refresh button of the
 * no-internet dialog, and makes the first request. The response callback stores both the
 * class-work and the home-work lists in Global_Class, then either binds the home-work list to the
 * RecyclerView or shows the empty panel. Both the toolbar arrow and the back key branch on
 * Global_Class.BACK_VALUE to decide where the user goes next.
 */
package com.dornenix.sanskar.student.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Class_Home_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Home_Work_Activity extends AppCompatActivity {
    Toolbar toolbar;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    RecyclerView recyclerView;
    Student_Class_Home_Adapter student_class_home_adapter;
    Dialog dialog;
    /**
     * Panel shown when the home-work list is empty and hidden when it has rows.
     */
    LinearLayout no_data_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_work);
        // init() must run first, because start() and getData() use the toolbar, recyclerView and
        // shareUtils that it looks up.
        init();
        start();

    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        no_data_found=findViewById(R.id.no_data_found);
    }

    private void start() {
        // The dialog is created before the first getData() call, which calls show() on it straight
        // away.
        progressDialog=new Global_Method().ProgressDialog(Student_Home_Work_Activity.this);
        toolbar.setTitle("My Home Work");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When BACK_VALUE is "1", Student_Home_Activity is started with
                // FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above it if it is already
                // in the back stack; any other value just closes this screen.
                if (Global_Class.BACK_VALUE.equals("1")) {
                    Intent intent = new Intent(Student_Home_Work_Activity.this, Student_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        dialog=new Global_Method().No_INTERNET(Student_Home_Work_Activity.this);
        // The refresh button in the no-internet dialog repeats the same request, and any exception
        // thrown while building it becomes a toast.
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getData();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Something went wrong please try again later",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The try only covers building and enqueueing the call, because the callbacks run later
        // and outside this block.
        try {
            getData();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Something went wrong please try again later",Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        progressDialog.show();
        // Each argument is joined to "" to make it a String, so a null stored value is sent as the
        // text "null".
        Call<Student_Data_Model_Array> call= Rest_api_client.getStudentApi().Home_Class_Work(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+ Global_Class.TOKEN);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // Retrofit returns a null body for unsuccessful HTTP responses, and this case is
                // handled with a toast.
                Student_Data_Model_Array student_data_model_array=response.body();
                if (student_data_model_array==null){
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Something went wrong please try again later",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both the class-work and home-work lists are stored in Global_Class, so other
                // screens reading them see whatever this response last delivered. A missing
                // section throws inside the callback, and the progress dialog is then never
                // dismissed.
                Global_Class.student_class_work_array=student_data_model_array.getClass_work().getData();
                Global_Class.student_home_work_array=student_data_model_array.getHome_work().getData();
                // Only the home-work list decides whether the empty panel appears, and the
                // class-work list is stored but not shown on this screen.
                if (Global_Class.student_home_work_array.isEmpty()){
                    no_data_found.setVisibility(View.VISIBLE);
                }else {
                    no_data_found.setVisibility(View.GONE);
                    student_class_home_adapter=new Student_Class_Home_Adapter(Global_Class.student_home_work_array,getApplicationContext());
                    student_class_home_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(student_class_home_adapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 lays the grid out as a single vertical column.
                    GridLayoutManager gridLayoutManager=new GridLayoutManager(getApplicationContext(),1);
                    recyclerView.setLayoutManager(gridLayoutManager);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Global_Method.fetchErrorMessage turns the failure into a message, and the dialog
                // is dismissed afterwards on every failure.
                Global_Method.fetchErrorMessage(t,getApplicationContext());
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first and by default finishes this activity, and then the
        // same BACK_VALUE branch as the toolbar arrow runs.
        super.onBackPressed();
        if (Global_Class.BACK_VALUE.equals("1")) {
            Intent intent = new Intent(Student_Home_Work_Activity.this, Student_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
