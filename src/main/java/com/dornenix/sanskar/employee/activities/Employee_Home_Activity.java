/*
 * Runs the employee home screen. onCreate calls init to bind views and drawer entries, then start
 * to set up the toolbar, drawer toggle, dashboard cards and see-more links, and finally hideItem
 * to reveal drawer entries for particular school IDs. start parses the stored login record into
 * Global_Class.employee_array_data; the header, the chat menu item and the account lookup all read
 * index 0 of that list. Dashboard data is requested through Global_Method.Employee_GetData on
 * launch, on swipe refresh and from the no-internet dialog's retry button, and onload binds the
 * activity, news and reminder lists held in Global_Class to three horizontal lists. A toolbar
 * notification badge is read from DbHandler and updated by a local broadcast receiver that is
 * registered only between onResume and onPause.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.common.activities.AcademicCalendarActivity;
import com.dornenix.sanskar.common.activities.Change_Password_Activity;
import com.dornenix.sanskar.common.activities.Contact_Us_Activity;
import com.dornenix.sanskar.common.activities.GroupChatActivity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.activities.Todays_Birthday_Activity;
import com.dornenix.sanskar.common.adapters.AccountListAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.adapters.Employee_Activity_adapter;
import com.dornenix.sanskar.employee.adapters.Employee_News_Adapter;
import com.dornenix.sanskar.employee.adapters.Employee_Reminder_Adapter;
import com.dornenix.sanskar.notification.DbHandler;
import com.dornenix.sanskar.notification.newcode.NotificationActivity;
import com.dornenix.sanskar.student.activities.Student_News_List_Activity;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Employee_Home_Activity extends AppCompatActivity {

    TextView thought_of_day, news_see_more, reminder_see_more, activity_see_more, copyright_text,designation,employee_name,session_name;
    DrawerLayout drawer;
    Toolbar toolbar;
    Employee_Activity_adapter employee_activity_adapter;
    Employee_Reminder_Adapter employee_reminder_adapter;
    Employee_News_Adapter employee_news_adapter;
    ImageView profile_photo;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    // broadcast receiver
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ShareUtils shareUtils;
    /**
     * Holds the no-internet dialog built by Global_Method in init. The account-switch dialog in
     * init is a separate local variable. getUsers' failure path dismisses this one.
     */
    Dialog dialog;
    ProgressDialog progressDialog;
    LinearLayout news_view, reminder_view, activity_view,my_profile,thought_layout;
    SwipeRefreshLayout swipeRefreshLayout;
    NavigationView navigationView;
    CardView card_attendance, card_student_query, card_time_table, card_leave_details, card_transport, card_home_work, card_class_work, card_my_lecture,
            card_event, card_students_feedback, card_open_class,card_online_exam,card_library;
    /**
     * Assigned only in onCreateOptionsMenu, so it stays null until the menu exists. Every read of
     * it in this class sits inside a try block whose catch swallows the failure.
     */
    TextView noti_count;
    View view_counselling;

    private LinearLayout nav_counselling,nav_circu,nav_result,nav_download,nav_cal,nav_student_health,nav_visitor,nav_contact,nav_change_pass,nav_share,nav_upcoming_event,nav_logout;
    private TextView versionNameTxt,copyrightTxt;

    private LinearLayout accountLayout;
    private RecyclerView accountRecycler;
    private String TAG = "Student_Home_Activity_LOG_TAG";

    /**
     * Set to true by backpress and reset 2000 ms later; while it is true, the next back press
     * leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because every findViewById call there resolves
        // against it.
        setContentView(R.layout.activity_employee_home);

        // init
        init();
        //start
        start();
        // Runs after init so that the nav_ and view_counselling fields it changes are already
        // bound.
        hideItem();
    }

    // init
    private void init() {
        // Created first because the logout handler and start read the stored user ID, session and
        // token through it.
        shareUtils = new ShareUtils(getApplicationContext());
        Global_Class.BACK_VALUE = "0";
        progressDialog = new Global_Method().ProgressDialog(this);
        // This field dialog is the one whose btn_refresh start wires to retry the dashboard
        // request.
        dialog = new Global_Method().No_INTERNET(Employee_Home_Activity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        thought_layout = (LinearLayout) findViewById(R.id.thought_layout);
        thought_of_day = (TextView) findViewById(R.id.thought_of_day);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        my_profile = (LinearLayout) findViewById(R.id.my_profile);
        profile_photo = (ImageView)findViewById(R.id.profile_photo);
        employee_name = (TextView)findViewById(R.id.employee_name);
        designation = (TextView)findViewById(R.id.designation);
        session_name = (TextView)findViewById(R.id.session_name);
        reminder_see_more = (TextView) findViewById(R.id.reminder_see_more);
        activity_see_more = (TextView) findViewById(R.id.activity_see_more);
        news_see_more = (TextView) findViewById(R.id.news_see_more);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        reminder_view = (LinearLayout) findViewById(R.id.reminder_view);
        activity_view = (LinearLayout) findViewById(R.id.activity_view);
        news_view = (LinearLayout) findViewById(R.id.news_view);
        card_attendance = (CardView) findViewById(R.id.card_attendance);
        card_student_query = (CardView) findViewById(R.id.card_student_query);
        card_time_table = (CardView) findViewById(R.id.card_time_table);
        card_leave_details = (CardView) findViewById(R.id.card_leave_details);
        card_home_work = (CardView) findViewById(R.id.card_home_work);
        card_class_work = (CardView) findViewById(R.id.card_class_work);
        card_transport = (CardView) findViewById(R.id.card_transport);
        card_my_lecture = (CardView) findViewById(R.id.card_my_lecture);
        card_online_exam = (CardView) findViewById(R.id.card_online_exam);
        card_event = (CardView) findViewById(R.id.card_event);
        card_students_feedback = (CardView) findViewById(R.id.card_student_health);
        card_open_class = (CardView) findViewById(R.id.card_open_class);
        card_library = (CardView) findViewById(R.id.card_library);
        copyright_text = (TextView) findViewById(R.id.copyright_text);
        accountLayout = (LinearLayout) findViewById(R.id.accountLayout);

        nav_counselling = findViewById(R.id.nav_counselling);
        nav_circu = findViewById(R.id.nav_circu);
        nav_result = findViewById(R.id.nav_result);
        nav_download = findViewById(R.id.nav_download);
        nav_cal = findViewById(R.id.nav_cal);
        nav_student_health = findViewById(R.id.nav_student_health);
        nav_visitor = findViewById(R.id.nav_visitor);
        nav_contact = findViewById(R.id.nav_contact);
        nav_change_pass = findViewById(R.id.nav_change_pass);
        nav_share = findViewById(R.id.nav_share);
        nav_upcoming_event = findViewById(R.id.nav_upcoming_event);
        nav_logout = findViewById(R.id.nav_logout);
        versionNameTxt = findViewById(R.id.versionNameTxt);
        copyrightTxt = findViewById(R.id.copyrightTxt);

        view_counselling = findViewById(R.id.view_counselling);

        // This local Dialog shadows the field of the same name and hosts the account-switch list.
        // The nav_switch_acc entry shows it, while the field keeps the no-internet dialog.
        Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.swich_account_dialog);
        // A transparent window background lets the layout's own shape show. The window is centred,
        // spans the full screen width and wraps its content height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // accountRecycler belongs to the switch dialog's layout, not the activity's, and getUsers
        // fills it later.
        accountRecycler = dialog.findViewById(R.id.accountRecycler);
        findViewById(R.id.nav_switch_acc).setOnClickListener(v -> dialog.show());

        // Each drawer entry starts its screen and then calls hideDrawer, so the drawer is already
        // closed when the user returns.
        nav_student_health.setOnClickListener(v->{
            Intent intent = new Intent(Employee_Home_Activity.this, Student_Health_Record_Activity.class);
            startActivity(intent);
            hideDrawer();
        });

        nav_visitor.setOnClickListener(v->{
            Intent intent = new Intent(Employee_Home_Activity.this, VisitorActivity.class);
            startActivity(intent);
            hideDrawer();
        });

        nav_contact.setOnClickListener(v->{
            Intent intent = new Intent(Employee_Home_Activity.this, Contact_Us_Activity.class);
            startActivity(intent);
            hideDrawer();
        });

        nav_change_pass.setOnClickListener(v->{
            Intent intent = new Intent(Employee_Home_Activity.this, Change_Password_Activity.class);
            startActivity(intent);
            hideDrawer();
        });

        nav_share.setOnClickListener(v->{
            // Builds a plain-text ACTION_SEND intent whose store link is formed from this app's
            // package name, so the link follows the installed package.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: "
                    + "https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName());
            share.setType("text/plain");
            startActivity(share);
            hideDrawer();
        });

        nav_logout.setOnClickListener(v->{
                // LogOut only shows the confirmation dialog; clearing data and navigation happen
                // in its YES handler.
                LogOut();
                hideDrawer();
        });

        nav_counselling.setOnClickListener(v->{
            Intent intent = new Intent(Employee_Home_Activity.this, Employee_Counselling_Activity.class);
            startActivity(intent);
            hideDrawer();
        });

        nav_circu.setOnClickListener(v->{
            // The page title and URL go to Web_View_Activity through Global_Class statics, not
            // intent extras, so they are assigned before startActivity.
            Global_Class.WEB_CLICK_TITLE="Circular";
            Global_Class.WEB_CLICK_URL="http://school-portal.example/mobilecircular.aspx";
            Intent intent1 = new Intent(getApplicationContext(), Web_View_Activity.class);
            // The intent is built from the application context, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            hideDrawer();
        });

        nav_result.setOnClickListener(v->{
            Global_Class.WEB_CLICK_TITLE="Competition Results";
            Global_Class.WEB_CLICK_URL="http://www.school-portal.example/appresult.aspx";
            Intent intent2 = new Intent(getApplicationContext(), Web_View_Activity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
            hideDrawer();
        });

        nav_download.setOnClickListener(v->{
            Global_Class.WEB_CLICK_TITLE="Download";
            Global_Class.WEB_CLICK_URL="http://school-portal.example/mobiledl.aspx";

            Intent intent3 = new Intent(getApplicationContext(), Web_View_Activity.class);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent3);
            hideDrawer();
        });

        nav_cal.setOnClickListener(v->{
            Intent intent4 = new Intent(getApplicationContext(), AcademicCalendarActivity.class);
            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent4);
            hideDrawer();
        });

        try {
            copyrightTxt.setText("© 2017 - "+Calendar.getInstance().get(Calendar.YEAR)+" Acme Softworks");
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNameTxt.setText("AcmeCampus Educational \n ERP Version : "+versionName);
        }catch (Exception e){

        }

    }

    // start
    private void start() {

        // Created here but registered in onResume and unregistered in onPause, so it only reacts
        // while the screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("GenNotification")) {

                    try {
                        // Reloads the unread count from DbHandler. If the database reports 0 while
                        // a notification broadcast has just arrived, the badge shows 1 instead;
                        // for example, a stored count of 0 displays "1" and a count of 4 displays
                        // "4".
                        noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
                        if(noti_count.getText().toString().equals("0")){
                            noti_count.setText("1");
                        }

                        noti_count.setVisibility(View.VISIBLE);
                    }catch (Exception e){ }
                }


            }
        };

        try {
            // Builds the text from the device's current year, so it changes on its own each
            // January.
            copyright_text.setText("© "+Calendar.getInstance().get(Calendar.YEAR)+" Acme Campus");
        }catch (Exception e){

        }

        // swipe refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // set color Scheme
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary, R.color.colorAccent);

        //set action bar
        toolbar.setTitle(School_Config.SCHOOL_NAME);
        // The title is set before setSupportActionBar, and the toolbar then becomes the action bar
        // that onCreateOptionsMenu inflates into.
        setSupportActionBar(toolbar);
        navigationView = (NavigationView)findViewById(R.id.nav_view);


        //set for navigation opener symbol
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Listening to the drawer lets the toggle animate its icon, and syncState makes the icon
        // match the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // gson
        try {
            // Parses the login JSON saved in ShareUtils and keeps its data list globally. A
            // missing or unparsable record is swallowed, leaving whatever list the global already
            // held.
            Global_Class.employee_array_data = new Gson().fromJson(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_DATA"), Data_Model_Array.class).getData();
        } catch (Exception e) {
        }

        // retry from the no internet dialog
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // try catch
                try {
                    // Retry from the no-internet dialog repeats the same request as the launch
                    // call below, re-reading user ID, session and token from ShareUtils each time.
                    new Global_Method().Employee_GetData(
                            Employee_Home_Activity.this,
                            dialog,
                            progressDialog,
                            Global_Class.TOKEN, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                            swipeRefreshLayout,
                            recyclerView,
                            recyclerView1,
                            recyclerView2,
                            thought_layout,
                            thought_of_day,
                            news_view, activity_view, reminder_view,
                            shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // try catch
        try {
            // First dashboard load. The three RecyclerViews are passed in the same order that
            // onload expects: activities, news, then reminders.
            new Global_Method().Employee_GetData(
                    Employee_Home_Activity.this,
                    dialog,
                    progressDialog,
                    Global_Class.TOKEN, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                    swipeRefreshLayout,
                    recyclerView,
                    recyclerView1,
                    recyclerView2,
                    thought_layout,
                    thought_of_day,
                    news_view, activity_view, reminder_view,
                    shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
        }

        //set profile data

        my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Profile_Activity.class);
                startActivity(intent);
            }
        });

        // Relies on employee_array_data holding at least one entry, since get(0) is read with no
        // guard. replaceAll turns each run of whitespace into one space, so "FIRST  \n LAST" shows
        // as "FIRST LAST".
        employee_name.setText(Global_Class.employee_array_data.get(0).getName().replaceAll("\\s+"," "));
        designation.setText(Global_Class.employee_array_data.get(0).getDesignation());
        session_name.setText("Session : "+Global_Class.employee_array_data.get(0).getSession());

        // The student health drawer entry is hidden when the class-teacher value is null or empty.
        if(Global_Class.employee_array_data.get(0).getClassTeacher() == null || Global_Class.employee_array_data.get(0).getClassTeacher().equals("")){
            nav_student_health.setVisibility(View.GONE);
        }


        Log.d(TAG," Name : "+Global_Class.employee_array_data.get(0).getName().replaceAll("\\s+"," "));



        // The photo URL is the global base URL plus the record's photo name. The placeholder shows
        // while loading and also replaces the image if loading fails.
        Picasso.with(getApplicationContext())
                .load(Global_Class.EMPLOYEE_PHOTO_URl+Global_Class.employee_array_data.get(0).getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(profile_photo);


        //see more reminders
        reminder_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the shared flag to "1" only for the reminder list opened from here;
                // onResume sets it back to "0" when this screen returns.
                Global_Class.CLICK_ACTIVITY_HOME="1";
                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Reminder_List_Activity.class);
                startActivity(intent);
            }
        });


        //see more activities
        activity_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Activity_List.class);
                startActivity(intent);

            }
        });

        //see more news
        news_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Employee_Home_Activity.this, Student_News_List_Activity.class);
                startActivity(intent);
            }
        });


        // Pull-to-refresh repeats the same Employee_GetData call and passes swipeRefreshLayout
        // along with the other views.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                //get data
                // try catch
                try {
                    new Global_Method().Employee_GetData(
                            Employee_Home_Activity.this,
                            dialog,
                            progressDialog,
                            Global_Class.TOKEN, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                            swipeRefreshLayout,
                            recyclerView,
                            recyclerView1,
                            recyclerView2,
                            thought_layout,
                            thought_of_day,
                            news_view, activity_view, reminder_view,
                            shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server not responding.try again later.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //click event
        card_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Attendance_Activity.class);
                startActivity(intent);
            }
        });

        card_student_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Home_Activity.this, Select_Class_Activity.class);
                startActivity(intent);
            }
        });

        card_time_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Time_Table_Activity.class);
                startActivity(intent);
            }
        });

        card_leave_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               Intent intent = new Intent(Employee_Home_Activity.this, Employee_Leave_Activity.class);
               startActivity(intent);
            }
        });

        card_transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.CLICK_WORK_SHOW = "Homework";
                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Transport_Activity.class);
                startActivity(intent);
            }
        });

        card_home_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Homework and classwork open the same EMP_Work_Show_Activity; the CLICK_WORK_SHOW
                // value set just before launch is the only difference between them.
                Global_Class.CLICK_WORK_SHOW = "Homework";
                Intent intent = new Intent(Employee_Home_Activity.this, EMP_Work_Show_Activity.class);
                startActivity(intent);
            }
        });

        card_class_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Class.CLICK_WORK_SHOW = "Classwork";
                Intent intent = new Intent(Employee_Home_Activity.this, EMP_Work_Show_Activity.class);
                startActivity(intent);
            }
        });

        card_my_lecture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Employee_Home_Activity.this, Employee_My_Lectures.class);
                startActivity(intent);
            }
        });

        card_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(Employee_Home_Activity.this, AcademicCalendarActivity.class);
                 startActivity(intent);
            }
        });

        card_students_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Home_Activity.this, Student_Feedback_Activity.class);
                startActivity(intent);
            }
        });


        card_open_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Home_Activity.this, OpenClassActivity.class);
                startActivity(intent);
            }
        });

        card_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Employee_Home_Activity.this, Employee_Library_Activity.class);
                startActivity(intent);
            }
        });

        try {
            // The account lookup runs last, after the login record is loaded, because it reads the
            // mobile number from employee_array_data.get(0).
            getUsers();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // refresh the notification badge and register the notification receiver
        try {
            // Refreshes the badge each time the screen returns and hides it when the stored count
            // is 0. Before the menu exists, noti_count is null, and the catch absorbs that.
            noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
            if(noti_count.getText().toString().equals("0")){
                noti_count.setVisibility(View.GONE);
            }
        }catch (Exception e){ }

        // Clears the flag that reminder_see_more sets before it opens the reminder list.
        Global_Class.CLICK_ACTIVITY_HOME = "0";
        super.onResume();
        // Registered after super.onResume and paired with the unregister in onPause, so each
        // resume adds exactly one registration that the next pause removes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("GenNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    // bind all data
    public void onload(RecyclerView recyclerView, RecyclerView recyclerView1, RecyclerView recyclerView2, final Activity activity) {


        // activity
        employee_activity_adapter = new Employee_Activity_adapter(Global_Class.employee_data_model_activitys, activity);
        // Binds to the RecyclerViews passed in, not to this class's fields: the first gets
        // activities, the second news, the third reminders. Each adapter is built fresh from the
        // current Global_Class list on every call.
        employee_activity_adapter.notifyDataSetChanged();
        recyclerView.setAdapter(employee_activity_adapter);
        recyclerView.setHasFixedSize(true);
        // One span in horizontal orientation gives a single row that scrolls sideways; the news
        // and reminder lists below use the same layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);


        // news
        employee_news_adapter = new Employee_News_Adapter(Global_Class.employee_data_model_news, activity);
        employee_news_adapter.notifyDataSetChanged();
        recyclerView1.setAdapter(employee_news_adapter);
        recyclerView1.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView1.setLayoutManager(gridLayoutManager1);

        // reminder
        employee_reminder_adapter = new Employee_Reminder_Adapter(Global_Class.employee_data_model_reminder, activity);
        employee_reminder_adapter.notifyDataSetChanged();
        recyclerView2.setAdapter(employee_reminder_adapter);
        recyclerView2.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false);
        recyclerView2.setLayoutManager(gridLayoutManager2);
    }
        @Override
        public void onBackPressed() {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // An open drawer takes the first back press, and only a closed drawer moves on to the
            // exit check.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                // A press within 2000 ms of the previous one exits through super.onBackPressed.
                // Otherwise backpress arms the flag and shows the hint.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                    return;
                }else {
                    backpress();
                }
            }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.employee__home_, menu);
            // The notification item uses a custom action view, so the badge count and click
            // handling are looked up inside that view.
            final MenuItem menuItem = menu.findItem(R.id.action_notification);
            View actionView = MenuItemCompat.getActionView(menuItem);
            RelativeLayout noti_badge_layout = (RelativeLayout) actionView.findViewById(R.id.showNotification);
            // This is the only place noti_count is assigned; onResume and the broadcast receiver
            // write to this view.
            noti_count = (TextView) actionView.findViewById(R.id.noti_count);
            try {
                noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
                // A count of 0 hides the badge, while any other value keeps it at its layout
                // visibility.
                if(noti_count.getText().toString().equals("0")){
                    noti_count.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }


            // Taps on the custom badge layout are handled here, while onOptionsItemSelected
            // handles the same item id when the menu item itself is selected.
            noti_badge_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Employee_Home_Activity.this, NotificationActivity.class);
                    startActivity(intent);
                }
            });

            return true;

        }


        // menu item selected
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_notification) {
                Intent intent = new Intent(Employee_Home_Activity.this, NotificationActivity.class);
                startActivity(intent);
                return true;
            }

            if(id == R.id.menu_today_birthday){
                startActivity(new Intent(Employee_Home_Activity.this, Todays_Birthday_Activity.class));
                return true;
            }
            if (id == R.id.menu_chat) {
                Intent intent = new Intent(Employee_Home_Activity.this, GroupChatActivity.class);
                // The chat screen receives the employee's teaching-staff value from the first
                // login record as its "type" extra.
                intent.putExtra("type",Global_Class.employee_array_data.get(0).getIstechingstaff());
                startActivity(intent);
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        private void LogOut(){
            // Alert dialog
            AlertDialog.Builder a_builder = new AlertDialog.Builder(Employee_Home_Activity.this);
            a_builder.setTitle(School_Config.SCHOOL_NAME);
            a_builder.setMessage("Are you sure you want to log out from your account?");
            a_builder.setIcon(R.drawable.logo);
            a_builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The logout call to the server runs before LogOutClearData so that the
                        // stored user ID is read while it still exists. Any exception thrown while
                        // building the call is ignored, so logout continues anyway.
                        SendData("Employee",""+shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                    }catch (Exception e){}
                    new Global_Method().LogOutClearData(getApplicationContext(), shareUtils);
                    Intent intent = new Intent(Employee_Home_Activity.this, Splash_Screen_Activity.class);
                    // NEW_TASK together with CLEAR_TASK removes this activity and the rest of the
                    // back stack, so back cannot return to the logged-in screens after the splash
                    // screen opens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
            a_builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            a_builder.show();
        }


        // back press

        private void backpress() {
            // Arms the exit window. The Handler posts to the main thread's looper, and after 2000
            // ms the flag drops back to false, so a second press at 2.5 s shows the hint again
            // instead of exiting.
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

        //send data on server
        private void SendData(String user_type, String user_id){
            // Each argument is prefixed with "" to make it a String; a null user_id therefore
            // becomes the text "null". The call is enqueued asynchronously, and both callbacks
            // ignore the result.
            Call<Data_Model_Array> call = Rest_api_client.getCommonApi().Firebase_Send(""+School_Config.SCHOOL_ID,""+user_id,""+user_type);
            call.enqueue(new Callback<Data_Model_Array>() {
                @Override
                public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                }
                @Override
                public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                }
            });
        }

        // show drawer items only for specific schools
        private void hideItem()
        {
            // Only sets entries to VISIBLE, never hides them. School ID "118" reveals the four web
            // and calendar entries, "26" or "11" reveals counselling and its divider view, and any
            // other ID leaves all of these as the layout defines them.
            if(School_Config.SCHOOL_ID.equals("118")) {
                nav_circu.setVisibility(View.VISIBLE);
                nav_result.setVisibility(View.VISIBLE);
                nav_download.setVisibility(View.VISIBLE);
                nav_cal.setVisibility(View.VISIBLE);
            }else if(School_Config.SCHOOL_ID.equals("26") || School_Config.SCHOOL_ID.equals("11")){
                nav_counselling.setVisibility(View.VISIBLE);
                view_counselling.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks the drawer up again instead of using the field and always returns true after
         * closing the start-side drawer.
         */
        private boolean hideDrawer(){
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }

        private void getUsers(){
            // Asks the server for the accounts tied to this employee's mobile number within the
            // stored session for the configured school.
            Call<Data_Model_Array> call = Rest_api_client.getCommonApi().getLogin_address(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), Global_Class.employee_array_data.get(0).getMobile());
            call.enqueue(new Callback<Data_Model_Array>() {
                @Override
                public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                    Data_Model_Array data_model_array = response.body();
                    // A null body, as with an error response, leaves the account section
                    // unchanged.
                    if (data_model_array == null) return;
                    if (!data_model_array.getData().isEmpty()){
                        // The switch option appears only when more than one account is returned.
                        // Exactly one hides it, and an empty list leaves it untouched; for
                        // example, 2 accounts show the list of 2 inside the switch dialog.
                        if(data_model_array.getData().size() > 1){
                            accountLayout.setVisibility(View.VISIBLE);
                            // The adapter receives this activity, ShareUtils and the progress
                            // dialog along with the account list.
                            AccountListAdapter accountListAdapter = new AccountListAdapter(data_model_array.getData(),getApplicationContext(),Employee_Home_Activity.this,shareUtils,progressDialog);
                            accountListAdapter.notifyDataSetChanged();
                            accountRecycler.setAdapter(accountListAdapter);
                            accountRecycler.setHasFixedSize(true);
                            GridLayoutManager accountGrid = new GridLayoutManager(getApplicationContext(),1);
                            accountRecycler.setLayoutManager(accountGrid);
                        }else {
                            accountLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                    // On network failure the field dialog, the no-internet one, is dismissed, not
                    // the account-switch dialog, and a toast asks the user to connect.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Please Connect Internet " +
                            "Then Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        }




    }
