/*
 * Fetches the logged-in student's health record from the student API and shows it, switching
 * between a data panel and a "no data found" panel. onCreate runs init, which binds the views and
 * toolbar, and then getData. The getData callback stores the returned list in the shared static
 * Global_Class.student_data_model_health before start renders it. start reads only the first entry
 * of that list, so it is only called from that callback, after the request has completed.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Health_Report_Activity extends AppCompatActivity {

    Toolbar toolbar;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * After start or a null response, exactly one of these two panels is VISIBLE; on a network
     * failure both keep the visibility set in the layout file.
     */
    LinearLayout with_data, no_data_found;


    TextView height, weight, blood_group, dental_hyg, allergies, vaccination, teeth, eye_left, eye_right, spec_align;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_health_report);
        init();
        getData();
    }

    /**
     * init must run before getData, because the request reads the login values through shareUtils
     * and its callbacks use progressDialog and both panels.
     */
    private void init() {
        shareUtils = new ShareUtils(this.getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(Student_Health_Report_Activity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        no_data_found = (LinearLayout) findViewById(R.id.no_data_found);
        with_data = (LinearLayout) findViewById(R.id.with_data);

        height = (TextView) findViewById(R.id.height);
        weight = (TextView) findViewById(R.id.weight);
        blood_group = (TextView) findViewById(R.id.blood_group);
        dental_hyg = (TextView) findViewById(R.id.dental_hyg);
        allergies = (TextView) findViewById(R.id.allergies);
        vaccination = (TextView) findViewById(R.id.vaccination);
        teeth = (TextView) findViewById(R.id.teeth);
        eye_left = (TextView) findViewById(R.id.eye_left);
        eye_right = (TextView) findViewById(R.id.eye_right);
        spec_align = (TextView) findViewById(R.id.spec_align);

        toolbar.setTitle("Health Report");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void start() {
        // An empty list from the server counts as having no record; a null body or null data list
        // is handled earlier, in getData.
        if (Global_Class.student_data_model_health.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        } else {
            with_data.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);

            // Height and weight get a unit suffix only when non-empty, so a blank value leaves the
            // layout's text instead of a bare unit; e.g. "152" is shown as "152 cm". The other
            // fields are set exactly as returned.
            if (!Global_Class.student_data_model_health.get(0).getHeight().equals("")) {
                height.setText(Global_Class.student_data_model_health.get(0).getHeight() + " cm");
            }
            if (!Global_Class.student_data_model_health.get(0).getWeight().equals("")) {
                weight.setText(Global_Class.student_data_model_health.get(0).getWeight() + " KG");
            }
            blood_group.setText(Global_Class.student_data_model_health.get(0).getBloodGroup());
            dental_hyg.setText(Global_Class.student_data_model_health.get(0).gethDentalHygiene());
            allergies.setText(Global_Class.student_data_model_health.get(0).gethAllergies());

            // Each vision value is shown under a label on its own line, so a value v appears as
            // "Left" with v on the next line.
            eye_left.setText("Left \n" + Global_Class.student_data_model_health.get(0).getVissionLeft());
            eye_right.setText("Right \n" + Global_Class.student_data_model_health.get(0).getVissionRight());

            spec_align.setText(Global_Class.student_data_model_health.get(0).getSpecificAilment());
        }
    }


    private void getData() {
        progressDialog.show();
        // The school id, user id and session are turned into strings by appending "", so a null
        // login value would be sent as the text "null". The dialog shown above is dismissed on
        // every callback path below.
        Rest_api_client.getStudentApi()
                .GetHealth(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        // A missing body or data list shows the empty panel and returns without
                        // writing the shared list, so any value stored by an earlier load stays in
                        // Global_Class.
                        if (response.body() == null || response.body().getData() == null) {
                            no_data_found.setVisibility(View.VISIBLE);
                            with_data.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            return;
                        }
                        Global_Class.student_data_model_health = response.body().getData();
                        start();
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }
}
