/*
 * Shows employee activities in a two-column grid, loaded page by page from the student API's
 * getActivitiesEmp call using the school id and the stored login session. onCreate finds the
 * views, then start sets up the toolbar, the adapter and a grid pagination scroll listener, and
 * requests page "1" behind a progress dialog. When the listener asks for more, currentPage is
 * raised and getDataNext fetches that page. A non-empty page ends with a loading footer, and an
 * empty page sets isLastPage, which the listener reads through isLastPage(). Failures show a retry
 * row in the adapter, and this activity answers it through retryPageLoad.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.pagging.GridPaginationScrollListener;
import com.dornenix.sanskar.pagging.PaginationAdapterCallback;
import com.dornenix.sanskar.student.adapters.LoadActivityAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Activity_List extends AppCompatActivity implements PaginationAdapterCallback {

    /**
     * First page number and the starting value of currentPage; getDataFirst sends the literal "1"
     * rather than this constant.
     */
    private static final int PAGE_START = 1;
    private RecyclerView recyclerView;
    private LoadActivityAdapter adapter;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private Toolbar toolbar;

    /**
     * currentPage, isLoading and isLastPage are shared between the scroll listener's overrides and
     * the Retrofit callbacks, which Retrofit delivers on the main thread on Android.
     */
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);

        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);

        recyclerView = findViewById(R.id.recyclerView);
    }

    private void start() {
        toolbar.setTitle("Activities");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new LoadActivityAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new GridPaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so isLoading() reports true while a page is in flight;
                // only getDataNext's onResponse clears it, so after a failure it stays true until
                // a retry gets a response.
                isLoading = true;

                // Raised before the request so getDataNext sends the new value, e.g. after the
                // first page currentPage goes from 1 to 2 and "2" is requested.
                currentPage += 1;

                try {
                    getDataNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
                // The total page count always equals the current page number.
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
        // Only the first page uses the dialog; later pages rely on the adapter's loading footer
        // instead.
        progressDialog.show();
        Rest_api_client.getStudentApi().getActivitiesEmp(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "1")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        Student_Data_Model_Array student_data_model_array = response.body();
                        if (student_data_model_array != null && student_data_model_array.getData() != null) {
                            adapter.addAll(student_data_model_array.getData());

                            // An empty page marks the end; a non-empty one gets a footer, which
                            // the next getDataNext response removes.
                            if (student_data_model_array.getData().isEmpty()) {
                                isLastPage = true;
                            } else {
                                adapter.addLoadingFooter();
                            }
                        }
                        // Dismissed whether or not the body was usable, so a null body leaves the
                        // grid empty with no retry row.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                        progressDialog.dismiss();
                        t.printStackTrace();
                        Log.d("HEHEHE", "onFailure: " + t.getMessage());
                        // The retry row shows a message built from the throwable; tapping it leads
                        // back to retryPageLoad.
                        adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getApplicationContext()));
                    }
                });
    }

    private void getDataNext() {
        Rest_api_client.getStudentApi().getActivitiesEmp(
                School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                currentPage + "")
                .enqueue(new Callback<Student_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                        // Footer removal and clearing isLoading happen before the body check, so a
                        // null body still ends the loading state, but no new footer is added.
                        adapter.removeLoadingFooter();
                        isLoading = false;

                        Student_Data_Model_Array student_data_model_array = response.body();
                        if (student_data_model_array == null || student_data_model_array.getData() == null) {
                            return;
                        }
                        adapter.addAll(student_data_model_array.getData());

                        if (student_data_model_array.getData().isEmpty()) {
                            isLastPage = true;
                        } else {
                            adapter.addLoadingFooter();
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
