/*
 * Shows the logged-in employee's issued library books. onCreate runs init, which sets up the
 * toolbar, an empty allList and the ShareUtils helper, and then loadIssuedBooks sends the
 * employee_library request. The reply arrives asynchronously. On success the returned list
 * replaces allList, a new adapter is attached to the RecyclerView, and a placeholder layout
 * appears only when the list is empty. init must run first because the request reads shareUtils
 * and shows progressDialog, and init creates both.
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
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Employee_Library_Issued_Book_Adapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Library_Issued_Book_Activity extends AppCompatActivity {

    private static final String TAG = "Employee_Library_Issued";
    private ShareUtils shareUtils;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Employee_Library_Issued_Book_Adapter employeeLibraryIssuedBookAdapter;
    /**
     * Starts empty in init and is replaced as a whole by the server list on a successful reply;
     * the adapter is given this same reference.
     */
    private ArrayList<Data_model> allList;
    private ProgressDialog progressDialog;
    /**
     * Empty-state view. Its visibility is set only after a successful reply, so after a failure it
     * keeps the layout's initial state.
     */
    private LinearLayout library_placeholder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_library_issued_book);
        init();
        loadIssuedBooks();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        library_placeholder = findViewById(R.id.library_placeholder);
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar.setTitle("Issued Books");
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the bar once setSupportActionBar on the line above has
        // installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow simply finishes this activity.
                finish();
            }
        });

        allList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        // loadIssuedBooks uses this helper to read the stored login user id and session.
        shareUtils = new ShareUtils(getApplicationContext());

    }

    private void loadIssuedBooks() {
        // Shown before the request starts; every callback branch dismisses it.
        progressDialog.show();
        Log.d(TAG,"loadIssuedBooks: "+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
        // Arguments in order: school id, stored session, the fixed action "issue_book", stored
        // user id and the role "Employee".
        Call<Data_Model_Array> call = Rest_api_client.getEmployeeApi()
                .employee_library(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),"issue_book" ,shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),"Employee");

        // Retrofit's enqueue performs the call in the background and delivers the callbacks on the
        // main thread on Android, so the views can be changed directly inside them.
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array servicePojo = response.body();

                // Success needs a parsed body whose success flag is exactly "TRUE". A null body
                // (as for an HTTP error) or any other flag value falls to the else branch, which
                // only dismisses the dialog and leaves the list as it was.
                if (servicePojo != null && servicePojo.getSuccess().equals("TRUE")) {
                    progressDialog.dismiss();
                    allList = servicePojo.getData();
                    // A fresh adapter and layout manager are set on every successful load, so the
                    // list shows the new data without relying on the notifyDataSetChanged call
                    // below.
                    employeeLibraryIssuedBookAdapter = new Employee_Library_Issued_Book_Adapter(getApplicationContext(), allList);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerView.setAdapter(employeeLibraryIssuedBookAdapter);
                    employeeLibraryIssuedBookAdapter.notifyDataSetChanged();
                    // A reply with zero issued books shows the placeholder; one or more rows hide
                    // it.
                    if (allList.isEmpty()) {
                        library_placeholder.setVisibility(View.VISIBLE);
                    } else {
                        library_placeholder.setVisibility(View.GONE);
                    }

                } else {
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Network or conversion failure: the message goes only to the log, the dialog is
                // closed and the user sees no message.
                Log.d(TAG,"onFailure: "+t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

}
