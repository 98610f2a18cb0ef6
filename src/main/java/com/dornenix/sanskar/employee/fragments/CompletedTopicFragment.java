/*
 * Shows the signed-in employee's completed lessons as a paged RecyclerView list, fetched from the
 * employee API with the "get_completed_lesson" action, the school ID, and the user ID and session
 * read from ShareUtils. onCreateView builds the list and a scroll listener, then loads page 1
 * behind a progress dialog. Later pages come from getDataNext, which the listener's loadMoreItems
 * calls. The fields isLoading, isLastPage and currentPage are shared between the listener, which
 * reads them, and the API callbacks, which update them. An empty page marks the end of the list; a
 * failed request shows a retry row in the adapter.
 */
package com.dornenix.sanskar.employee.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.LoadCompleteLessonAdapter;
import com.dornenix.sanskar.pagging.PaginationScrollListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletedTopicFragment extends Fragment {


    RecyclerView recyclerView;
    LoadCompleteLessonAdapter adapter;
    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    LinearLayout lecture_ph;
    Spinner spinClass;

    /**
     * currentPage is the number of the page most recently requested; it starts at PAGE_START and
     * moves forward one step per scroll-triggered load.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    TextView count;

    public CompletedTopicFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed_topic, container, false);
        shareUtils = new ShareUtils(getContext());
        lecture_ph = view.findViewById(R.id.lecture_ph);
        spinClass = view.findViewById(R.id.spinClass);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressDialog = new Global_Method().ProgressDialog(getContext());
        count = view.findViewById(R.id.txtCount);

        adapter = new LoadCompleteLessonAdapter(getContext());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The overrides hand the fragment's paging flags to the listener, and loadMoreItems is
        // where the listener starts the next request.
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request and cleared only in getDataNext's callbacks.
                // For example, after page 1 loads, a scroll sets currentPage to 2 and requests
                // page 2.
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
                // Reports currentPage as the total page count, so the reported total grows with
                // every page requested.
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

        return view;
    }

    /**
     * Always requests PAGE_START, not currentPage. It does not touch isLoading, and the progress
     * dialog is dismissed in both callbacks.
     */
    private void getDataFirst() {
        progressDialog.show();
        Rest_api_client.getEmployeeApi().getLessonPlanning(
                School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "get_completed_lesson",
                "" + PAGE_START
        ).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array result = response.body();
                if (result != null && result.getData() != null) {
                    adapter.addAll(result.getData());
                    // An empty first page marks the list as finished and adds no footer. A
                    // non-empty page adds a loading footer so a further page can be requested.
                    if (result.getData().isEmpty()) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                }
                // Dismissed even when the body or its data is null, in which case nothing is added
                // and the paging flags are left unchanged.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                Log.d("HEHEHE", "onFailure: " + t.getMessage());
                // The fragment may no longer be attached when the callback arrives, so the retry
                // message is shown only while a context exists.
                if (getContext() != null) {
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getContext()));
                }
            }
        });
    }


    /**
     * Sends currentPage, which loadMoreItems has already advanced before calling this method.
     */
    private void getDataNext() {
        Rest_api_client.getEmployeeApi().getLessonPlanning(
                School_Config.SCHOOL_ID,
                "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                "get_completed_lesson",
                currentPage + ""
        ).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // The footer is removed before new rows are appended, so the rows land after the
                // earlier ones and the footer can be added back at the end.
                adapter.removeLoadingFooter();
                isLoading = false;
                Employee_Data_Model_Array result = response.body();
                if (result != null && result.getData() != null) {
                    adapter.addAll(result.getData());
                    if (result.getData().isEmpty()) {
                        isLastPage = true;
                    } else {
                        adapter.addLoadingFooter();
                    }
                } else {
                    // The footer goes back, so the next scroll asks for this page again.
                    currentPage -= 1;
                    adapter.addLoadingFooter();
                }
            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // Clearing isLoading lets the listener trigger another load. Rolling currentPage
                // back means that if page 3 fails, it returns to 2, and the next load asks for
                // page 3 again.
                isLoading = false;
                currentPage -= 1;
                if (getContext() != null) {
                    adapter.showRetry(true, Global_Method.fetchErrorMessage(t, getContext()));
                }
            }
        });
    }
}
