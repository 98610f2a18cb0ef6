/*
 * Shows the logged-in employee's open classes in a single-column RecyclerView, or an empty view
 * when there are none. init binds the toolbar, list and add button. process loads the list once on
 * create, and onRestart reloads it each time the activity comes back to the foreground, such as
 * after ScheduleClassActivity finishes. Each successful load builds a fresh EventListAdapter from
 * the response, and the progress dialog is dismissed in both callbacks.
 */
package com.dornenix.sanskar.employee.activities;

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
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.EventListAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenClassActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_class);
        init();
        process();

    }

    private void init() {
        progressDialog = new Global_Method().ProgressDialog(this);
        shareUtils  = new ShareUtils(getApplicationContext());

        toolbar = findViewById(R.id.toolbar);
        emptyView = findViewById(R.id.emptyView);

        recyclerView = findViewById(R.id.recyclerView);

        toolbar.setTitle("Open Class");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // a class is scheduled on ScheduleClassActivity, and the list shows it on coming back
        findViewById(R.id.fab).setOnClickListener(v -> startActivity(new Intent(this, ScheduleClassActivity.class)));
    }

    /**
     * onRestart runs only when a stopped activity returns, not on first launch, so the initial
     * load comes from process and each later return triggers one reload.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getEventList();
    }

    private void process() {
        // The catch only sees exceptions thrown while building and enqueueing the call; errors
        // from the asynchronous request arrive in onFailure instead.
        try {
            getEventList();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getEventList() {
        progressDialog.show();
        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi().getOpenClass(School_Config.SCHOOL_ID,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // A null body or a null data list is shown as an empty list.
                Employee_Data_Model_Array responses = response.body();
                // The checks short-circuit left to right, so getData is called only on a non-null
                // body; an empty list also falls through to the empty view.
                if (responses != null && responses.getData() != null && !responses.getData().isEmpty() ) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter on every reload replaces the old one, so the list shows the
                    // latest response instead of adding to the earlier items.
                    EventListAdapter adapter = new EventListAdapter(responses.getData(),getApplicationContext());
                    recyclerView.setAdapter(adapter);
                    // setHasFixedSize tells RecyclerView that changes to its items do not change
                    // the view's own size, which lets it skip a full relayout.
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 makes the grid a single vertical column, one class per
                    // row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // Any failure, whatever its cause, shows this same message and leaves the
                // previously shown list or empty view unchanged.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
