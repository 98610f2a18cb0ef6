/*
 * Shows the student's class work as a paged vertical list fetched from the student API, sending a
 * subject id unless the screen was opened from Home. getDataFirst requests page 1 behind a
 * progress dialog. After that, the scroll listener's loadMoreItems advances currentPage and
 * getDataNext appends that page. isLoading, isLastPage and currentPage are shared by the listener
 * and the response handlers. The adapter's last row is a loading footer that turns into a retry
 * row on failure, and retrying comes back through retryPageLoad, which asks for currentPage again.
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

public class StudentClassWorkesActivity extends AppCompatActivity implements PaginationAdapterCallback {
    Toolbar toolbar;
    RecyclerView recyclerView;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    private static final int PAGE_START = 1;
    StudentHomeWorkPaggingAdapter adapter;
    LinearLayout no_data_found;
    LinearLayoutManager linearLayoutManager;
    private String sclass,sub_id;


    /**
     * isLoading is set before each further page request and cleared only when a next page arrives
     * with a body. isLastPage turns true once a next page comes back empty and is never reset
     * here.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;


    private int currentPage = PAGE_START;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home_workes);

        sclass = "2";
        // After the process was killed the subject handed over in Global_Class is gone.
        if (!"Home".equals(getIntent().getStringExtra("from")) && Global_Class.data_subject == null) {
            finish();
            return;
        }
        init();
        start();
    }

    private void init() {


        // When opened from Home, the subject id is sent as an empty string. Otherwise it comes
        // from the subject stored in Global_Class, which onCreate has already checked for null.
        if (getIntent().getStringExtra("from").equals("Home"))
        {
            sub_id = "";
        }
        else {
            sub_id = Global_Class.data_subject.getSubId();
        }

        shareUtils = new ShareUtils(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        no_data_found=findViewById(R.id.no_data_found);
        // The from1 extra goes to the adapter, which forwards it to the detail screen it opens.
        adapter = new StudentHomeWorkPaggingAdapter(this,getIntent().getStringExtra("from1"));
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so further scroll events start no second load. Only a
                // response with a body in getDataNext clears it, so after a failure only the retry footer
                // resumes paging.
                isLoading = true;
                // currentPage moves before the request, so getDataNext sends the new number. It is
                // never moved back, so a retry after a failure asks for the same page. Example:
                // after page 1, a scroll sends "2", and a failed page 2 is retried as "2".
                currentPage += 1;
                getDataNext();
            }

            @Override
            public int getTotalPageCount() {
                // Returns the number of the last page requested, not a count reported by the
                // server.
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

    private void start() {

        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("My Class Work");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Global_Class.BACK_VALUE is "1", the arrow opens Student_Home_Activity with
                // FLAG_ACTIVITY_CLEAR_TOP instead of only finishing.
                if (Global_Class.BACK_VALUE.equals("1"))
                {
                    Intent intent = new Intent(StudentClassWorkesActivity.this, Student_Home_Activity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else {
                    finish();
                }
            }
        });
        try
        {
            getDataFirst();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getDataFirst() {

        progressDialog.show();
        // Each argument becomes a String by concatenation with "". The page sent here is always
        // "1", whatever currentPage holds.
        Rest_api_client.getStudentApi().getClassWork(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "",  sub_id+ "", "1")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {

                        Student_Data_Model_Array data_model_array = response.body();
                        if (data_model_array == null) {
                            progressDialog.dismiss();
                            // The retry row is the only row, and only it asks for page 1 again.
                            isLoading = true;
                            adapter.addLoadingFooter();
                            adapter.showRetry(true, fetchErrorMessage(null));
                            return;
                        }
                        // An empty first page shows the no-data view, adds no footer and leaves
                        // isLastPage false.
                        if (data_model_array.getData().isEmpty())
                        {
                            no_data_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else {
                            no_data_found.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.addAll(data_model_array.getData());
                            if (data_model_array.getData().isEmpty()) {
                                isLastPage = true;
                            } else {
                                adapter.addLoadingFooter();
                            }
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());
                        // A failed call takes the same path as a response without a body: loading
                        // stays blocked, and the footer, as the only row, shows the message chosen
                        // from t.
                        isLoading = true;
                        adapter.addLoadingFooter();
                        adapter.showRetry(true, fetchErrorMessage(t));
                    }
                });
    }


    private void getDataNext() {
        Rest_api_client.getStudentApi().getClassWork(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "", sub_id + "", currentPage + "")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {


                        // With no body, the footer left after the previous page is switched to its
                        // retry state instead of being removed.
                        if (response.body() == null) {
                            adapter.showRetry(true, fetchErrorMessage(null));
                            return;
                        }
                        // The footer comes off before the new items are appended, so they land
                        // after the real rows and a fresh footer can go last again.
                        adapter.removeLoadingFooter();
                        isLoading = false;


                        Student_Data_Model_Array data_model_array = response.body();
                        adapter.addAll(data_model_array.getData());
                        // An empty page ends paging: isLastPage is set and no footer is added
                        // back, so the list ends on a real row.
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
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());


                        t.printStackTrace();
                        adapter.showRetry(true, fetchErrorMessage(t));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first. When BACK_VALUE is "1", the student home is then
        // started with FLAG_ACTIVITY_CLEAR_TOP.
        super.onBackPressed();
        if (Global_Class.BACK_VALUE.equals("1"))
        {
            Intent intent = new Intent(this, Student_Home_Activity.class);
            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            finish();
        }
    }

    @Override
    public void retryPageLoad() {

        getDataNext();

    }


    /**
     * With no active network, the no-internet text is used whatever the throwable. With a network,
     * only a java.util.concurrent.TimeoutException gives the timeout text. Anything else,
     * including a null throwable, gives the unknown-error text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = getResources().getString(R.string.error_msg_unknown);

        if (!isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof TimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }

        return errorMsg;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network counts here, connected or not; only a null NetworkInfo is treated as
        // offline.
        return cm.getActiveNetworkInfo() != null;
    }
}
