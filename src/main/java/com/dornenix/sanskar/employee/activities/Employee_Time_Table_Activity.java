/*
 * Shows the logged-in employee's timetable one weekday at a time. onCreate runs init, which binds
 * the views and sets up the toolbar. getData then requests the timetable from the employee API
 * using the school id, stored user id and session, and stores the reply's list in the shared
 * static Global_Class.emp_time_table_array. Only after that does start run. If the list is empty,
 * start shows an empty-state layout. Otherwise it fills the day spinner from the days string
 * array, preselects today's name, and rebuilds the list whenever a day is selected. filter keeps
 * only the entries whose day exactly equals the selected spinner text.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.EMP_Time_Table_Adapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Time_Table_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    EMP_Time_Table_Adapter emp_time_table_adapter;
    ShareUtils shareUtils;
    Spinner spinner;
    LinearLayout no_data_found, with_data;
    TextView empty_view;
    /**
     * Rows for the currently selected day; each spinner selection replaces it with a new filtered
     * list.
     */
    ArrayList<Employee_Data_Model> resultsArrayList_time_table = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_time_table);
        init();
        getData();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rview);
        spinner = findViewById(R.id.spinner);
        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Time Table");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Must run only after emp_time_table_array has been set. getData calls it from the success
     * callback, not from onCreate.
     */
    private void start() {
        if (Global_Class.emp_time_table_array.isEmpty()){
            // An empty reply list shows only the no-data layout; no spinner adapter or listener is
            // set up in that case.
            with_data.setVisibility(View.GONE);
            no_data_found.setVisibility(View.VISIBLE);
        }
        else {
            no_data_found.setVisibility(View.GONE);
            with_data.setVisibility(View.VISIBLE);

            // Full weekday name in the device's default locale, for example "Monday". It matches a
            // spinner entry only if the days array uses the same spelling and language.
            String dayTime = new SimpleDateFormat("EEEE").format(new Date());
            Log.d("GGGGGGG", dayTime);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.cust_view_spinner_layout, getResources().getStringArray(R.array.days));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            if (dayTime != null) {
                // getPosition returns -1 when no entry equals today's name, for instance on a
                // device whose locale writes weekdays in another language.
                int spinnerPosition = adapter.getPosition(dayTime);
                spinner.setSelection(spinnerPosition);
            }


            // The listener is registered after setSelection. The spinner still reports its current
            // selection when it is next laid out, and that first callback is what fills the list
            // initially.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {



                    // Reads the chosen text from the spinner instead of using position i; both
                    // refer to the same entry.
                    String selectedDay = spinner.getSelectedItem().toString();
                    // Filters the full shared list each time, so switching days never narrows an
                    // already filtered list.
                    resultsArrayList_time_table = filter(Global_Class.emp_time_table_array, selectedDay);
                    Log.d("GGGGGGGGGG","time_table  "+new Gson().toJson(resultsArrayList_time_table));
                    // A new adapter and layout manager are created for each selection; a
                    // one-column grid behaves as a plain vertical list.
                    emp_time_table_adapter = new EMP_Time_Table_Adapter(resultsArrayList_time_table, getApplicationContext());
                    emp_time_table_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(emp_time_table_adapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager Layoutmanager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(Layoutmanager);
                    //apply data
                    emp_time_table_adapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }

    }


    /**
     * Returns a new list in source order holding only exact, case-sensitive matches on getDay. An
     * empty source, or a day with no entries such as Sunday in a weekday-only timetable, gives an
     * empty list.
     */
    private ArrayList<Employee_Data_Model> filter(ArrayList<Employee_Data_Model> pl, String query) {

        final ArrayList<Employee_Data_Model> filteredList = new ArrayList<>();
        for (Employee_Data_Model listData : pl) {
            if (listData.getDay().equals(query)) {
                filteredList.add(listData);
            }
        }
        return filteredList;
    }

    private void getData() {
        progressDialog.show();

        Call<Employee_Data_Model_Array> call = Rest_api_client.getEmployeeApi()
                .GetTimetable("" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));


        call.enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                // A null body, as for an HTTP error reply, only closes the dialog. start is not
                // called, so neither the no-data view nor the spinner is set up.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Stored globally before start, which reads it immediately and whose spinner
                // listener filters it on every later selection.
                Global_Class.emp_time_table_array = response.body().getData();
                start();
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {

                // Retrofit also reports conversion errors here, so a malformed reply is shown to
                // the user as a connectivity problem too.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }
}
