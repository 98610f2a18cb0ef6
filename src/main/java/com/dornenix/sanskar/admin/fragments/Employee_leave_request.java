/*
 * Loads the admin's employee leave requests from the server, stores them in
 * Global_Class.admin_employee_leave and lists them in a RecyclerView. The request starts in
 * onCreateView. A non-empty result calls load, which builds the adapter and only then wires the
 * SearchView to the adapter's filter, so typing does nothing before data arrives. An empty result
 * shows the no-data layout instead.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.Emp_leave_request_adapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_leave_request extends Fragment {

    private SearchView searchView;
    private RecyclerView recyclerView;
    private Emp_leave_request_adapter emp_leave_request_adapter;
    private Dialog dialog;
    private ShareUtils shareUtils;

    private TextView pendingTxt;
    private TextView approvedTxt;
    private TextView rejectedTxt;
    private LinearLayout no_data_found;

    private String mPending = "0Pending";
    private String mApproved = "1Approved";
    private String mRejected = "2Rejected";
    private String mAll = "";


    public Employee_leave_request() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_leave_request, container, false);

        shareUtils = new ShareUtils(getContext());

        dialog = new Global_Method().ProgressDialog(getContext());

        searchView = view.findViewById(R.id.searchView);
        recyclerView = view.findViewById(R.id.recyclerView);
        no_data_found = view.findViewById(R.id.no_data_found);

        pendingTxt = view.findViewById(R.id.pendingTxt);
        approvedTxt = view.findViewById(R.id.approvedTxt);
        rejectedTxt = view.findViewById(R.id.rejectedTxt);

        // The try covers only building and enqueueing the request; exceptions thrown later in the
        // callbacks are not caught here.
        try {
           getData();
        } catch (Exception e) {

            e.printStackTrace();
        }


        return view;
    }

    private void load() {

        // The adapter is given the shared global list, so it shows whatever the latest getData
        // response stored.
        emp_leave_request_adapter = new Emp_leave_request_adapter(Global_Class.admin_employee_leave, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(emp_leave_request_adapter);
        // The query listener calls into the adapter, so it is attached only here, once the adapter
        // exists.
        search(searchView);
    }


    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change runs the adapter's filter on the new text; returning true
                // marks the change as handled.
                emp_leave_request_adapter.getFilter().filter(newText);
                return true;
            }
        });
    }


    private void getData() {
        dialog.show();
        // Sends the school id, the stored login session and an empty third argument; the reply's
        // data replaces the shared leave list.
        Call<Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().employeeLeave(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"", "");
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                // A null body only closes the dialog, leaving the list and the no-data view as
                // they were.
                if (response.body() == null) {
                    dialog.dismiss();
                    return;
                }
                Global_Class.admin_employee_leave = response.body().getData();
                if (Global_Class.admin_employee_leave.isEmpty()) {
                    no_data_found.setVisibility(View.VISIBLE);
                } else {
                    no_data_found.setVisibility(View.GONE);
                    load();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                dialog.dismiss();
                // A Toast needs a context, which is null once the fragment is detached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
