/*
 * Lists reminders the employee's home screen has already loaded, with no network call. The list
 * comes from a static field in Global_Class and is read once in onCreate, so the screen shows
 * whatever that field held when it opened.
 */
package com.dornenix.sanskar.employee.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.adapters.Employee_Reminder_Adapter;

/**
 * All the reminders the employee's home loaded (Global_Class.employee_data_model_reminder); the
 * home sets Global_Class.CLICK_ACTIVITY_HOME to "1" first, so the adapter lists every one.
 */
public class Employee_Reminder_List_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Reminders");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list reference itself. If the field is reassigned after this
        // point, the change does not reach this screen.
        recyclerView.setAdapter(new Employee_Reminder_Adapter(Global_Class.employee_data_model_reminder, this));
    }
}
