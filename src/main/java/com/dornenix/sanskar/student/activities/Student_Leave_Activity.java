/*
 * Lets the student send a leave request and shows the requests already sent. onCreate binds the
 * views and wires the date pickers and apply button in init(), then loads the list with getData().
 * The apply button checks the form and calls applyLeave(). That posts the request and, on a
 * reported success, clears the form and calls getData() again so the new request appears. Both
 * calls share one progress dialog and read the logged-in user's id and session from ShareUtils.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.dornenix.sanskar.student.adapters.Student_Leave_adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The student applies for leave (from and to dates, half day, reason) and sees the leave requests
 * sent, with their status; a pending one can be cancelled from the list.
 */
public class Student_Leave_Activity extends AppCompatActivity {
    Toolbar toolbar;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    TextView from_date, to_date;
    CheckBox half_day;
    EditText edit_reason;
    Button btn_apply;
    RecyclerView recyclerView;
    LinearLayout no_data_found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave);
        // init() must run first: it looks up the views and builds the progress dialog that
        // getData() shows, and getData()'s callback sets visibility on no_data_found and
        // recyclerView.
        init();
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        // One dialog serves both requests; each shows it before its call and dismisses it in both
        // onResponse and onFailure.
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        from_date = findViewById(R.id.from_date);
        to_date = findViewById(R.id.to_date);
        half_day = findViewById(R.id.half_day);
        edit_reason = findViewById(R.id.edit_reason);
        btn_apply = findViewById(R.id.btn_apply);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);

        toolbar.setTitle("Leave");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Each picker is handed the TextView itself; the apply check and applyLeave() read the
        // chosen dates back from these views' text.
        from_date.setOnClickListener(v -> Global_Method.pickDate(Student_Leave_Activity.this, from_date));
        to_date.setOnClickListener(v -> Global_Method.pickDate(Student_Leave_Activity.this, to_date));
        btn_apply.setOnClickListener(v -> {
            // Checks run in order (from date, to date, then reason) and stop at the first gap with
            // a toast; a reason of only spaces is rejected because it is trimmed before the test.
            if (from_date.getText().toString().equals("")) {
                Toast.makeText(this, "Please select from date", Toast.LENGTH_SHORT).show();
            } else if (to_date.getText().toString().equals("")) {
                Toast.makeText(this, "Please select to date", Toast.LENGTH_SHORT).show();
            } else if (edit_reason.getText().toString().trim().equals("")) {
                Toast.makeText(this, "Please write the reason", Toast.LENGTH_SHORT).show();
            } else {
                applyLeave();
            }
        });
    }

    private void applyLeave() {
        // The half-day box goes out as "1" when ticked and "0" otherwise, and the dates go as the
        // text the pickers left in the views.
        progressDialog.show();
        // the reason is sent Base64-encoded, as the list shows it through BASE64CHANGE
        Rest_api_client.getStudentApi().Apply_leave(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), from_date.getText().toString(), to_date.getText().toString(),
                half_day.isChecked() ? "1" : "0", Global_Method.BASE64ENCODE(edit_reason.getText().toString().trim()))
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        progressDialog.dismiss();
                        Student_Data_Model_Array body = response.body();
                        // A null body, as Retrofit gives for a non-2xx reply, gets a generic toast
                        // and leaves the form as filled.
                        if (body == null) {
                            Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The server's own message is shown whether or not the request succeeded.
                        Toast.makeText(getApplicationContext(), body.getMsg(), Toast.LENGTH_SHORT).show();
                        // Success is only the exact string "TRUE"; putting the literal first keeps
                        // a null success field from throwing. On success the form is reset and the
                        // list reloaded, so the new request shows up.
                        if ("TRUE".equals(body.getSuccess())) {
                            from_date.setText("");
                            to_date.setText("");
                            half_day.setChecked(false);
                            edit_reason.setText("");
                            getData();
                        }
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        // A network or conversion failure keeps the form as it was, so the student
                        // can tap apply again.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The student's leave requests of the session. */
    private void getData() {
        progressDialog.show();
        // The last two arguments, "list" and an empty string, are passed as they stand; unlike the
        // apply call, this request also carries Global_Class.TOKEN.
        Rest_api_client.getStudentApi().GetLeaveList(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), Global_Class.TOKEN, "list", "")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        progressDialog.dismiss();
                        Student_Data_Model_Array body = response.body();
                        // A missing body, a null data list and an empty one all show the no-data
                        // view instead of the list.
                        if (body == null || body.getData() == null || body.getData().isEmpty()) {
                            no_data_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            no_data_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // A new adapter is built on each load, so the rows match the latest
                            // response; the one-column grid lays the requests out as a plain
                            // vertical list.
                            recyclerView.setAdapter(new Student_Leave_adapter(body.getData(), Student_Leave_Activity.this));
                            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                        }
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        // On failure the list and no-data views keep whatever state they had
                        // before.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
