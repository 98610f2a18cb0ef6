/*
 * Lets the logged-in employee apply for leave and see their own leave requests. One endpoint,
 * EMP_Apply_Leave, does both jobs, chosen by its first argument: "list" returns the requests in
 * data and the leave types with days taken in data2, and "insert" submits the form. onCreate wires
 * the views in init() and then loads with getData(). The spinner's positions index straight into
 * leaveTypes, so both are replaced together on each load. A successful insert clears the form and
 * calls getData() again, which refreshes the spinner and the request list.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.EMP_Leave_List_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The logged-in employee's leave: a form to apply (leave type, dates, half day, reason) above the
 * list of the employee's requests, where a pending one can be cancelled (EMP_Leave_List_Adapter).
 */
public class Employee_Leave_Activity extends AppCompatActivity {
    Toolbar toolbar;
    Spinner spin_leave_type;
    TextView from_date, to_date, leave_count;
    CheckBox half_day;
    EditText et_reason;
    Button btn_apply;
    RecyclerView recyclerView;
    LinearLayout no_data_found;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Backing list for the spinner, in the same order as its names. It starts empty, so apply()
     * refuses to submit until a "list" call has succeeded. Each successful load replaces the
     * reference rather than changing the old list.
     */
    ArrayList<Employee_Data_Model> leaveTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_leave);
        init();
        // Runs after init() because its callbacks use progressDialog, the spinner and the list
        // views that init() assigns.
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        spin_leave_type = findViewById(R.id.spin_leave_type);
        leave_count = findViewById(R.id.leave_count);
        from_date = findViewById(R.id.from_date_txt);
        to_date = findViewById(R.id.to_date_txt);
        half_day = findViewById(R.id.half_day_check);
        et_reason = findViewById(R.id.et_reason);
        btn_apply = findViewById(R.id.btn_apply);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        toolbar.setTitle("Leave Details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() reads the chosen dates back from the text of from_date and to_date, so
                // these TextViews hold the only copy of the dates.
                Global_Method.pickDate(Employee_Leave_Activity.this, from_date);
            }
        });
        to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Method.pickDate(Employee_Leave_Activity.this, to_date);
            }
        });
        spin_leave_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position i is valid here because getData() builds the spinner names from
                // leaveTypes in order. For example, a type with 2 taken out of 10 shows "Taken 2
                // of 10 days".
                Employee_Data_Model type = leaveTypes.get(position);
                leave_count.setText("Taken " + type.getT_leave_taken() + " of " + type.getTotalLeave() + " days");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        String reason = et_reason.getText().toString().trim();
        // Checks run in order (type, then both dates, then reason), and only the first failure is
        // reported. An empty leaveTypes also guards the get() below, since there would be no valid
        // selected position.
        if (leaveTypes.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Select Leave Type", Toast.LENGTH_SHORT).show();
        } else if (from_date.getText().length() == 0 || to_date.getText().length() == 0) {
            Toast.makeText(getApplicationContext(), "Select From and To Date", Toast.LENGTH_SHORT).show();
        } else if (reason.isEmpty()) {
            // A missing reason is flagged on the field itself rather than in a Toast.
            et_reason.setError("Enter Reason");
            et_reason.requestFocus();
        } else {
            progressDialog.show();
            // Same call as getData() but with "insert": user id and session come from ShareUtils,
            // the dates go as their displayed text, half day is sent as "1" or "0", then the
            // trimmed reason and the id of the selected leave type.
            Rest_api_client.getEmployeeApi().EMP_Apply_Leave("insert", School_Config.SCHOOL_ID,
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                    from_date.getText().toString(), to_date.getText().toString(), half_day.isChecked() ? "1" : "0", reason,
                    leaveTypes.get(spin_leave_type.getSelectedItemPosition()).getId(), "")
                    .enqueue(new Callback<Employee_Data_Model_Array>() {
                        @Override
                        public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                            progressDialog.dismiss();
                            Employee_Data_Model_Array answer = response.body();
                            // Retrofit gives a null body for an unsuccessful HTTP response or an
                            // empty body, so this also covers server errors.
                            if (answer == null) {
                                Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The server's message is shown whether or not the insert succeeded.
                            Toast.makeText(getApplicationContext(), answer.getMsg(), Toast.LENGTH_SHORT).show();
                            // Only the exact string "TRUE" counts as success. The leave type is
                            // not reset, and getData() keeps the spinner's choice while reloading.
                            if ("TRUE".equals(answer.getSuccess())) {
                                from_date.setText("");
                                to_date.setText("");
                                half_day.setChecked(false);
                                et_reason.setText("");
                                getData();
                            }
                        }

                        @Override
                        public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /** Loads the employee's requests (data) and the leave types with the days taken (data2). */
    private void getData() {
        // Reuses the insert endpoint with "list" and empty strings in place of every form field.
        progressDialog.show();
        Rest_api_client.getEmployeeApi().EMP_Apply_Leave("list", School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "", "", "", "", "", "")
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        progressDialog.dismiss();
                        Employee_Data_Model_Array answer = response.body();
                        // On any failure the previous spinner and list stay as they were.
                        if (answer == null || !"TRUE".equals(answer.getSuccess())) {
                            Toast.makeText(getApplicationContext(), answer == null ? "Server not responding.try again later." : answer.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        leaveTypes = answer.getData2();
                        ArrayList<String> names = new ArrayList<>();
                        for (Employee_Data_Model type : leaveTypes) {
                            names.add(type.getLeaveType());
                        }
                        // Saved before setAdapter(), because a new adapter starts at the first
                        // item. It is restored only if it still fits: with 2 selected and 3 new
                        // names it goes back to 2, and with only 2 names it stays at 0. Position 0
                        // needs no restore.
                        int chosen = spin_leave_type.getSelectedItemPosition();
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_layout, names);
                        adapter.setDropDownViewResource(R.layout.spinner_text_drop);
                        spin_leave_type.setAdapter(adapter);
                        if (chosen > 0 && chosen < names.size()) {
                            spin_leave_type.setSelection(chosen);
                        }

                        // A new adapter is built on each load; it receives the activity, which
                        // EMP_Leave_List_Adapter uses for its cancel action.
                        recyclerView.setAdapter(new EMP_Leave_List_Adapter(answer.getData(), Employee_Leave_Activity.this));
                        no_data_found.setVisibility(answer.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
