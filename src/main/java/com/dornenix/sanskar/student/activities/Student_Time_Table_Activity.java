/*
 * Loads the class time table from the student API and stores the whole list in the static
 * Global_Class.student_data_model_class_time_table. The screen then shows one weekday at a time. A
 * spinner filled from the days string array starts on today's weekday name. Each selection filters
 * the stored list to entries whose day matches exactly, then installs a new adapter. onCreate runs
 * init before getData, and start runs only from the successful response callback, so the global
 * list is always set before start reads it.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Time_Table_Adapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Time_Table_Activity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    Student_Time_Table_Adapter student_time_table_adapter;
    LinearLayout no_data_found, with_data;
    Spinner spinner;
    /**
     * Holds only the selected day's entries, and each spinner selection replaces it with a new
     * list rather than changing it in place.
     */
    ArrayList<Student_Data_Model> resultsArrayList_time_table = new ArrayList<>();
    ShareUtils shareUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_time_table);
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
        // with_data wraps the spinner and the list, and exactly one of with_data and no_data_found
        // is made visible in start.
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

    private void start() {
        if (Global_Class.student_data_model_class_time_table.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        } else {
            with_data.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);

            // The "EEEE" pattern gives the full weekday name in the default locale, for example
            // "Monday". The spinner starts on today only if the days array spells names the same
            // way, because getPosition matches the text exactly.
            Date today = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
            String daOfTheWeek = simpleDateFormat.format(today);
            Log.d("GGGGGGG", daOfTheWeek);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(Student_Time_Table_Activity.this, R.layout.cust_view_spinner_layout, getResources().getStringArray(R.array.days));
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            if (daOfTheWeek != null) {
                int spinnerPosition = arrayAdapter.getPosition(daOfTheWeek);
                spinner.setSelection(spinnerPosition);
            }

            // The spinner also reports its first selection through this listener, so today's
            // entries are shown without a tap.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String day = spinner.getSelectedItem().toString();
                    // For example, if the stored list has Monday, Monday and Tuesday entries and
                    // "Monday" is selected, the new adapter gets the two Monday entries.
                    resultsArrayList_time_table = filter(Global_Class.student_data_model_class_time_table, day);
                    Log.d("GGGGGGGGGG", "time_table  " + new Gson().toJson(resultsArrayList_time_table));
                    student_time_table_adapter = new Student_Time_Table_Adapter(resultsArrayList_time_table, getApplicationContext());
                    student_time_table_adapter.notifyDataSetChanged();
                    recyclerView.setAdapter(student_time_table_adapter);
                    recyclerView.setHasFixedSize(true);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    student_time_table_adapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }

    /**
     * Builds a new list and leaves the global list untouched. The day comparison is exact and
     * case-sensitive, so "monday" never matches "Monday", and a day with no entries gives an empty
     * list.
     */
    private ArrayList<Student_Data_Model> filter(ArrayList<Student_Data_Model> models, String query) {
        final ArrayList<Student_Data_Model> filteredModelList = new ArrayList<>();
        for (Student_Data_Model model : models) {
            if (model.getDay().equals(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    private void getData() {
        progressDialog.show();


        Rest_api_client.getStudentApi().GetTimeTable("" + School_Config.SCHOOL_ID, "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"), "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // An empty body shows "Something went wrong" and leaves both layouts as they were,
                // so neither the list nor the no-data view is set.
                if (student_data_model_array == null) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }

                // The result is stored in a static global that other screens can read. Null data
                // causes a failure in start().
                Global_Class.student_data_model_class_time_table = student_data_model_array.getData();

                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // A network failure shows a connection toast, and only the progress dialog changes
                // on screen.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

}
