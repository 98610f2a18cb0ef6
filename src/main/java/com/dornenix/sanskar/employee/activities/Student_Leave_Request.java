/*
 * Loads the signed-in employee's student leave requests from the server and shows them in a
 * searchable one-column list, with leave totals above it. onCreate binds the views, then getLeave
 * sends the request using the session and user id stored in ShareUtils. On a successful reply the
 * list is stored in the shared Global_Class.employee_stu_leave_list, and start builds the adapter
 * and the totals from that shared list. Back navigation goes to Employee_Home_Activity when
 * Global_Class.BACK_VALUE is "1" and otherwise closes this screen.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Stu_Leave_Request_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Leave_Request extends AppCompatActivity {
    RecyclerView recyclerView;
    Stu_Leave_Request_Adapter stu_leave_request_adapter;
    SearchView searchView;
    LinearLayout no_data_found;
    HorizontalScrollView with_data;
    private TextView allTxt,approvedTxt,rejectedTxt,pendingTxt,leaveCountTxt,leaveTakenTxt;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Toolbar toolbar;
    private String mApproved="1Approved", mRejected="2Rejected", mPending="3Pending", mAll ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave_request);
        init();
        getLeave();
    }

    /**
     * Must run before getLeave, because the response callback uses the dialog, shareUtils and the
     * views bound here.
     */
    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        progressDialog=new Global_Method().ProgressDialog(Student_Leave_Request.this);
        searchView=findViewById(R.id.searchView);
        recyclerView=findViewById(R.id.recyclerView);
        no_data_found=findViewById(R.id.no_data_found);
        with_data=findViewById(R.id.with_data);
        leaveCountTxt=findViewById(R.id.leaveCountTxt);
        leaveTakenTxt=findViewById(R.id.leaveTakenTxt);
        pendingTxt=findViewById(R.id.pendingTxt);
        approvedTxt=findViewById(R.id.approvedTxt);
        rejectedTxt=findViewById(R.id.rejectedTxt);
        allTxt=findViewById(R.id.allTxt);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Student Leave Details");
        /** setting the tool bar */
        setSupportActionBar(toolbar);
        /** visibility back button and back button work */
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar arrow follows the same BACK_VALUE rule as onBackPressed.
        // FLAG_ACTIVITY_CLEAR_TOP brings an Employee_Home_Activity already in the task to the top
        // and finishes the activities above it, this one included.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("BACKVALUE", "BACK VALUE: " + Global_Class.BACK_VALUE);
                if (Global_Class.BACK_VALUE.equals("1")) {
                    Intent intent = new Intent(Student_Leave_Request.this, Employee_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Runs only after a successful reply has been stored in the shared list. The adapter is built
     * over that same list and is also given the two total labels.
     */
    private void start() {
        stu_leave_request_adapter=new Stu_Leave_Request_Adapter(Global_Class.employee_stu_leave_list,Student_Leave_Request.this,leaveCountTxt,leaveTakenTxt);
        stu_leave_request_adapter.notifyDataSetChanged();
        recyclerView.setAdapter(stu_leave_request_adapter);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay items out as a single-column list.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(Student_Leave_Request.this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The search listener is attached here rather than in init because it dereferences the
        // adapter, which exists only from this point. Before a successful load, typing in the
        // search box does nothing.
        search(searchView);
        // The totals are read from the last item. With 5 requests this is index 4. An empty list
        // gives -1, so get throws and the catch leaves both labels at their layout text.
        int i=Global_Class.employee_stu_leave_list.size()-1;
        Log.d("IPIPIP","employee_stu_leave_list: "+Global_Class.employee_stu_leave_list.size());
        try {
            leaveCountTxt.setText(Global_Class.employee_stu_leave_list.get(i).getTotalLeave());
            leaveTakenTxt.setText(Global_Class.employee_stu_leave_list.get(i).getT_leave_taken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each keystroke filters the adapter. Returning false from submit leaves submission to
     * SearchView's default handling, and returning true from change marks the text change as
     * handled.
     */
    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override public boolean onQueryTextChange(String s) {
                stu_leave_request_adapter.getFilter().filter(s);
                return true;
            }
        });
    }

    /**
     * The dialog is shown before enqueue and dismissed in both callbacks, so every outcome closes
     * it. The "" + prefix turns a null stored value into the text "null" rather than passing null.
     */
    public void getLeave()
    {
        progressDialog.show();
        Rest_api_client.getEmployeeApi().GetLeaveRequest(School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID")).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employee_data_model_array=response.body();
                // body() is null on a non-2xx response, so that case shows the no-data view.
                // Only the exact string "TRUE" counts as success.
                if(employee_data_model_array!=null && employee_data_model_array.getSuccess().equals("TRUE"))
                {
                    with_data.setVisibility(View.VISIBLE);
                    no_data_found.setVisibility(View.GONE);
                    // The shared list is replaced before start runs, so the adapter and the totals
                    // see the new reply.
                    Global_Class.employee_stu_leave_list=employee_data_model_array.getData();
                    start();
                }else
                {
                    with_data.setVisibility(View.GONE);
                    no_data_found.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // On a network or conversion failure only a toast is shown, and the list and
                // no-data views keep their current visibility.
                Toast.makeText(getApplicationContext(), "Please Connect Internet",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes this activity. The BACK_VALUE rule is
        // then applied: with "1", the home screen is started with CLEAR_TOP.
        super.onBackPressed();
        if (Global_Class.BACK_VALUE.equals("1")) {
            Intent intent = new Intent(this, Employee_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
