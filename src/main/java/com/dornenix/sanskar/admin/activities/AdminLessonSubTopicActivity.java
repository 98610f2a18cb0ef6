/*
 * Lets an admin view and add sub-topics for one lesson-plan lecture whose id, date range, topic
 * and employee id arrive as intent extras. init wires up the toolbar, a reusable entry dialog with
 * time and date pickers, and the submit handler, then fetches existing sub-topics through
 * getSubTopic when a lecture id is present. A valid submit goes to setSubTopic. Its success calls
 * getSubTopic again, which replaces the shared Global_Class.admin_subTopicList, rebuilds the list
 * adapter and refills the status spinner through loadSpin. The picker handlers write zero-padded
 * text into the dialog's TextViews, and CheckTimes parses that same text back to compare start and
 * end times.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminSubTopicAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields because the anonymous listeners created in init read and write it
 * after init has returned.
 */
public class AdminLessonSubTopicActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText topicEdtTxt;
    /**
     * start_time, end_time, comp_date and submitBtn belong to myDialog rather than the activity
     * layout, so init looks them up through the dialog.
     */
    private TextView date,submitBtn,titleBar,totalTxt,start_time,end_time,comp_date;
    private Dialog myDialog;
    private FloatingActionButton fab;
    private ImageView closeBtn;
    private RecyclerView subTopicRecyclerView;
    private AdminSubTopicAdapter sub_topic_adapter;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private LinearLayout subtopic_layout;
    /**
     * Rebuilt on every tap of comp_date, so each opening starts from today's date with the current
     * range limits.
     */
    private DatePickerDialog picker;
    /**
     * Epoch milliseconds of the fDate and tDate extras, used as the selectable range of the
     * completion-date picker; they stay 0 if parsing fails.
     */
    private long minDate,maxDate;
    private Spinner spinFilter;
    /**
     * Padded parts of the last picked start time, end time and completion date; submit reads the
     * TextViews, not these fields.
     */
    String from_time_hour,from_time_min;
    String to_time_hour,to_time_min;
    String date_from,month_from;
    /**
     * Lecture whose sub-topics are shown; init replaces it with the lecture_id extra, and an empty
     * or missing value skips the first fetch and blocks every submit.
     */
    String lecture_id = "";

    TimePickerDialog mTimePicker;
     /**
      * Initial hour and minute passed to both time pickers; as int fields they start at 0, which a
      * 12-hour picker shows as 12:00 AM.
      */
     int hour;
    int minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_lesson_sub_topic);

        // All setup happens in init, including the first network fetch.
        init();
    }

    private void init()
    {
        subTopicRecyclerView = findViewById(R.id.subTopicRecyclerView);

        subTopicRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        fab = findViewById(R.id.fab);

        // Must run before the myDialog.findViewById calls below, which need the dialog to exist
        // and have its content view set.
        setMyDialog();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // Both ways back, this arrow and onBackPressed, store the same value in the shared
        // Global_Class.mFinder, so other screens see it whichever way the user leaves.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.mFinder = "13";
                finish();
            }
        });

        topicEdtTxt = (EditText) myDialog.findViewById(R.id.topicEdtTxt);
        start_time = (TextView) myDialog.findViewById(R.id.start_time);
        end_time = (TextView) myDialog.findViewById(R.id.end_time);
        comp_date = (TextView) myDialog.findViewById(R.id.comp_date);
        submitBtn = (TextView) myDialog.findViewById(R.id.submitBtn);
        closeBtn = (ImageView) myDialog.findViewById(R.id.closeBtn);
        subtopic_layout = findViewById(R.id.subtopic_layout);
        date = findViewById(R.id.date);
        titleBar = findViewById(R.id.titleBar);
        totalTxt = findViewById(R.id.totalTxt);
        spinFilter = findViewById(R.id.spinFilter);

        shareUtils = new ShareUtils(getApplicationContext());

        progressDialog = new Global_Method().ProgressDialog(AdminLessonSubTopicActivity.this);

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and listener are built on every tap and kept in the shared
                // mTimePicker field, which the end-time picker also reuses.
                mTimePicker = new TimePickerDialog(AdminLessonSubTopicActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Converts the picker's 24-hour value to 12-hour text: 0 becomes 12 AM, 12
                        // stays 12 PM, 13 to 23 lose 12 and get PM, and 1 to 11 are AM. Example:
                        // 13:05 becomes hour 1 and minute 5, which are then padded to "01:05 PM".
                        String am_pm = "PM";
                        if (selectedHour == 0) {
                            selectedHour += 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            am_pm = "PM";
                        } else if (selectedHour > 12) {
                            selectedHour -= 12;
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }

                        from_time_hour = String.valueOf(selectedHour);
                        from_time_min = String.valueOf(selectedMinute);

                        // Hour and minute are zero-padded separately so the text always matches
                        // the "hh:mm a" pattern that CheckTimes parses.
                        if (selectedHour < 10 && selectedMinute < 10) {
                            from_time_hour = "0" + selectedHour;
                            from_time_min = "0" + selectedMinute;
                            start_time.setText(from_time_hour + ":" + from_time_min + " " + am_pm);
                        } else if(selectedHour < 10) {
                            from_time_hour = "0" + selectedHour;
                            from_time_min = String.valueOf(selectedMinute);
                            start_time.setText(from_time_hour + ":" + from_time_min + " " + am_pm);
                        } else if(selectedMinute < 10) {
                            from_time_min = "0" + selectedMinute;
                            from_time_hour = String.valueOf(selectedHour);
                            start_time.setText(from_time_hour + ":" + from_time_min + " " + am_pm);
                        }
                        else
                        {
                            start_time.setText(selectedHour + ":" + selectedMinute+" "+am_pm);
                        }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Uses the same conversion and padding as the start picker, but writes to the to_time
        // fields and to end_time.
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimePicker = new TimePickerDialog(AdminLessonSubTopicActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        String am_pm = "PM";
                        if (selectedHour == 0) {
                            selectedHour += 12;
                            am_pm = "AM";
                        } else if (selectedHour == 12) {
                            am_pm = "PM";
                        } else if (selectedHour > 12) {
                            selectedHour -= 12;
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }

                        to_time_hour = String.valueOf(selectedHour);
                        to_time_min = String.valueOf(selectedMinute);

                        if (selectedHour < 10 && selectedMinute < 10) {
                            to_time_hour = "0" + selectedHour;
                            to_time_min = "0" + selectedMinute;
                            end_time.setText(to_time_hour + ":" + to_time_min + " " + am_pm);
                        } else if(selectedHour < 10) {
                            to_time_hour = "0" + selectedHour;
                            to_time_min = String.valueOf(selectedMinute);
                            end_time.setText(to_time_hour + ":" + to_time_min + " " + am_pm);
                        } else if(selectedMinute < 10) {
                            to_time_min = "0" + selectedMinute;
                            to_time_hour = String.valueOf(selectedHour);
                            end_time.setText(to_time_hour + ":" + to_time_min + " " + am_pm);
                        }
                        else
                        {
                            end_time.setText(to_time_hour + ":" + to_time_min+" " + am_pm);
                        }

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

         // These extras are read once here and captured by the submit listener; the two dates are
         // expected in dd-MM-yyyy, the pattern parsed below.
         final String f_date =  getIntent().getStringExtra("fDate");
         final String t_date = getIntent().getStringExtra("tDate");
         final String empid = getIntent().getStringExtra("empid");
         Log.d("LKLKLK", "empid: "+empid);
         final String topic = getIntent().getStringExtra("topic");

        date.setText(f_date+ " to "+t_date);

        titleBar.setText(topic);

        // Midnight of the start and end dates becomes the picker's minimum and maximum, so a
        // completion date can only be picked within the lecture's range.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date mDate = null;
        try {
            mDate = sdf.parse(f_date);
            minDate = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat rdf = new SimpleDateFormat("dd-MM-yyyy");
        Date mrDate = null;
        try {
            mrDate = rdf.parse(t_date);
            maxDate = mrDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The picker opens on today's date, and the range limits are applied to it after it is
        // constructed.
        comp_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(AdminLessonSubTopicActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Builds dd-MM-yyyy text, adding 1 because the picker's month is
                                // 0-based. Example: dayOfMonth 5 and monthOfYear 2 give "05-03-"
                                // followed by the year.
                                month_from = String.valueOf(monthOfYear + 1);
                                if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    date_from = "0" + dayOfMonth;
                                    comp_date.setText(date_from + "-"+month_from+"-" +year);

                                } else if ((monthOfYear + 1) < 10) {
                                    month_from = "0" + (monthOfYear + 1);
                                    comp_date.setText(dayOfMonth + "-"+month_from+"-" +year);

                                } else if(dayOfMonth < 10) {

                                    date_from = "0" + dayOfMonth;
                                    comp_date.setText(date_from + "-"+month_from+"-" +year);

                                }
                                else
                                {
                                    comp_date.setText(dayOfMonth + "-"+(monthOfYear+1)+"-" +year);
                                }
                                comp_date.requestFocus();
                            }
                        }, year, month, day);

                // These bounds hold the values parsed from the extras in init, or 0 if parsing
                // failed.
                picker.getDatePicker().setMinDate(minDate);
                picker.getDatePicker().setMaxDate(maxDate);
                picker.show();
                
            }
        });

        // Only hides the dialog, so typed values remain when it is opened again.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.show();
            }
        });

        lecture_id = getIntent().getStringExtra("lecture_id");
        Log.d("LECLEC", "init: "+lecture_id);

        // Without a lecture id there is nothing to load, so the list stays empty and
        // subtopic_layout keeps its layout visibility.
        if(!TextUtils.isEmpty(lecture_id)) {
            getSubTopic(lecture_id);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String subTopic = topicEdtTxt.getText().toString();
                String startTime = start_time.getText().toString();
                String endTime = end_time.getText().toString();
                String compDate = comp_date.getText().toString();

                // Placeholder texts count as empty; they are the same strings setSubTopic writes
                // back after a successful save. The intent extras are checked here too, so a
                // missing extra blocks saving with the same message.
                if(TextUtils.isEmpty(lecture_id) || TextUtils.isEmpty(subTopic) ||
                        TextUtils.isEmpty(startTime) || startTime.equals("Start Time") ||
                        TextUtils.isEmpty(endTime) || endTime.equals("End Time") || TextUtils.isEmpty(compDate) ||
                        compDate.equals("Select Date") || TextUtils.isEmpty(empid) || TextUtils.isEmpty(f_date) ||
                TextUtils.isEmpty(t_date) || TextUtils.isEmpty(topic))
                {
                    Toast.makeText(AdminLessonSubTopicActivity.this, "All fields are mandatory.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // CheckTimes returns true when the end is not after the start, so true here
                    // means reject.
                    if(CheckTimes(""+startTime, ""+endTime))
                    {
                        Toast.makeText(AdminLessonSubTopicActivity.this, "To time should be greater than from time.", Toast.LENGTH_SHORT).show();

                    }
                    else {

                        Log.d("WEWEWE", "fromDate: "+f_date +", toDate: "+t_date);

                        //save sub topic
                        setSubTopic(lecture_id, subTopic, startTime, endTime, compDate, empid, f_date, t_date, topic);

                    }

                }
            }
        });
    }

    /**
     * Builds the add-sub-topic dialog once. fab and closeBtn show and hide this same instance, so
     * its fields keep their values between openings until a successful save resets them.
     */
    public void setMyDialog()
    {
        myDialog = new Dialog(AdminLessonSubTopicActivity.this);
        myDialog.setContentView(R.layout.admin_set_sub_topic_dialog);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close it; closeBtn closes it, and so does a successful reload after
        // a save.
        myDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Fetches the sub-topics of a lecture, sending the school id and the stored session. Every
     * callback path dismisses the progress dialog.
     */
    public void getSubTopic(String lectureID)
    {
        progressDialog.show();

        Call <Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().adminLessonPlanningGetSubTopic(""+School_Config.SCHOOL_ID ,"get_sub_topic",""+lectureID, ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array res = response.body();
                // An empty response body shows subtopic_layout, the same as a failed request.
                if(res == null)
                {
                    subtopic_layout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    return;
                }

                // Only the exact string "TRUE" counts as success; any other value shows
                // subtopic_layout and logs the message.
                if(res.getSuccess().equals("TRUE"))
                {
                    Global_Class.admin_subTopicList = res.getData();

                    // Reverses the shared list in place, so the adapter shows the last item
                    // returned by the server first.
                    Collections.reverse(Global_Class.admin_subTopicList);

                    // A new adapter is created on each successful fetch and is given totalTxt.
                    // loadSpin must run after this line because its listener filters through
                    // sub_topic_adapter.
                    sub_topic_adapter = new AdminSubTopicAdapter(Global_Class.admin_subTopicList, getApplicationContext(), totalTxt);
                    subTopicRecyclerView.setAdapter(sub_topic_adapter);
                    totalTxt.setText(""+Global_Class.admin_subTopicList.size());

                    loadSpin(Global_Class.admin_subTopicList);

                    Log.d("MSSGGE", "onResponse: " + res.getMsg());
                    // After a save, this fetch runs while the entry dialog is still open, and a
                    // successful reload closes it.
                    if(myDialog.isShowing())
                    {
                        myDialog.dismiss();
                        sub_topic_adapter.notifyDataSetChanged();
                    }
                    subtopic_layout.setVisibility(View.GONE);
                }
                else
                {
                    subtopic_layout.setVisibility(View.VISIBLE);
                    Log.d("MSSGGE", "onResponse: " + res.getMsg());
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                Log.d("ERRORR", "onFailure: "+t.getMessage());
                progressDialog.dismiss();
                subtopic_layout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Posts one new sub-topic with all form values and the stored session. On success it shows the
     * server message, reloads the list and resets the form to its placeholder texts. On any other
     * reply the dialog stays open with the values entered.
     */
    public void setSubTopic(String lec_id, String topicName, String startTime, String endTime, String compDate,
                            String empId, String fromDate, String toDate, String topic)
    {
        progressDialog.show();

        Call <Admin_Data_Model_Array> call = Rest_api_client.getAdminApi().adminLessonPlanningSetSubTopic(""+School_Config.SCHOOL_ID,
                "set_sub_topic", ""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), ""+lec_id, ""+topicName,
                ""+startTime, ""+endTime, ""+compDate, ""+empId, ""+fromDate, ""+toDate, ""+topic);
        call.enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array res = response.body();
                if(res == null)
                {
                    progressDialog.dismiss();
                    return;
                }

                if(res.getSuccess().equals("TRUE"))
                {
                    Toast.makeText(AdminLessonSubTopicActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d("RESRES", "onResponse: "+res.getMsg());
                    // The reload closes the entry dialog and rebuilds the adapter, the count and
                    // the spinner.
                    getSubTopic(lec_id);
                    // These placeholders must match the strings the submit check treats as empty.
                    topicEdtTxt.setText("");
                    start_time.setText("Start Time");
                    end_time.setText("End Time");
                    comp_date.setText("Select Date");
                }
                else
                {
                    Log.d("RESRES", "onResponse: "+res.getMsg());
                    Toast.makeText(AdminLessonSubTopicActivity.this, res.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("MSSGGE", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Global_Class.mFinder = "13";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global_Class.fDate="";
        Global_Class.tDate= "";
    }

    // true when the end time is not after the start time
    public static boolean CheckTimes(String time, String time2) {
        // Parsing "hh:mm a" reads the AM/PM suffix, so "12:30 PM" compares as 12:30 and
        // "12:30 AM" as 00:30.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Locale.ENGLISH lets the AM and PM suffixes written by the pickers parse whatever the
        // device language is.
        boolean booleanTime = false;
        try {
            // "hh" in the pattern is the 1-12 hour field and "a" the AM/PM field, so the full
            // time of day is compared. Example: "09:00 PM" against "10:00 AM" compares 21:00 with
            // 10:00, so an evening end after a morning start is valid. Equal times count as invalid.
            if(sdf.parse(time2).before(sdf.parse(time)) || sdf.parse(time).compareTo(sdf.parse(time2)) == 0) {
                booleanTime = true;
            }
        }
        catch (ParseException e) {
            // Text that does not match "hh:mm a" ends up here, and the result stays false.
            e.printStackTrace();
        }
        return booleanTime;
    }

    //load spinner
    public void loadSpin(final  ArrayList<Admin_Data_Model> list)
    {
        // Spinner entries are "All" first, then each distinct lecture status in first-seen order.
        // Example: statuses Done, Pending, Done give All, Done, Pending.
        ArrayList<String> list_status = new ArrayList<String>();
        list_status.add("All");
        for (Admin_Data_Model obj : list)
        {
            if(!(list_status.contains(obj.getLectureStatus())))
            {
                list_status.add(obj.getLectureStatus());
            }
        }
        // Rebuilt on every fetch, replacing the previous adapter and listener.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_layout, list_status);
        adapter.setDropDownViewResource(R.layout.spinner_text_drop);
        spinFilter.setAdapter(adapter);

        spinFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "All"; every other position passes its trimmed status text to the
                // adapter's filter.
                if(position > 0)
                {
                    String m = list_status.get(position);
                    // Uses whatever sub_topic_adapter holds when an item is selected, which is the
                    // adapter built by the latest successful fetch.
                    sub_topic_adapter.getFilter().filter(m.trim());
                    Log.d("MMMMMMMMMMMMM", "onItemSelected: "+list_status.get(position));
                }
                else
                {
                    // An empty filter string is used for "All".
                    sub_topic_adapter.getFilter().filter("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
