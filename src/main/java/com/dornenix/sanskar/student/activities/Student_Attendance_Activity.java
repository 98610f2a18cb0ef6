/*
 * Shows a student's attendance report: after binding views it asks the student API for attendance
 * by school id, stored user id and session. A complete response replaces two shared lists in
 * Global_Class, and start() renders them. The monthly list fills a one-column list. The daily list
 * fills a seven-column calendar grid and is tallied into present, absent, holiday, half-day and
 * working-day totals. A progress dialog is shown before the request and dismissed on every
 * callback path.
 */
package com.dornenix.sanskar.student.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Attendance_Calender_Adapter;
import com.dornenix.sanskar.student.adapters.Student_Month_Attendance_Adapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Student_Attendance_Activity extends AppCompatActivity {

    ShareUtils shareUtils;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    RecyclerView recyclerView, rview;
    CardView daily_attendance;

    Student_Month_Attendance_Adapter student_month_attendance_adapter;
    Attendance_Calender_Adapter attendance_calender_adapter;

    TextView tview_month, total_working, total_present, total_abs, total_holiday, total_halfday;
    LinearLayout no_data_found;
    ScrollView with_data;
    Calendar calendar = Calendar.getInstance();

    /**
     * These tallies are fields that start() adds to without resetting. They are right only because
     * start() runs at most once per activity, from the single request made in onCreate.
     */
    int count_present = 0, count_working = 0, count_abs = 0, count_hollyday = 0, count_halfday = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        init();
        // getData() must follow init(), because it uses shareUtils and progressDialog, which
        // init() creates.
        getData();

    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Method().ProgressDialog(this);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        rview = findViewById(R.id.rview);
        tview_month = findViewById(R.id.tview_month);
        total_working = findViewById(R.id.total_working);
        total_present = findViewById(R.id.total_present);
        total_abs = findViewById(R.id.total_abs);
        total_holiday = findViewById(R.id.total_holiday);
        total_halfday = findViewById(R.id.total_halfday);
        no_data_found = findViewById(R.id.no_data_found);
        with_data = findViewById(R.id.with_data);
        daily_attendance = findViewById(R.id.daily_attendance);


        toolbar.setTitle("Attendance Report");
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
     * This reads the Global_Class lists directly, so getData() must have assigned both before this
     * runs.
     */
    private void start() {
        // An empty monthly list hides the whole report, even when daily records exist.
        if (Global_Class.student_data_model_month_attendance.isEmpty()) {
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        } else {
            no_data_found.setVisibility(View.GONE);
            with_data.setVisibility(View.VISIBLE);

            student_month_attendance_adapter = new Student_Month_Attendance_Adapter(Global_Class.student_data_model_month_attendance, Student_Attendance_Activity.this);
            student_month_attendance_adapter.notifyDataSetChanged();
            recyclerView.setAdapter(student_month_attendance_adapter);
            recyclerView.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // With no daily records the calendar card is hidden, and the total views are never
            // written.
            if (Global_Class.student_data_model_daily_attendance.isEmpty()) {
                daily_attendance.setVisibility(View.GONE);
            } else {

                try {
                    // The heading always shows the device's current month name and four-digit
                    // year, not a month taken from the records.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                    String currentDateandTime = sdf.format(new Date());
                    tview_month.setText("Month : " + currentDateandTime);
                } catch (Exception e1) {

                }

                // This is today's day of the month, from 1 to 31. Only this day number is used in
                // the tests below; the parsed year and month never enter the comparison.
                int currentDate = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));

                attendance_calender_adapter = new Attendance_Calender_Adapter(Global_Class.student_data_model_daily_attendance, Student_Attendance_Activity.this);
                attendance_calender_adapter.notifyDataSetChanged();
                rview.setAdapter(attendance_calender_adapter);
                rview.setHasFixedSize(true);
                // Seven columns lay the daily records out as calendar weeks, one cell per record
                // in list order.
                GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(), 7, GridLayoutManager.VERTICAL, false);
                rview.setLayoutManager(layoutManager1);

                // A short or non-numeric date, or a null status in the switch, throws and ends the
                // loop. The totals counted so far are still shown below.
                try {
                    for (Student_Data_Model sm : Global_Class.student_data_model_daily_attendance) {
                        // Dates are read by fixed positions in a YYYY-MM-DD string: characters 0-3
                        // are the year, 5-6 the month and 8-9 the day. For example, a day part
                        // "05" parses to 5.
                        int count_year = Integer.parseInt(sm.getDate().substring(0, 4));
                        int count_month = Integer.parseInt(sm.getDate().substring(5, 7));
                        int count_day = Integer.parseInt(sm.getDate().substring(8, 10));
                        String status = sm.getStatus();

                        // present and absent days only count up to today
                        switch (status) {
                            // Holidays and half days are counted whatever their day number. Only
                            // "P" and "A" are limited to days up to today.
                            case "H":
                                count_hollyday++;
                                break;
                            case "P":
                                if (count_day <= currentDate) {
                                    count_present++;
                                }
                                break;
                            case "A":
                                if (count_day <= currentDate) {
                                    count_abs++;
                                }
                                break;
                            case "HD":
                                count_halfday++;
                                break;
                        }

                        // Every daily record is logged with its status and raw date string.
                        Log.d("GGGGGGG", "Status= " + sm.getStatus() + " " + "Date = " + sm.getDate());
                    }
                } catch (Exception e) {

                }

                total_present.setText(String.valueOf(count_present));
                total_abs.setText(String.valueOf(count_abs));
                total_holiday.setText(String.valueOf(count_hollyday));
                total_halfday.setText(String.valueOf(count_halfday));
                // Working days are present plus absent plus half days, with holidays left out. For
                // example, 18 present, 2 absent and 1 half day give 21.
                count_working = count_present + count_abs + count_halfday;
                total_working.setText(String.valueOf(count_working));


            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void getData() {
        progressDialog.show();
        Log.d("UUUUUUUUUUUU", "getData: ?school_id" + School_Config.SCHOOL_ID + "&id" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "&session" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        // Each argument is concatenated with "" to pass a String. By Java string rules, a null
        // preference value is sent as the text "null".
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetAttendance(School_Config.SCHOOL_ID + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION") + "");
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                Student_Data_Model_Array student_data_model_array = response.body();
                // A missing body or either missing section ends here with only the dialog
                // dismissed. The views keep whatever state the layout gives them.
                if (student_data_model_array == null || student_data_model_array.getDaily_attendance() == null || student_data_model_array.getMonthly_attendance() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Both lists are replaced on every complete response. start() calls isEmpty() on them, so a
                // null list from the server would throw there.
                Global_Class.student_data_model_daily_attendance = student_data_model_array.getDaily_attendance().getData();
                Global_Class.student_data_model_month_attendance = student_data_model_array.getMonthly_attendance().getData();

                // start() runs before the dialog is dismissed, so the dialog stays visible while
                // the lists and totals are built.
                start();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                // Every transport failure gets this same message, whatever its cause, and the
                // screen is left without data.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


}
