/*
 * Shows the student's scheduled online exams in a vertical list that can be searched. onCreateView
 * binds the views, builds a progress dialog and calls getExam, which shows the dialog and enqueues
 * a list request with the stored login user id and session. On a non-empty response it creates the
 * OnlineExamAdapter, attaches it, and only then registers the search listener, because that
 * listener filters through the adapter. The dialog is dismissed in both callbacks.
 */
package com.dornenix.sanskar.student.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.OnlineExamAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineScheduledExam extends Fragment {
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private LinearLayout dataLayout;
    /**
     * Assigned only when a non-empty list arrives; the search listener depends on it.
     */
    private OnlineExamAdapter onlineExamAdapter;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_online_scheduled_exam, container, false);
        shareUtils = new ShareUtils(getContext());

        emptyView = rootView.findViewById(R.id.emptyView);
        dataLayout = rootView.findViewById(R.id.dataLayout);
        searchView = rootView.findViewById(R.id.searchView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressDialog = new Global_Method().ProgressDialog(getContext());

        try {
            getExam();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each change in the query text is sent to the adapter's Filter, which filters on a worker
     * thread and publishes the result back to the list. Returning false on submit lets
     * SearchView's default submit handling run, while returning true on change marks the change as
     * handled.
     */
    private void search(SearchView searchView) {
        // filter the exam list as the query text changes
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                onlineExamAdapter.getFilter().filter(s);
                return true;
            }
        });
    }

    private void getExam() {
        progressDialog.show();

        // Sends the fixed action string "get_list" and an empty final argument along with the
        // school id, user id and session.
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().getOnlineExams(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "get_list",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "");

        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array data_model_array = response.body();

                // A null body and an empty list both show the empty view and hide the list.
                if (data_model_array == null || data_model_array.getData().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);

                    onlineExamAdapter = new OnlineExamAdapter(data_model_array.getData(), getContext());
                    recyclerView.setAdapter(onlineExamAdapter);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // Registered only here, after onlineExamAdapter has been assigned, because
                    // onQueryTextChange dereferences it.
                    search(searchView);
                }

                // Dismissed on every response path.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // The toast needs an attached fragment; the dialog is dismissed regardless.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        });
    }
}
