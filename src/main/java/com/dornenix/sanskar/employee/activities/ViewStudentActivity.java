/*
 * Lists the participants of one event, either students or employees. onCreate reads the "tag"
 * extra: "student" calls getStudent and any other value calls getEmployee. Both send
 * getParticipant with the school id, the stored session and the "event_id" extra, and differ only
 * in the type string and the adapter class. Each callback hides the progress bar whatever the
 * outcome; when the list is not empty, it also shows the list's size as the participant count.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.ViewEmployeeAdapter;
import com.dornenix.sanskar.employee.adapters.ViewStudentAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewStudentActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView no_of_participants;
    private ShareUtils shareUtils;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_student);
        // Must be set before either request reads the stored session.
        shareUtils=new ShareUtils(getApplicationContext());
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.recyclerView);
        no_of_participants=findViewById(R.id.no_of_participants);
        progressBar=findViewById(R.id.progressBar);

        // The intent must carry a "tag" extra, because this equals call sits outside both try
        // blocks.
        if (getIntent().getStringExtra("tag").equals("student")){
            try {
                // The try catches only exceptions thrown while building and enqueueing the call.
                // Callback code runs later, on its own, and is not covered by this catch.
                getStudent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                getEmployee();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getStudent() {
        // The event id comes straight from the intent extras, and "student" selects the
        // participant type on the server side of the call.
        Rest_api_client.getEmployeeApi().getParticipant(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), getIntent().getStringExtra("event_id"), "student").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employee_data_model_array =response.body();
                // A null body, as on a non-2xx reply, shows a toast and ends here. The count and
                // the list stay unset.
                if (employee_data_model_array == null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                // Null data throws here. With an empty list, the count and the list
                // are left unset and only the spinner is hidden.
                if (!employee_data_model_array.getData().isEmpty()){
                    // The count is the list size, so 12 participants show as "12".
                    no_of_participants.setText(String.valueOf(employee_data_model_array.getData().size()));
                    ViewStudentAdapter viewStudentAdapter =new ViewStudentAdapter(employee_data_model_array.getData(),getApplicationContext());
                    recyclerView.setAdapter(viewStudentAdapter);
                    recyclerView.setHasFixedSize(true);
                    // The default LinearLayoutManager gives a vertical list.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // On a network or conversion failure, a toast is shown and the spinner is hidden.
                // Nothing else changes.
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors getStudent, including its null-body and empty-list handling, but sends "employee"
     * and uses ViewEmployeeAdapter.
     */
    private void getEmployee() {
        Rest_api_client.getEmployeeApi().getParticipant(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), getIntent().getStringExtra("event_id"), "employee").enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employee_data_model_array =response.body();
                if (employee_data_model_array == null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                if (!employee_data_model_array.getData().isEmpty()){
                    // As for students, the count shown is the number of employees returned.
                    no_of_participants.setText(String.valueOf(employee_data_model_array.getData().size()));
                    ViewEmployeeAdapter viewStudentAdapter =new ViewEmployeeAdapter(employee_data_model_array.getData(),getApplicationContext());
                    recyclerView.setAdapter(viewStudentAdapter);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
