/*
 * Loads the school's student leave requests when the view is created and shows them in a list that
 * the search box filters. onCreateView binds the views and calls getData, which shows a progress
 * dialog and sends one studentLeave request with the school id, the stored session and an empty
 * third argument. The answer goes into the static Global_Class.admin_student_leave. A non-empty
 * list is passed to load, which builds the adapter from that static field and wires the search box
 * to its filter; an empty one only shows no_data_found.
 */
package com.dornenix.sanskar.admin.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Student_leave_request_adpater;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_leave_request extends Fragment {
    private RecyclerView recyclerView;

    private SearchView searchView;
    private Student_leave_request_adpater student_leave_request_adpater;


    private TextView pendingTxt, approvedTxt, rejectedTxt;
    private Dialog dialog;
    private ShareUtils shareUtils;
    private LinearLayout no_data_found;

    private String mApproved = "1Approved";
    private String mRejected = "2Rejected";
    private String mPending = "3Pending";
    private String mAll = "";

    public Student_leave_request() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_student_leave_request, container, false);
        shareUtils = new ShareUtils(getContext());
        // This dialog is the progress dialog from Global_Method, shown while the leave request
        // runs.
        dialog = new Global_Method().ProgressDialog(getContext());
        searchView = view.findViewById(R.id.searchView);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set once here; load only sets the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        no_data_found = (LinearLayout) view.findViewById(R.id.no_data_found);
        pendingTxt = view.findViewById(R.id.pendingTxt);
        approvedTxt = view.findViewById(R.id.approvedTxt);
        rejectedTxt = view.findViewById(R.id.rejectedTxt);

        // The try covers building and enqueuing the request; the callbacks run later and are
        // outside it.
        try{
            getData();
        }catch (Exception e){
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Called only from load, after the adapter exists; the listener reads the adapter field on
     * each text change.
     */
    private void search(SearchView view) {
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                student_leave_request_adpater.getFilter().filter(s);
                return true;
            }
        });
    }


    private void load() {
        // Reads the static list rather than the response, so it must run after onResponse has
        // assigned Global_Class.admin_student_leave.
        student_leave_request_adpater = new Student_leave_request_adpater(Global_Class.admin_student_leave, getContext());
        recyclerView.setAdapter(student_leave_request_adpater);
        search(searchView);
    }

    private void getData() {
        dialog.show();

        Rest_api_client.getAdminApi().studentLeave(
                School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), "")
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        Admin_Data_Model_Array result = response.body();
                        // On a null body the static list keeps its earlier value and no message is
                        // shown.
                        if (result == null) {
                            dialog.dismiss();
                            return;
                        }
                        // The result is stored in the shared static
                        // Global_Class.admin_student_leave, and load reads it from there.
                        Global_Class.admin_student_leave = result.getData();

                        // With an empty list load is skipped, so no adapter is set and the search
                        // box is not wired for this view.
                        if (Global_Class.admin_student_leave.isEmpty()) {
                            no_data_found.setVisibility(View.VISIBLE);
                        } else {
                            no_data_found.setVisibility(View.GONE);
                            load();
                        }
                        // Dismissed on both branches for a non-null body, just as the failure
                        // callback dismisses it.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        dialog.dismiss();
                        // The toast needs a context, so it is skipped once the fragment has been
                        // detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
