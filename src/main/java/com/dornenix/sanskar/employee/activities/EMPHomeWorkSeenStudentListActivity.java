/*
 * Shows which students opened one piece of work: it asks the server for the "seen_list" of the
 * work id in the "id" extra, scoped by Global_Class.CLICK_WORK_BATCH_ID. It then shows the
 * students in a SeenHomeAdapter with their count as the toolbar subtitle, or the no-data view when
 * there are none.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.dornenix.sanskar.employee.adapters.SeenHomeAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The students who have opened one homework or classwork (the "id" extra), with when they did;
 * "uniq" names the kind of work.
 */
public class EMPHomeWorkSeenStudentListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing "uniq" extra shows up as "null seen by", because Java string concatenation
        // writes null as text.
        toolbar.setTitle(getIntent().getStringExtra("uniq") + " seen by");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        final LinearLayout no_data_found = findViewById(R.id.no_data_found);
        final RecyclerView rview = findViewById(R.id.rview);
        rview.setLayoutManager(new LinearLayoutManager(this));
        // The session is read with getUserStringData, so without a stored login the key's own name
        // is sent.
        ShareUtils shareUtils = new ShareUtils(getApplicationContext());
        final ProgressDialog progressDialog = new Global_Method().ProgressDialog(this);

        progressDialog.show();
        // The batch id is whatever value the screen that opened this one left in Global_Class, and
        // it is sent in two parameters.
        Rest_api_client.getStudentApi().getAllStudent(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "seen_list", getIntent().getStringExtra("id"),
                Global_Class.CLICK_WORK_BATCH_ID, Global_Class.CLICK_WORK_BATCH_ID)
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        progressDialog.dismiss();
                        Student_Data_Model_Array body = response.body();
                        // A null body, any success value other than "TRUE", or missing data all
                        // become an empty list, so the screen shows its no-data state instead of
                        // failing.
                        ArrayList<Student_Data_Model> students = body != null && "TRUE".equals(body.getSuccess()) && body.getData() != null
                                ? body.getData() : new ArrayList<>();
                        // One student reads "1 student"; zero or several use the plural, as in "0
                        // students".
                        toolbar.setSubtitle(students.size() + (students.size() == 1 ? " student" : " students"));
                        rview.setAdapter(new SeenHomeAdapter(getApplicationContext(), students, true));
                        // Exactly one of the list and the no-data view is visible after a reply.
                        no_data_found.setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
                        rview.setVisibility(students.isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        // On a network failure the adapter is never set, so the list stays as laid
                        // out.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
