/*
 * Shows one day's attendance totals for students and for employees, and opens web pages with the
 * detailed attendance lists. onCreate sets the chosen date to today, then calls init to bind the
 * views and card clicks, and then start to set up the toolbar, progress dialog and date picker
 * before the first getData. Picking a date rewrites selectdate and calls getData again. getData's
 * callback fills six counters from the first returned entry. The cards pass their title and URL to
 * Web_View_Activity through static fields on Global_Class, not through intent extras.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Attendance_Module_Activity extends AppCompatActivity {
    Toolbar toolbar;
    CardView card_s, card_t_e;
    Button btn_search;
    TextView tview_t_e_total, tview_t_e_present, tview_t_e_abs;
    TextView tview_s_total, tview_s_present, tview_s_abs;
    EditText etview_date;
    /**
     * Listener that every DatePickerDialog built by the date field's click receives. It is
     * assigned in start after that click handler is registered, which works because the handler
     * reads this field only when the field is tapped.
     */
    private DatePickerDialog.OnDateSetListener mDisplayDate;
    LinearLayout llout;
    /**
     * Date sent to the server as the last argument of the dashboard request. It starts as today's
     * formatted date and is replaced by each date the user picks.
     */
    String selectdate;
    //date
    Date date = new Date();
    /**
     * Formatted once, when the activity object is built before onCreate runs, so it keeps that
     * moment's day even if the screen stays open longer.
     */
    CharSequence today_data = DateFormat.format("dd-MM-yyy ", date.getTime());
    //custom progress Dialog
    Dialog dialog;
    //sharepr
    ShareUtils shareUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_module);
        // Sets the request date before start triggers the first getData, so the first load asks
        // for today's figures.
        selectdate=today_data.toString();
        Log.d("FFFFFFFFFFData", "date : "+selectdate);
        //initialisation
        init();
        //start
        start();
    }

    private void init() {

        //shareUtilities
        shareUtils = new ShareUtils(getApplicationContext());
        //findViewById
        toolbar = findViewById(R.id.toolbar);
        //s
        tview_s_total = findViewById(R.id.tview_s_total);
        tview_s_present = findViewById(R.id.tview_s_present);
        tview_s_abs = findViewById(R.id.tview_s_abs);
        //t_e
        tview_t_e_total = findViewById(R.id.tview_t_e_total);
        tview_t_e_present = findViewById(R.id.tview_t_e_present);
        tview_t_e_abs = findViewById(R.id.tview_t_e_abs);
        //layout
        llout = findViewById(R.id.llout);
        //card
        card_t_e = findViewById(R.id.card_t_e);
        card_s = findViewById(R.id.card_s);
        //btn
        btn_search = findViewById(R.id.btn_search);
        //view
        etview_date = findViewById(R.id.etview_date);
        //click
        card_t_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and URL travel through static fields on Global_Class, so both are set
                // before startActivity. The URL carries the school id and the session stored at
                // login.
                Global_Class.WEB_CLICK_TITLE="Employee Attendance";
                Global_Class.WEB_CLICK_URL=School_Config.BASE_URL+"schoolapp/mobile_app_api/emp_attendance.php?school_id="+School_Config.SCHOOL_ID+"&session="+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
                Intent i=new Intent(Attendance_Module_Activity.this,Web_View_Activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        card_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as the employee card, but to the student attendance endpoint, with
                // the same school id and session query parameters.
                Global_Class.WEB_CLICK_TITLE="Student Attendance";
                Global_Class.WEB_CLICK_URL=School_Config.BASE_URL+"schoolapp/mobile_app_api/new_school_attendance.php?school_id="+School_Config.SCHOOL_ID+"&session="+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION");
                Intent i=new Intent(Attendance_Module_Activity.this,Web_View_Activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }


    private void start() {
        toolbar.setTitle("Attendance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //progressDialog
        dialog=new Global_Method().ProgressDialog(Attendance_Module_Activity.this);
        //date
        etview_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on the current day, not on the date chosen earlier.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(Attendance_Module_Activity.this,
                        R.style.ThemeDate, mDisplayDate, year, month, day);

                dialog.show();

            }
        });

        mDisplayDate = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker reports months from 0, so adding 1 gives the calendar month: 0
                // becomes 1 and 11 becomes 12. Day and month are not zero-padded, so the picked
                // string can differ in shape from the initial today_data format.
                month += 1;
                String d = day + "-" + month + "-" + year;

                selectdate=d;
                etview_date.setText(d);
                try {
                    getData();
                }catch (Exception e)
                {
                    Snackbar.make(llout,"something went wrong please try again later",Snackbar.LENGTH_SHORT).show();

                }
            }
        };

        // First load, run only after the views, the dialog and mDisplayDate all exist.
        try {
            getData();
        }catch (Exception e)
        {
            Snackbar.make(llout,"something went wrong please try again later",Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the dialog and queues an asynchronous dashboard request with the school id, session,
     * user id and selectdate; Retrofit delivers the callback on the main thread. Each call is
     * independent, so when several dates are picked quickly, whichever response arrives last sets
     * the counters.
     */
    private void getData() {
        dialog.show();
        Rest_api_client.getAdminApi()
                .getAdminDeshbord("" + School_Config.SCHOOL_ID,
                        "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                        shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),""+selectdate)
                .enqueue(new Callback<Admin_Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                        // The body is null when the HTTP status is not a success, so it is checked
                        // before getSuccess() is called on it.
                        Admin_Data_Model_Array mdata = response.body();
                        if (mdata != null && mdata.getSuccess().equals("TRUE") && !mdata.getData().isEmpty()) {
                            // Index 0 is read only when the list holds at least one entry.
                            ArrayList<Admin_Data_Model> datalist = mdata.getData();

                            // The s getters fill the student row and the p getters fill the
                            // employee (t_e) row. Only the first entry is read; any further
                            // entries are ignored.
                            tview_s_total.setText(datalist.get(0).getsTotal());
                            tview_s_present.setText(datalist.get(0).getsPresent());
                            tview_s_abs.setText(datalist.get(0).getsAbsent());
                            //tlist set
                            tview_t_e_total.setText(datalist.get(0).getpTotal());
                            tview_t_e_present.setText(datalist.get(0).getpPresent());
                            tview_t_e_abs.setText(datalist.get(0).getpAbsent());

                        } else {
                            Snackbar.make(llout, "something went wrong please try again later", Snackbar.LENGTH_SHORT).show();

                        }
                        // Runs on both branches, so the dialog closes whether the figures loaded
                        // or the snackbar was shown.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                        // Network or parsing failure: the counters keep whatever values they
                        // showed before.
                        Snackbar.make(llout, "please connect to the internet and try again", Snackbar.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
    }

}
