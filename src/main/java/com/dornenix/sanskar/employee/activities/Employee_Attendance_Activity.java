/*
 * Loads one employee's attendance for the current session and shows overall totals, a
 * month-by-month list and a day grid for the current month. getData sends the school id, the
 * logged-in user id and the session to GetAttendance. On success it writes the overall present and
 * absent counts to the header, stores the daily and monthly lists in static Global_Class fields,
 * and then calls start, which reads those lists back. start also reads
 * Global_Class.employee_array_data, which must already hold at least one entry, to decide whether
 * to show the class-teacher controls. Those controls open a web page through the static
 * WEB_CLICK_TITLE and WEB_CLICK_URL fields. Present, absent, half-day and holiday tallies are
 * counted from the daily list's status codes.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model;
import com.dornenix.sanskar.common.data_models.Employee_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Daily_Attendance_Adapter;
import com.dornenix.sanskar.employee.adapters.Employee_Month_Attendance_Adapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Attendance_Activity extends AppCompatActivity {
    LinearLayout count_details;
    TextView section_name;
    TextView total_present_count, total_absent_count, total_student,total_holiday;
    RecyclerView recyclerView,rview;
    TextView total_working,total_present,total_halfday,total_abs,tview_month;
    CardView daily_attendance;
    TextView add_attendance;
    Employee_Month_Attendance_Adapter employee_month_attendance_adapter;
    Daily_Attendance_Adapter daily_attendance_adapter;
    ProgressDialog progressDialog;
    Toolbar toolbar;
    ShareUtils shareUtils;
    Calendar calendar=Calendar.getInstance();
    ScrollView with_data;
    LinearLayout no_data_found;
    LinearLayout view_records;

    /**
     * Tallies are instance fields that start at zero and are never reset, so each call to start
     * adds onto earlier totals; here start runs once per successful getData.
     */
    int count_present=0,count_working=0,count_abs=0,count_hollyday=0,count_halfday=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        init();
        getData();
    }

    private void init() {
        shareUtils=new ShareUtils(getApplicationContext());
        progressDialog=new Global_Method().ProgressDialog(this);
        toolbar=findViewById(R.id.toolbar);
        count_details=findViewById(R.id.count_details);
        section_name=findViewById(R.id.section_name);
        view_records=findViewById(R.id.view_records);
        total_present_count=findViewById(R.id.total_present_count);
        total_absent_count=findViewById(R.id.total_absent_count);
        total_student=findViewById(R.id.total_student);
        recyclerView=findViewById(R.id.recyclerView);
        rview=findViewById(R.id.rview);
        tview_month=findViewById(R.id.tview_month);
        total_working=findViewById(R.id.total_working);
        total_present=findViewById(R.id.total_present);
        total_abs=findViewById(R.id.total_abs);
        total_holiday=findViewById(R.id.total_holiday);

        total_halfday=findViewById(R.id.total_halfday);
        no_data_found=findViewById(R.id.no_data_found);
        with_data=findViewById(R.id.with_data);
        daily_attendance=findViewById(R.id.daily_attendance);
        add_attendance=findViewById(R.id.add_attendance);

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

    private void start() {

        // A non-empty class-teacher value turns on the class controls. get(0) throws on an empty
        // list, and a null value throws too; since start runs inside getData's try, either case
        // ends in the "Unable to load attendance" toast.
        if (!Global_Class.employee_array_data.get(0).getClassTeacher().equals("")){
        add_attendance.setVisibility(View.VISIBLE);
        count_details.setVisibility(View.VISIBLE);
        section_name.setText("Class - "+Global_Class.employee_array_data.get(0).getClassTeacher());

        count_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.WEB_CLICK_TITLE=" Class Attendance ";
                // The URL is built at click time from the base URL, the school id, the session and
                // the first employee's id. The static title and URL are set before
                // Web_View_Activity is started.
                Global_Class.WEB_CLICK_URL=School_Config.BASE_URL+"schoolapp/schoolgk/school_attendance.php?school_id="+School_Config.SCHOOL_ID+"&session="+ shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"&f_id="+Global_Class.employee_array_data.get(0).getEmpid();
                Log.d("FFFFFFFFFFF", "" + Global_Class.WEB_CLICK_URL);
                Intent intent = new Intent(Employee_Attendance_Activity.this, Web_View_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

            // Opens the same page as the count_details card.
            add_attendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Global_Class.WEB_CLICK_TITLE=" Class Attendance ";
                    Global_Class.WEB_CLICK_URL=School_Config.BASE_URL+"schoolapp/schoolgk/school_attendance.php?school_id="+School_Config.SCHOOL_ID+"&session="+ shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")+"&f_id="+Global_Class.employee_array_data.get(0).getEmpid();;
                    Log.d("FFFFFFFFFFF", "" + Global_Class.WEB_CLICK_URL);
                    Intent intent = new Intent(Employee_Attendance_Activity.this, Web_View_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
    }



        // An empty monthly list shows the no-data view and skips the daily section entirely, even
        // when daily records exist.
        if (Global_Class.employee_data_model_month_attendance.isEmpty()){
            no_data_found.setVisibility(View.VISIBLE);
            with_data.setVisibility(View.GONE);
        }else {
            no_data_found.setVisibility(View.GONE);
            with_data.setVisibility(View.VISIBLE);
            employee_month_attendance_adapter = new Employee_Month_Attendance_Adapter(Global_Class.employee_data_model_month_attendance, this);
            employee_month_attendance_adapter.notifyDataSetChanged();
            recyclerView.setAdapter(employee_month_attendance_adapter);
            recyclerView.setHasFixedSize(true);
            GridLayoutManager gridLayoutManager_category = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager_category);



            // With no daily records the card is hidden and the tally text views are left as set in
            // the layout.
            if (Global_Class.employee_data_model_daily_attendance.isEmpty()){
                daily_attendance.setVisibility(View.GONE);
            }else {
                try {
                    // The month label comes from the device date, not from the attendance data.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                    String yourdate = sdf.format(new Date());
                    tview_month.setText("Month : "+yourdate);
                }catch (Exception e){}

                // Day of month from the device date, e.g. "07" parses to 7; only records on or
                // before this day count as present or absent.
                int today=Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));

                daily_attendance_adapter = new Daily_Attendance_Adapter(Global_Class.employee_data_model_daily_attendance, this);
                daily_attendance_adapter.notifyDataSetChanged();
                rview.setAdapter(daily_attendance_adapter);
                rview.setHasFixedSize(true);
                // The daily grid lays out seven cells per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 7, GridLayoutManager.VERTICAL, false);
                rview.setLayoutManager(gridLayoutManager);


                try {

                    // A record whose date is shorter than 10 characters or not numeric at those
                    // positions, or whose status is null, throws and ends the loop there. The
                    // empty catch keeps the partial counts, and they are still displayed below.
                    for (Employee_Data_Model dm : Global_Class.employee_data_model_daily_attendance) {
                        // day of month taken from the "yyyy-MM-dd" date; present/absent only count up to today
                        int day = Integer.parseInt(dm.getDate().toString().substring(8,10));
                        switch(dm.getStatus()) {
                            case "P":
                                if (day<=today){
                                    count_present = count_present + 1;
                                }
                                break;
                            case "A":
                                if (day<=today) {
                                    count_abs = count_abs + 1;
                                }
                                break;
                            case "HD":
                                // Half-days and holidays are counted regardless of date, unlike
                                // "P" and "A". For example, with today = 10, a "P" on day 12 is
                                // skipped but an "H" on day 12 is counted; unknown codes match no
                                // case and are ignored.
                                count_halfday = count_halfday + 1;
                                break;
                            case "H":
                                count_hollyday = count_hollyday + 1;
                                break;
                        }
                        Log.d("GGGGGGG", "Status= " + dm.getStatus() + " Date = " + dm.getDate() );
                    }
                }catch (Exception e){
                }

                total_present.setText(
                        String.valueOf(count_present)
                );
                total_abs.setText(String.valueOf(count_abs));
                total_holiday.setText(String.valueOf(count_hollyday));
                total_halfday.setText(String.valueOf(count_halfday));
                // Working days are present plus absent plus half-day, with holidays excluded; e.g.
                // 15 P, 2 A and 1 HD give 18.
                count_working=count_present+count_abs+count_halfday;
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
        // Each argument is concatenated with "" to make it a String; a null stored value becomes
        // the text "null".
        Rest_api_client.getEmployeeApi().GetAttendance(""+School_Config.SCHOOL_ID,""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")).enqueue(new Callback<Employee_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Employee_Data_Model_Array> call, Response<Employee_Data_Model_Array> response) {
                Employee_Data_Model_Array employee_data_model_array = response.body();
                try {

                    // The totals arrive as strings. A null body, a null total or a non-numeric
                    // total throws, and the catch below handles it. For example, "20" and "3" give
                    // total_student 23.
                    total_present_count.setText(employee_data_model_array.getTotal_present());
                    total_absent_count.setText(employee_data_model_array.getTotal_absent());
                    int total = Integer.valueOf(employee_data_model_array.getTotal_present()) +
                            Integer.valueOf(employee_data_model_array.getTotal_absent());
                    total_student.setText(String.valueOf(total));

                    // The static lists are replaced before start reads them, so start depends on
                    // running after this assignment.
                    Global_Class.employee_data_model_daily_attendance=employee_data_model_array.getDaily_attendance().getData();
                    Global_Class.employee_data_model_month_attendance=employee_data_model_array.getMonthly_attendance().getData();
                    start();
                    // The dialog is dismissed here on success and in the catch on any exception
                    // above.
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to load attendance", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Employee_Data_Model_Array> call, Throwable t) {
                // Every transport failure gets the same connection message, whatever its cause.
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
