/*
 * Shows the students of one batch in a single-column list and lets the user filter it from a
 * search box in the toolbar. onCreate sets up the views, then getData asks the employee API for
 * students using the school id, the stored login session and the batch id held in
 * Global_Class.CLICK_WORK_BATCH_ID. The reply either shows the empty-state layout or builds the
 * adapter. The search listener passes every change of the query text to that adapter's filter.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Select_Student_Adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Select_Student_Activity extends AppCompatActivity {

    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    RecyclerView rview;

    LinearLayout no_data_found;
    Toolbar toolbar;
    /**
     * Null until the first reply with a non-empty list arrives; the search listener relies on its
     * catch while it is still null.
     */
    Select_Student_Adapter select_student_adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);
        // init must run first, because getData uses progressDialog, shareUtils, rview and
        // no_data_found, which init assigns.
        init();

        try {
            // Only building and enqueuing the request runs inside this try; the reply is handled
            // later in the callback, outside it.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select Student");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        no_data_found = (LinearLayout) findViewById(R.id.no_data_found);

        rview = (RecyclerView) findViewById(R.id.rview);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu1, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // The menu's action_search item supplies the SearchView, and its query listener is
        // attached each time the options menu is created.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        search(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Before the list has loaded the adapter is null, and the resulting exception
                    // is dropped by the empty catch, so typing then has no effect.
                    select_student_adapter.getFilter().filter(newText);
                } catch (Exception e) {
                }
                return true;
            }
        });
    }

    private void getData() {
        progressDialog.show();
        // Each value is prefixed with "" so it is passed as a String; a null session value is sent
        // as the text "null".
        Rest_api_client.getEmployeeApi()
                .getClass_Student("" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        "" + Global_Class.CLICK_WORK_BATCH_ID)
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        // body() is null for a non-2xx reply, so it is checked before getSuccess()
                        // is called.
                        Employee_Data_Model_Array data_array = response.body();

                        // Only a body whose success field is exactly "TRUE" updates the screen;
                        // any other value leaves the views as they were, and the progress dialog
                        // is still dismissed below.
                        if (data_array != null && data_array.getSuccess().equals("TRUE")) {
                            // An empty list shows the no_data_found layout in place of the
                            // RecyclerView.
                            if (data_array.getData().isEmpty()) {
                                no_data_found.setVisibility(View.VISIBLE);
                                rview.setVisibility(View.GONE);
                            } else {
                                no_data_found.setVisibility(View.GONE);
                                rview.setVisibility(View.VISIBLE);

                                select_student_adapter = new Select_Student_Adapter(data_array.getData(), getApplicationContext());
                                select_student_adapter.notifyDataSetChanged();
                                rview.setAdapter(select_student_adapter);
                                rview.setHasFixedSize(true);
                                // A grid with a span count of 1 lays the students out as one
                                // column.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                                rview.setLayoutManager(gridLayoutManager);
                            }
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        // Retrofit calls this for transport or parsing failures, which are all
                        // reported as a connection problem.
                        Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
    }


}
