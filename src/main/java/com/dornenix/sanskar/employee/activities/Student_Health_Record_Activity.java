/*
 * Loads student health records for the stored login user id and lists them in one column. onCreate
 * runs init for the toolbar, progress dialog and RecyclerView, then getData requests the records
 * with the school id and the stored user id and session. A body whose success is "TRUE" is handed
 * to Health_Record_Adapter. Any other reply or a failure leaves the list unset, with a toast only
 * on failure.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Health_Record_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Health_Record_Activity extends AppCompatActivity {
    Toolbar toolbar;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    Health_Record_Adapter health_record_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_health_record);
        // init must run first, since getData shows progressDialog and binds recyclerView.
        init();
        try {
            // Only building and enqueuing the request is inside this try; the reply arrives later
            // in the callback.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.library_toolbar);
        toolbar.setTitle("Students Health Records");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void getData() {
        progressDialog.show();
        // Each value is prefixed with "" to pass a String, so a stored value that is null is sent
        // as the text "null".
        Rest_api_client.getEmployeeApi().GetHealthRecords("" + School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"))
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        // body() is null on an HTTP error, which is handled like a reply other
                        // than "TRUE".
                        Employee_Data_Model_Array getRecords = response.body();
                        // There is no empty-state view here: an empty data list just binds an
                        // adapter with no rows.
                        if (getRecords != null && getRecords.getSuccess().equals("TRUE")) {
                            health_record_adapter = new Health_Record_Adapter(getApplicationContext(), getRecords.getData());
                            health_record_adapter.notifyDataSetChanged();
                            recyclerView.setAdapter(health_record_adapter);
                            recyclerView.setHasFixedSize(true);
                            // Span count 1 gives a single-column list.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }
                        // Dismissed whatever the success value was.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        // Network or parsing failures end here with a connection toast, and the
                        // list is left without an adapter.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });

    }
}
