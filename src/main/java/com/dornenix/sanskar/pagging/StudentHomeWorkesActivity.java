/*
 * Shows a student's homework in a paged RecyclerView, loading one page at a time from the student
 * API. init picks the subject filter: none when opened from home, otherwise the subject held in
 * Global_Class. It also wires the adapter and a scroll listener, and start sets up the toolbar and
 * requests page 1. Scrolling near the end raises currentPage and calls getDataNext. The isLoading
 * and isLastPage flags shared with that listener keep requests one at a time and stop paging after
 * an empty page. Failures show a retry row, whose callback reloads the current page.
 */
package com.dornenix.sanskar.pagging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;

import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentHomeWorkesActivity extends AppCompatActivity implements PaginationAdapterCallback  {

    StudentHomeWorkPaggingAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    LinearLayout no_data_found;

    RecyclerView recyclerView;

    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    /**
     * Set once a later page comes back empty, or when the first load finds currentPage equal to
     * TOTAL_PAGES; the scroll listener reads it to stop asking for more.
     */
    private boolean isLastPage = false;
    private static final int TOTAL_PAGES = 10;
    /**
     * Page number sent to the API; loadMoreItems raises it before each getDataNext, so a retry
     * reuses the page that failed.
     */
    private int currentPage = PAGE_START;
    private Student_Data_Model result_data;
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    Toolbar toolbar;
    /**
     * sub_id is empty when opened from home, otherwise the chosen subject's id, and is sent with
     * every page request.
     */
    private String hw = "1",sub_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_workes);
        // After the process was killed the subject handed over in Global_Class is gone.
        if (!"Home".equals(getIntent().getStringExtra("from")) && Global_Class.data_subject == null) {
            finish();
            return;
        }
        init();
        start();

    }

    private void init() {
        // The onCreate guard has already returned when data_subject is missing for a non-home
        // start, so result_data is set here.
        if (getIntent().getStringExtra("from").equals("Home")) {
            sub_id = "";
        } else {
            result_data = Global_Class.data_subject;
            sub_id = result_data.getSubId();
        }
        shareUtils = new ShareUtils(this.getApplicationContext());

        toolbar=findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found = findViewById(R.id.no_data_found);

        adapter = new StudentHomeWorkPaggingAdapter(this, getIntent().getStringExtra("from1"));

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Flag and page are set before the request, so further scroll events don't fire a
                // second load; for example, page 1 becomes 2 and getDataNext asks for "2".
                isLoading = true;
                currentPage += 1;
                getDataNext();
            }

            @Override
            public int getTotalPageCount() {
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
    }

    private void start(){
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("My Home Work");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With BACK_VALUE "1" the student home screen is brought forward with CLEAR_TOP,
                // dropping activities above it; otherwise this screen just closes.
                if (Global_Class.BACK_VALUE.equals("1")){
                    Intent intent = new Intent(StudentHomeWorkesActivity.this, Student_Home_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else {
                    finish();
                }
            }
        });
        getDataFirst();
    }

    private void getDataFirst() {

        progressDialog.show();
        // The page argument is fixed at "1" here; every later page goes through getDataNext with
        // currentPage.
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getHomeWork(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+sub_id,"1");
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // An empty body or an empty list switches to the no-data view instead of the list.
                if (student_data_model_array == null || student_data_model_array.getData().isEmpty()) {
                    no_data_found.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    no_data_found.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    adapter.addAll(student_data_model_array.getData());
                    // On the first load currentPage is 1 and TOTAL_PAGES is 10, so the loading
                    // footer is added and the listener can ask for page 2.
                    if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                    else isLastPage = true;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Log.d("HEHEHE", "onFailure: "+t.getMessage());
                // Set before the footer is added, so only the retry row asks for page 1 again.
                isLoading = true;
                adapter.addLoadingFooter();
                adapter.showRetry(true, fetchErrorMessage(t));
            }
        });
    }

    private void getDataNext() {
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getHomeWork(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),""+sub_id,""+currentPage);
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // The footer and isLoading stay as they are, so the scroll listener stays idle;
                // only the retry row, through retryPageLoad, asks for this same page again.
                if (response.body() == null) {
                    adapter.showRetry(true, getResources().getString(R.string.error_msg_unknown));
                    progressDialog.dismiss();
                    return;
                }
                // The footer is removed before appending, so the new items land above it and a
                // footer added later stays last.
                adapter.removeLoadingFooter();
                isLoading = false;

                Student_Data_Model_Array data_model_array = response.body();
                adapter.addAll(data_model_array.getData());

                // Here paging ends only on an empty page, and TOTAL_PAGES is not checked; a
                // non-empty page gets a fresh footer for the next load.
                if (data_model_array.getData().isEmpty()) {
                    isLastPage = true;
                } else {
                    adapter.addLoadingFooter();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("HEHEHE", "onFailure: "+t.getMessage());
                t.printStackTrace();
                // isLoading stays true and currentPage is unchanged, so the next request comes
                // from the retry row, for the same page number.
                adapter.showRetry(true, fetchErrorMessage(t));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Global_Class.BACK_VALUE.equals("1")){
            Intent intent = new Intent(StudentHomeWorkesActivity.this, Student_Home_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else {
            finish();
        }
    }

    /**
     * Called from the adapter's retry row; after a first-page failure currentPage is still 1, so
     * this repeats the first request.
     */
    @Override
    public void retryPageLoad() {
        getDataNext();
    }

    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        // A missing network takes precedence, so an offline timeout still shows the no-internet
        // text; a TimeoutException otherwise gives the timeout text, and anything else the generic
        // one.
        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network counts as connected, whether or not it can actually reach the server.
        return cm.getActiveNetworkInfo() != null;
    }

}
