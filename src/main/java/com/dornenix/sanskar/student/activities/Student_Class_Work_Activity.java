/*
 * Loads the student's class work and home work in one request, stores both lists in Global_Class
 * and shows the class work as a single-column list, or a "no data" layout when it is empty.
 * onCreate finds the views in init, then start builds the dialogs and toolbar and calls getData.
 * The toolbar's up arrow and the back key both go to Student_Home_Activity with CLEAR_TOP when
 * Global_Class.BACK_VALUE is "1", and otherwise just close this screen.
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

public class Student_Class_Work_Activity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Student_Class_Home_Adapter student_class_home_adapter;
    /**
     * No-internet dialog built in start; its refresh button runs getData again.
     */
    Dialog dialog;
    /**
     * Made visible when the class-work list comes back empty, and hidden otherwise.
     */
    LinearLayout no_data_found;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_class_work);
        // init must come first because start configures the toolbar it finds.
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
    }

    private void start() {

        progressDialog = new Global_Method().ProgressDialog(this);

        dialog = new Global_Method().No_INTERNET(this);
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getData();
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        toolbar.setTitle("My Class Work");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BACK_VALUE of "1" returns to the home screen, and CLEAR_TOP removes the
                // activities stacked above it; any other value simply closes this screen.
                if (Global_Class.BACK_VALUE.equals("1")) {
                    Intent intent = new Intent(Student_Class_Work_Activity.this, Student_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

        try {
            getData();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        progressDialog.show();
        // Arguments are school id, user id, session and the global token, in that order, each
        // turned into a string by concatenation.
        Rest_api_client.getStudentApi().Home_Class_Work("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")
                ,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+ Global_Class.TOKEN)
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        Student_Data_Model_Array dataModelArray = response.body();
                        // A null body, for example from an error response, dismisses the progress
                        // dialog, shows a toast and leaves the screen unchanged.
                        if (dataModelArray == null) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both lists are stored in Global_Class, although this screen only
                        // displays the class-work list.
                        Global_Class.student_class_work_array = dataModelArray.getClass_work().getData();
                        Global_Class.student_home_work_array = dataModelArray.getHome_work().getData();
                        if (Global_Class.student_class_work_array.isEmpty()) {
                            no_data_found.setVisibility(View.VISIBLE);
                        } else {
                            no_data_found.setVisibility(View.GONE);
                            // A new adapter is built on each load, so a refresh replaces the list
                            // rather than adding to it.
                            student_class_home_adapter = new Student_Class_Home_Adapter(Global_Class.student_class_work_array, getApplicationContext());
                            student_class_home_adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(student_class_home_adapter);
                            recyclerView.setHasFixedSize(true);
                            // A span count of 1 lays the grid out as a single vertical column.
                            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                            recyclerView.setLayoutManager(layoutManager);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        // Network failures are turned into a message by Global_Method, and the
                        // progress dialog is still dismissed.
                        Global_Method.fetchErrorMessage(t, getApplicationContext());
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this screen; the home screen is then started on top
        // when BACK_VALUE is "1".
        super.onBackPressed();
        if (Global_Class.BACK_VALUE.equals("1")) {
            Intent intent = new Intent(Student_Class_Work_Activity.this, Student_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }


    }

}
