/*
 * Shows news items in a two-column grid and loads them page by page from the student news API.
 * onCreate binds views in init. start then wires the toolbar, adapter, grid and scroll listener,
 * and requests page 1 under a progress dialog. Later pages come from the scroll listener, which
 * advances currentPage and calls getDataNext. Each successful page is appended and either gets a
 * loading footer or, if it is empty, marks the list as finished. currentPage, isLoading and
 * isLastPage are shared between the request callbacks and the listener, and a failed page is
 * requested again through retryPageLoad.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.adapters.LoadNewsAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.pagging.GridPaginationScrollListener;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_News_List_Activity extends AppCompatActivity implements PaginationAdapterCallback {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LoadNewsAdapter adapter;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    /**
     * Page numbers start at 1, matching the literal "1" that getDataFirst sends; currentPage holds
     * the last page requested, not the last one received.
     */
    private static final int PAGE_START = 1;
    private int currentPage = PAGE_START;
    /**
     * Set while a later page is in flight and returned by the listener's isLoading(). It is
     * cleared only when a page comes back successfully, so after an HTTP error or failure it stays
     * set until a retry succeeds.
     */
    private boolean isLoading = false;
    /**
     * Becomes true once the server returns an empty page and is never reset in this class, so
     * scrolling asks for no further page after that.
     */
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_news_list);
        init();
        start();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void start() {
        toolbar.setTitle("All News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new LoadNewsAdapter(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new GridPaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised and the page number advanced before the request starts, so
                // the request is for the following page: after page 1, currentPage becomes 2 and
                // "2" is sent.
                isLoading = true;
                currentPage += 1;
                try {
                    getDataNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
                // Reports the current page number as the total, so the count grows by one with
                // each load instead of coming from the server.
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
        try {
            getDataFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataFirst() {
        progressDialog.show();
        // The session value is read from shared storage on every request, and the page here is
        // always "1".
        Rest_api_client.getStudentApi().getNews(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "1").enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                if (!response.isSuccessful()) {
                    progressDialog.dismiss();
                    // The first page has no footer of its own, so one is added to show the retry
                    // row; retryPageLoad then asks for page 1 again.
                    isLoading = true;
                    adapter.addLoadingFooter();
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(new Exception("HTTP " + response.code()), getApplicationContext()));
                    return;
                }
                Student_Data_Model_Array result = response.body();
                if (result != null && result.getData() != null) {
                    adapter.addAll(result.getData());
                    // An empty first page means there is nothing more to fetch; otherwise a footer
                    // is appended as the placeholder that the next page's success removes.
                    if (result.getData().isEmpty()) {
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
                adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getApplicationContext()));
            }
        });
    }

    private void getDataNext() {
        // Sends whatever currentPage holds. A retry after a failure therefore asks for the same
        // page again, because only loadMoreItems advances the number.
        Rest_api_client.getStudentApi().getNews(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "" + currentPage).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                if (!response.isSuccessful()) {
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(new Exception("HTTP " + response.code()), getApplicationContext()));
                    return;
                }
                // The footer is removed only on success; on an error it stays in place and shows
                // the retry message instead.
                adapter.removeLoadingFooter();
                isLoading = false;
                Student_Data_Model_Array result = response.body();
                if (result != null && result.getData() != null) {
                    adapter.addAll(result.getData());
                    if (result.getData().isEmpty()) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                }
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getApplicationContext()));
            }
        });
    }

    @Override
    public void retryPageLoad() {
        try {
            getDataNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
