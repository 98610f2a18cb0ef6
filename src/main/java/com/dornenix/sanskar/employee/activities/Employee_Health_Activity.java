/*
 * Fetches the logged-in employee's health record and shows it on one screen. onCreate binds the
 * views in init() and then calls getData(), which sends the school id and the stored user id and
 * session to the employee API. A non-null response list is stored in
 * Global_Class.employee_data_model_health, and start() fills the views from its first entry or
 * shows the no-data panel when it is empty. The progress dialog is shown before the request and
 * dismissed on every callback path.
 */
package com.dornenix.sanskar.employee.activities;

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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Health_Activity extends AppCompatActivity {

    Toolbar toolbar;

    LinearLayout no_data_found,with_data;
    TextView height,weight,blood_group,vaccination,dental_hyg,allergies,eye_left,eye_right,teeth;

    ProgressDialog progressDialog;
    ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_health);

        init();

        // Catches only exceptions thrown while the request is built and queued; errors from the
        // network arrive later in the callback instead.
        try {

            getData();

        }catch (Exception e){

            e.printStackTrace();

        }


    }

    private void init() {

        // Holds the login user id and session that getData() reads, so it must exist before
        // getData() runs.
        shareUtils=new ShareUtils(getApplicationContext());

        // Created here because getData() shows it as soon as init() returns.
        progressDialog=new Global_Method().ProgressDialog(this);

        toolbar = findViewById(R.id.toolbar);

        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);

        height = findViewById(R.id.height);
        weight = findViewById(R.id.weight);
        blood_group = findViewById(R.id.blood_group);
        dental_hyg = findViewById(R.id.dental_hyg);
        allergies = findViewById(R.id.allergies);
        eye_left = findViewById(R.id.eye_left);
        eye_right = findViewById(R.id.eye_right);

        toolbar.setTitle("Health Report");
        setSupportActionBar(toolbar);
        // getSupportActionBar() only has a value after setSupportActionBar(), so these two lines
        // must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Called only from onResponse, after the global list has been replaced; it reads nothing but
     * index 0, so extra entries are ignored.
     */
    private void start(){

        // An empty list shows the no-data panel and hides the detail panel; the detail views are
        // then left untouched.
        if(Global_Class.employee_data_model_health.isEmpty()){

            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);

        }else {

            with_data.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);

            // Height and weight get a unit only when the value is not empty, so "165" is shown as
            // "165 cm"; an empty value leaves the layout's own text.
            if(!Global_Class.employee_data_model_health.get(0).getHeight().equals("")){
                height.setText(Global_Class.employee_data_model_health.get(0).getHeight()+" cm");
            }
                if(!Global_Class.employee_data_model_health.get(0).getWeight().equals("")){
                    weight.setText(Global_Class.employee_data_model_health.get(0).getWeight()+" KG");
                }
            // The remaining fields are set exactly as returned, with no empty check.
            blood_group.setText(Global_Class.employee_data_model_health.get(0).getBloodGroup());
            dental_hyg.setText(Global_Class.employee_data_model_health.get(0).gethDentalHygiene());
            allergies.setText(Global_Class.employee_data_model_health.get(0).gethAllergies());
            // The "\n" puts the label and the value on separate lines inside one TextView.
            eye_left.setText("Left \n"+Global_Class.employee_data_model_health.get(0).getVissionLeft());
            eye_right.setText("Right \n"+Global_Class.employee_data_model_health.get(0).getVissionRight());

        }

    }

    /**
     * Each argument is joined to "", so every value is sent as a string; a missing preference that
     * comes back as null is sent as the text "null".
     */
    private void getData() {

        progressDialog.show();

        Rest_api_client.getEmployeeApi().getHealthReport("" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"))
                .enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {

                // Retrofit leaves the body null when the response is not successful; the dialog is
                // closed and the screen keeps its layout defaults.
                if(response.body()==null){
                    progressDialog.dismiss();
                    return;
                }

                // Replaces the shared list, which start() then reads.
                Global_Class.employee_data_model_health=response.body().getData();

                start();

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {

                // Any failure, whether from the network or from parsing, shows this same message.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();

            }
        });


    }

}
