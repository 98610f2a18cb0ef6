/*
 * Shows the school's academic calendar as a month grid with coloured event dots above a list of
 * events. On creation it fetches every event once from the server and caches the result in the
 * shared Global_Class.event_array_data. It then fills the list with the current month's events and
 * marks each event's day on the grid. Later month scrolls refilter that cache instead of calling
 * the server again, while a tap on a day replaces the list with the grid's own events for that
 * day. The adapter reads allEvents directly, so each change is followed by a notify call and a
 * placeholder toggle for the empty case.
 */
package com.dornenix.sanskar.common.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.adapters.AcademicCalendarAdapter;
import com.dornenix.sanskar.common.adapters.AcademicModel;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicCalendarActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView monthTxt;
    private ImageView monthPrev,monthNext;
    private RecyclerView recyclerView;
    private AcademicCalendarAdapter academicCalendarAdapter;
    private ProgressDialog progressDialog;
    ShareUtils shareUtils;
    private LinearLayout academic_cal_placeholder;

    /**
     * Reused by addEvents for every event; each call resets it to the current date first, so no
     * day or month carries over between events.
     */
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    /**
     * Only used for log output.
     */
    private SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a",Locale.getDefault());
    /**
     * Format of the month label, such as a three-letter month, a dash and the four-digit year.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy",Locale.getDefault());
    private SimpleDateFormat dateYearChange = new SimpleDateFormat("yyyy",Locale.getDefault());
    /**
     * Gives the month as 1 to 12 with no leading zero, which is the form compared against the
     * server month plus one.
     */
    private SimpleDateFormat dateMonthChange = new SimpleDateFormat("M",Locale.getDefault());

    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter only shows
     * changes after a notify call.
     */
    private List<AcademicModel> allEvents;
    /**
     * Event names already added for the shown month, used to skip repeats; two events with the
     * same name in one month show only the first.
     */
    private List<String> allEvents2;
    private CompactCalendarView compactCalendarView;
    /**
     * Copy of every event put on the grid, all in orange; the grid itself holds the colour chosen
     * by type.
     */
    List<Event> events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academic_calendar);
        init();
    }

    private void init(){
        shareUtils=new ShareUtils(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        monthTxt = (TextView) findViewById(R.id.monthTxt);
        monthPrev = (ImageView) findViewById(R.id.monthPrev);
        monthNext = (ImageView) findViewById(R.id.monthNext);
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        academic_cal_placeholder = (LinearLayout) findViewById(R.id.academic_cal_placeholder);
        progressDialog= new Global_Method().ProgressDialog(AcademicCalendarActivity.this);

        compactCalendarView.setUseThreeLetterAbbreviation(false);
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);
        compactCalendarView.setIsRtl(false);
        compactCalendarView.displayOtherMonthDays(false);
        compactCalendarView.shouldSelectFirstDayOfMonthOnScroll(false);

       events=new ArrayList<>();
        allEvents=new ArrayList<>();
        allEvents2=new ArrayList<>();

        // The adapter keeps a reference to allEvents, so later edits to that list reach it without
        // a new adapter.
        academicCalendarAdapter = new AcademicCalendarAdapter(allEvents, getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.academic_details_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(academicCalendarAdapter);

        toolbar.setTitle("Academic Calendar");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled (true);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       // The label starts at the first month the grid displays.
       monthTxt.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

       monthNext.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The placeholder check below reads allEvents as it stands after the scroll; the
               // list is rebuilt for the new month in onMonthScroll.
               compactCalendarView.scrollRight();
               academicCalendarAdapter.notifyDataSetChanged();
               if(allEvents.isEmpty()){
                   academic_cal_placeholder.setVisibility(View.VISIBLE);
               }
               else{
                   academic_cal_placeholder.setVisibility(View.GONE);
               }
           }
       });

       monthPrev.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               compactCalendarView.scrollLeft();
               academicCalendarAdapter.notifyDataSetChanged();
               if(allEvents.isEmpty()){
                   academic_cal_placeholder.setVisibility(View.VISIBLE);
               }
               else{
                   academic_cal_placeholder.setVisibility(View.GONE);
               }
           }
       });

        // The request runs asynchronously, so this catch only covers errors raised while starting
        // it, and it just closes the dialog.
        try {

            getData();
            compactCalendarView.invalidate();
        }
        catch (Exception e){
            progressDialog.dismiss();
        }
        // enqueue returns before the response arrives, so on first load allEvents is still empty
        // here and the placeholder shows until getCurrentMonthEvents fills the list.
        if(allEvents.isEmpty()){
            academic_cal_placeholder.setVisibility(View.VISIBLE);
        }
        else{
            academic_cal_placeholder.setVisibility(View.GONE);
        }
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date date) {

                monthTxt.setText(dateFormatForMonth.format(date));
                // Events the grid holds for the tapped day; their data is the comma-joined string
                // built in getData.
                List<Event> events = compactCalendarView.getEvents(date);

                Log.d("YUYUYU","inside onclick " + dateFormatForDisplaying.format(date));
                if(events.isEmpty()) {
                    academic_cal_placeholder.setVisibility(View.VISIBLE);
                }
                else{
                    academic_cal_placeholder.setVisibility(View.GONE);
                }
                if (events != null) {
                    // The list is replaced rather than appended to, so it shows only the tapped
                    // day's events.
                    allEvents.clear();
                    for (Event item:events) {
                        String data=(String) item.getData();
                        // event data is "name,date,type,tofromdate"
                        String[] separated = data.split(",", -1);
                        // Splitting with limit -1 keeps empty trailing fields, and the name is
                        // rejoined from all but the last three parts so a comma inside it
                        // survives. For "Fair, Day,d1,E,t1", n is 5, the name is "Fair, Day", the
                        // date "d1", the type "E" and tofromdate "t1".
                        int n = separated.length;
                        String eventName= TextUtils.join(",", Arrays.copyOfRange(separated, 0, n - 3));
                        String eventDate= separated[n - 3];
                        String eventType= separated[n - 2];
                        String tofromdate= separated[n - 1];
                        Log.d("TYTYTY", "onDayClick: "+separated[2]);
                        Log.d("RTRTRT", "eventName: "+separated[0]+" eventDate: "+separated[1]+" eventType: "+separated[2]);
                        allEvents.add(new AcademicModel(eventName, eventDate, eventType, tofromdate));
                    }
                    academicCalendarAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMonthScroll(Date date) {
                // Both lists are emptied first, so the name check starts afresh for the new month.
                allEvents.clear();
                allEvents2.clear();
                academicCalendarAdapter.notifyDataSetChanged();
                 monthTxt.setText(dateFormatForMonth.format(date));
                Log.d("YTYTYT", "onMonthScroll: "+date);
                Log.d("UVUVUV", "onMonth: "+dateMonthChange.format(date));
                Log.d("UVUVUV", "onYear: "+dateYearChange.format(date));


                // month is 1 to 12 with no leading zero and year is four digits, matching the
                // strings compared below.
                String month=dateMonthChange.format(date);
                String year=dateYearChange.format(date);
                // Filters the list cached by the last response instead of sending a new request.
                if(!Global_Class.event_array_data.isEmpty()) {
                    Log.d("EREERE", "onMonth: "+dateMonthChange.format(date));
                    Log.d("EREERE", "onYear: "+dateYearChange.format(date));
                    for (Data_model item : Global_Class.event_array_data) {
                        Log.d("QPQPQP", "Filter_Data: "+Integer.valueOf(item.getMonth())+","+item.getYear());

                        // server months are zero-based
                        int monthIn = Integer.valueOf(item.getMonth()) + 1;
                        // For a server month of "0", monthIn is 1, which matches January's "1".
                        Log.d("RYRYRY", "monthIn: "+monthIn);
                          // year is compared as a string after a trim, as addEvents trims the
                          // year before parsing it.
                          if (month.equals(String.valueOf(monthIn))&&year.equals(item.getYear().trim())){
                              if(!allEvents2.contains(item.getEventName())){
                                  allEvents2.add(item.getEventName());
                                Log.d("THTHTH", "Filter_Data: "+item.getMonth()+","+item.getYear());
                                Log.d("IOIOIO", "Month_Data: "+item.getEventName()+","+item.geteDate()+","+item.getType()+","+item.getTofromodate());
                            allEvents.add(new AcademicModel(item.getEventName(),item.geteDate(),item.getType(),item.getTofromodate()));

                            // Sorting after each insert keeps the list ordered by the date string;
                            // the order is by text, not by calendar value.
                            Collections.sort(allEvents, new Comparator<AcademicModel>() {
                                @Override
                                public int compare(AcademicModel o1, AcademicModel o2) {
                                    return o1.getEventDate().compareTo(o2.getEventDate());
                                }
                            });

                                // A new adapter over the same allEvents list is attached each time
                                // an event is added.
                                academicCalendarAdapter = new AcademicCalendarAdapter(allEvents, getApplicationContext());
                                recyclerView.setAdapter(academicCalendarAdapter);

                            academicCalendarAdapter.notifyDataSetChanged();
                        }}


                    }
                }

                if(allEvents.isEmpty()) {
                    academic_cal_placeholder.setVisibility(View.VISIBLE);
                }
                else{
                    academic_cal_placeholder.setVisibility(View.GONE);
                }

            }
        });




    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDayClick can set the label from a tapped date, so coming back to the screen resets it
        // to the month the grid displays.
        monthTxt.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
    }

    /**
     * Fetches all events for this school, using the session and user type stored at login; the
     * dialog shown here is closed on the response paths and on failure.
     */
    private void getData(){
        progressDialog.show();
        Rest_api_client.getCommonApi().getEvents_1(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE")).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                // A null body (for example on an HTTP error) loads nothing and only closes the
                // dialog.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                // Kept in the shared static so that onMonthScroll can refilter it later without
                // another request.
                Global_Class.event_array_data = response.body().getData();
                // Fills the list for the current month first; the loop below then puts one dot per
                // event on the grid.
                getCurrentMonthEvents();

                for (Data_model item : Global_Class.event_array_data) {
                    Log.d("YIYIYI", "onResponse: "+item.getType());
                    Log.d("YEARS", "onResponse: "+item.getYear());
                    // Month, year and day must be integer strings, and the month stays zero-based
                    // to match Calendar.MONTH. The four fields are joined with commas into the
                    // event data that onDayClick splits again.
                    addEvents(Integer.parseInt(item.getMonth()),Integer.parseInt(item.getYear().trim()),
                            item.getEventName()+","+item.geteDate()+","+item.getType()+","+item.getTofromodate(),Integer.parseInt(item.getDayDate()));
                    compactCalendarView.invalidate();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Connect Internet", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Places one event on the grid at the given day of the zero-based month and year. The calendar
     * starts on day 1 of that month and is moved forward by day minus 1, so month 2 and day 15
     * give 15 March. A month outside 0 to 11 or a day outside 0 to 31 matches no loop step and
     * adds nothing; a negative month or year leaves the current one in place.
     */
    private void addEvents(int month, int year,String event,int day) {
        // Resetting to today and to day 1 before setting the month stops a late day such as the
        // 31st from rolling into the following month when the target month is shorter.
        currentCalender.setTime(new Date());
        currentCalender.set(Calendar.DAY_OF_MONTH, 1);

        if(month > -1) {
            currentCalender.set(Calendar.MONTH, month);
        }

        if(year > -1) {
            currentCalender.set(Calendar.YEAR, year);
        }

        for(int i = 0; i < 12; i++) {

           if(month == i) {

               for (int j = 0; j <= 31; j++){
                   if (day==j){
                       currentCalender.add(Calendar.DATE, j-1);
                       long milisecond = currentCalender.getTimeInMillis();

                       Log.d("UIUIUI", "addEvents: "+j);
                       Log.d("BNBNBN", "Data: "+event);

                       String[] separated = event.split(",");
                       // The third field is the type; "H" selects orange below and any other value
                       // selects green.
                       String eventType= separated[2];

                       events.add(new Event(getResources().getColor(R.color.orange_color),milisecond, event));
                       Log.d("LMLMLM", "addEvents: "+events);

                       // holidays are orange, other events green
                       if(eventType.equals("H")){
                           compactCalendarView.addEvent(new Event(getResources().getColor(R.color.orange_color),milisecond, event));
                       }
                       else {
                           compactCalendarView.addEvent(new Event(getResources().getColor(R.color.green_color),milisecond, event));
                       }


                   }
               }


           }
        }
    }

    /**
     * Fills allEvents with the cached events whose month and year match today's, using the same
     * zero-based month shift and name check as onMonthScroll. The adapter and placeholder are only
     * touched when an event is added, so if nothing matches the screen keeps its prior state.
     */
    private void getCurrentMonthEvents(){

        Date date2 = Calendar.getInstance().getTime();
        Log.d("NJNJNJ", "init: "+date2);


        // Only used for the log line below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd");
        String strDate =  dateFormat.format(date2);
        Log.d("HJHJHJ", "Current Date: "+strDate);

        String month=dateMonthChange.format(date2);
        String year=dateYearChange.format(date2);
        Log.d("CVCVCV", "month: "+month+"year: "+year);

        if(!Global_Class.event_array_data.isEmpty()) {
            for (Data_model item : Global_Class.event_array_data) {
                Log.d("QPQPQP", "Filter_Data: "+Integer.valueOf(item.getMonth())+","+item.getYear());

                // server months are zero-based
                int monthIn = Integer.valueOf(item.getMonth()) + 1;
                Log.d("RYRYRY", "monthIn: "+monthIn);
                if (month.equals(String.valueOf(monthIn))&&year.equals(item.getYear().trim())){
                    if(!allEvents2.contains(item.getEventName())){
                        allEvents2.add(item.getEventName());
                        Log.d("THTHTH", "Filter_Data: "+item.getMonth()+","+item.getYear());
                        Log.d("IOIOIO", "Month_Data: "+item.getEventName()+","+item.geteDate()+","+item.getType()+","+item.getTofromodate());
                        allEvents.add(new AcademicModel(item.getEventName(),item.geteDate(),item.getType(),item.getTofromodate()));

                        Collections.sort(allEvents, new Comparator<AcademicModel>() {
                            @Override
                            public int compare(AcademicModel o1, AcademicModel o2) {
                                return o1.getEventDate().compareTo(o2.getEventDate());
                            }
                        });

                        academicCalendarAdapter = new AcademicCalendarAdapter(allEvents, getApplicationContext());
                        recyclerView.setAdapter(academicCalendarAdapter);

                        academicCalendarAdapter.notifyDataSetChanged();
                        if(allEvents.isEmpty()) {
                            academic_cal_placeholder.setVisibility(View.VISIBLE);
                        }
                        else{
                            academic_cal_placeholder.setVisibility(View.GONE);
                        }

                    }}


            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the lists are cleared on exit; the cached Global_Class.event_array_data is left as
        // it is.
        allEvents.clear();
        allEvents2.clear();
    }
}
