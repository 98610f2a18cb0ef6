/*
 * Shows a paged list of visitor records for the logged-in user. init sets up the toolbar, the
 * VisitorAdapter and a PaginationScrollListener, then getDataFirst loads page 1 and chooses
 * between the list and the empty view. When the listener calls loadMoreItems, it marks a load in
 * progress and advances currentPage, and getDataNext fetches that page and appends it. The
 * listener and both request methods share currentPage, isLoading and isLastPage. The adapter's
 * loading footer is added after each non-empty page and removed when the next response arrives.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.VisitorAdapter;
import com.dornenix.sanskar.pagging.PaginationScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rview;
    LinearLayout no_data_found;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;

    private static final int PAGE_START = 1;
    /**
     * TOTAL_PAGES is compared with currentPage only in getDataFirst's response.
     */
    private static final int TOTAL_PAGES = 2;
    /**
     * Holds the last page number requested. It starts at 1 for the first load and is incremented
     * before each getDataNext call.
     */
    private int currentPage = PAGE_START;
    /**
     * The scroll listener reads isLoading and isLastPage through its overrides, and the network
     * callbacks set them.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private LinearLayoutManager linearLayoutManager;

    private VisitorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        init();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(VisitorActivity.this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Global_Class.CLICK_WORK_SHOW);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());

        no_data_found = findViewById(R.id.no_data_found);
        rview = findViewById(R.id.recyclerView);
        toolbar.setTitle("Visitor Register");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(view -> finish());

        adapter = new VisitorAdapter(VisitorActivity.this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rview.setLayoutManager(linearLayoutManager);
        rview.setAdapter(adapter);
        rview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading becomes true before the request is sent, and getDataNext's onResponse
                // sets it back to false.
                isLoading = true;
                // currentPage is incremented first because getDataNext sends it as the page
                // number. After the first page, the next request therefore asks for "2".
                currentPage += 1;
                getDataNext();
            }

            @Override
            public int getTotalPageCount() {
                // Reports the current page number rather than a fixed total.
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        getDataFirst();
    }

    private void getDataFirst() {
        // Only the first load shows the progress dialog, and both of its callbacks dismiss it.
        progressDialog.show();
        // The page number "1" is sent as a literal. The user id is read from the value stored
        // under MYPRIF_LOGIN_USER_ID.
        Rest_api_client.getEmployeeApi().getVisitor(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "", "1","","")
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        Employee_Data_Model_Array mdata = response.body();

                        // response.body() can be null on a non-success HTTP response, and that
                        // case shows the empty view.
                        if (mdata != null && !mdata.getData().isEmpty()) {
                            rview.setVisibility(View.VISIBLE);
                            no_data_found.setVisibility(View.GONE);
                            adapter.addAll(mdata.getData());
                            // currentPage is still 1 here, so 1 != TOTAL_PAGES holds and a loading
                            // footer is added after the first page.
                            if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                            else isLastPage = true;

                        } else {
                            // An empty or missing first page hides the list and shows the no-data
                            // layout instead.
                            rview.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        Global_Method.fetchErrorMessage(t, getApplicationContext());
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());
                    }
                });
    }

    public void getDataNext() {
        // The page is sent as a string built from currentPage, so page 3 becomes "3".
        Rest_api_client.getEmployeeApi().getVisitor(School_Config.SCHOOL_ID,
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "",
                        ""+currentPage,"","")
                .enqueue(new Callback<Employee_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                        // The footer is removed before new rows are appended, so it never sits
                        // between two pages.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        Employee_Data_Model_Array mdata = response.body();
                        // A null body returns with no rows and no footer, and isLastPage stays
                        // false.
                        if (mdata == null) return;
                        adapter.addAll(mdata.getData());
                        // An empty page marks the end of paging. Any other page puts the footer
                        // back for the next load.
                        if (mdata.getData().isEmpty()) isLastPage = true;
                        else adapter.addLoadingFooter();
                    }

                    @Override
                    public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());
                        // A failure on a later page keeps the list visible and shows the adapter's
                        // retry state with the message from fetchErrorMessage.
                        adapter.showRetry(true, Global_Method.fetchErrorMessage(t,getApplicationContext()));
                    }
                });
    }

}
