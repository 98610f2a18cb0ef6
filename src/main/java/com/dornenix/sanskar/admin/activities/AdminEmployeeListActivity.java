/*
 * Shows a paged employee list for the admin, loading page 1 on start and later pages as the user
 * scrolls. A PaginationScrollListener reads isLoading and isLastPage, and its loadMoreItems
 * advances currentPage and calls getEmployeeListNext. Each page is appended to one
 * AdminEmployeeListAdapter, and a loading footer is kept after the last row while more pages may
 * follow. retryPageLoad runs the next-page request again for the current page. Each loaded page
 * also replaces the shared Global_Class.admin_emp_details_list, so that list holds only the latest
 * page.
 */
package com.dornenix.sanskar.admin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminEmployeeListAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.dornenix.sanskar.pagging.PaginationScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminEmployeeListActivity extends AppCompatActivity implements PaginationAdapterCallback {

    private RecyclerView empListRecyclerView;
    private ProgressBar progressBar;

    private Toolbar toolbar;

    private AdminEmployeeListAdapter adminEmployeeListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private ShareUtils shareUtils;
    /**
     * Pages count from 1; loadMoreItems raises currentPage before each next-page request.
     */
    private static final int PAGE_START = 1;
    /**
     * Set in loadMoreItems and cleared only when a next-page response arrives, so the scroll
     * listener sees a load in progress while a request is pending.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * Page limit reported to the scroll listener. The first load marks the last page only when
     * currentPage equals this value, which cannot happen while PAGE_START is 1.
     */
    private static final int TOTAL_PAGES = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_employee);
        init();
    }

    private void init() {
        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Employee List");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //findViewByIds
        empListRecyclerView = (RecyclerView) findViewById(R.id.empListRecyclerView);
        empListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        shareUtils=new ShareUtils(getApplicationContext());
        adminEmployeeListAdapter = new AdminEmployeeListAdapter(this);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        empListRecyclerView.setLayoutManager(linearLayoutManager);

        empListRecyclerView.setAdapter(adminEmployeeListAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(empListRecyclerView.getContext(), linearLayoutManager.getOrientation());
        empListRecyclerView.addItemDecoration(dividerItemDecoration);

        // Lets the listener read this activity's paging flags. loadMoreItems marks a load in
        // progress, advances the page (for example from 1 to 2), then requests that page.
        empListRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                getEmployeeListNext();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });

        getEmployeeListFirst();
    }

    private void getEmployeeListFirst() {
        progressBar.setVisibility(View.VISIBLE);
        // The first page goes out with an empty session argument and a literal "1"; next-page
        // calls send the saved session and currentPage instead.
        Rest_api_client.getAdminApi().admin_emp_list(""+School_Config.SCHOOL_ID, "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "1").enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array admin_data_model_array = response.body();
                if (admin_data_model_array != null && "TRUE".equals(admin_data_model_array.getSuccess())) {
                    Global_Class.admin_emp_details_list = admin_data_model_array.getData();
                    adminEmployeeListAdapter.addAll(admin_data_model_array.getData());
                    // currentPage is 1 at this point, so the footer is added and paging can
                    // continue.
                    if (currentPage != TOTAL_PAGES){
                        adminEmployeeListAdapter.addLoadingFooter();
                    }
                    else {
                        isLastPage = true;
                    }
                }
                // The progress bar hides whether or not the load succeeded; a response that is not
                // "TRUE" leaves the list empty with no message.
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("R1R1R1R1", "onFailure: "+t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    private void getEmployeeListNext() {
        Rest_api_client.getAdminApi().admin_emp_list(""+School_Config.SCHOOL_ID, ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), ""+currentPage).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                // The footer comes off before new rows are appended, so the rows follow the last
                // real row; it is added back after them when the page had data.
                adminEmployeeListAdapter.removeLoadingFooter();
                // Cleared for every response, including an empty one, so the scroll listener may
                // ask again unless isLastPage is set below.
                isLoading = false;
                Admin_Data_Model_Array admin_data_model_array = response.body();
                // An empty or missing page ends paging; no footer is re-added, so the list ends
                // cleanly at the last row.
                if (admin_data_model_array == null || admin_data_model_array.getData() == null
                        || admin_data_model_array.getData().isEmpty()) {
                    isLastPage = true;
                } else {
                    Global_Class.admin_emp_details_list = admin_data_model_array.getData();
                    adminEmployeeListAdapter.addAll(admin_data_model_array.getData());
                    adminEmployeeListAdapter.addLoadingFooter();

                }
            }

            // isLoading stays true and the footer stays in place; retryPageLoad sends the request
            // for the same currentPage again.
            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("R2R2R2R2", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void retryPageLoad() {
        getEmployeeListNext();
    }
}
