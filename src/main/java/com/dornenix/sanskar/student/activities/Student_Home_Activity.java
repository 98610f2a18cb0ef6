/*
 * Runs in two steps: init() binds the views and drawer entries, then start() fills the header from
 * the login record saved as JSON and starts the home load and the linked-account lookup. getData()
 * stores the student record globally and splits the notices into reminder, activity and news lists
 * by their type. It then rebuilds the three horizontal adapters through onload() and hides each
 * section that came back empty. The same getData() serves the first load, the pull to refresh and
 * the no-internet dialog's retry. Back closes the drawer first, then needs a second press within
 * two seconds to leave.
 */
package com.dornenix.sanskar.student.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.common.activities.AcademicCalendarActivity;
import com.dornenix.sanskar.common.activities.Change_Password_Activity;
import com.dornenix.sanskar.common.activities.Contact_Us_Activity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.activities.Todays_Birthday_Activity;
import com.dornenix.sanskar.common.adapters.AccountListAdapter;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.data_models.Data_model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model;
import com.dornenix.sanskar.common.data_models.Student_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.adapters.Student_Activity_adapter;
import com.dornenix.sanskar.student.adapters.Student_News_Adapter;
import com.dornenix.sanskar.student.adapters.Student_Reminder_Adapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen for a logged-in student: the profile header, the reminder, activity and news lists
 * (from student_get_all_data, which also gives the student's record kept in
 * Global_Class.student_array_data), a card for each student screen and the navigation drawer.
 */
public class Student_Home_Activity extends AppCompatActivity {

    TextView news_see_more, copyright_text, student_name, class_name, session_name;
    DrawerLayout drawer;
    Toolbar toolbar;
    Student_Activity_adapter student_activity_adapter;
    Student_Reminder_Adapter student_reminder_adapter;
    Student_News_Adapter student_news_adapter;
    ImageView profile_photo;
    RecyclerView recyclerView, recyclerView1, recyclerView2;
    /**
     * Created first in init(), before anything reads the stored login values.
     */
    ShareUtils shareUtils;
    // the no-internet dialog; its refresh button loads the data again
    Dialog dialog;
    /**
     * Shown only before the first load; every getData() reply dismisses it. AccountListAdapter
     * receives it as well.
     */
    ProgressDialog progressDialog;
    LinearLayout news_view, reminder_view, activity_view;
    SwipeRefreshLayout swipeRefreshLayout;
    CardView card_attendance, card_leave_details, card_transport, card_hostel, card_health, card_suggestion, card_event;
    CardView card_library_search, card_issued_books, card_library_history, card_question_paper, card_teachers, card_teachers_feedback, card_counselling, card_online_class;
    private LinearLayout nav_cal, nav_contact, nav_change_pass, nav_share, nav_logout;
    private TextView versionNameTxt, copyrightTxt;
    private LinearLayout accountLayout;
    private RecyclerView accountRecycler;

    // the stored login's user record (name, class, mobile, photo)
    Data_model login_user;
    // the home lists, split by type from the server's notices
    ArrayList<Student_Data_Model> reminder_list = new ArrayList<>();
    ArrayList<Student_Data_Model> activity_list = new ArrayList<>();
    ArrayList<Student_Data_Model> news_list = new ArrayList<>();

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; while it is
     * true, back leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_home);
        // Order matters: start() uses the views, dialogs and shareUtils that init() assigns.
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        Global_Class.BACK_VALUE = "0";
        progressDialog = new Global_Method().ProgressDialog(this);
        // Built here, but its refresh button is only wired in start().
        dialog = new Global_Method().No_INTERNET(Student_Home_Activity.this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        profile_photo = (ImageView) findViewById(R.id.profile_photo);
        student_name = (TextView) findViewById(R.id.student_name);
        class_name = (TextView) findViewById(R.id.class_name);
        session_name = (TextView) findViewById(R.id.session_name);
        news_see_more = (TextView) findViewById(R.id.news_see_more);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        reminder_view = (LinearLayout) findViewById(R.id.reminder_view);
        activity_view = (LinearLayout) findViewById(R.id.activity_view);
        news_view = (LinearLayout) findViewById(R.id.news_view);
        card_attendance = (CardView) findViewById(R.id.card_attendance);
        card_leave_details = (CardView) findViewById(R.id.card_leave_details);
        card_transport = (CardView) findViewById(R.id.card_transport);
        card_hostel = (CardView) findViewById(R.id.card_hostel);
        card_health = (CardView) findViewById(R.id.card_health);
        card_suggestion = (CardView) findViewById(R.id.card_suggestion);
        card_event = (CardView) findViewById(R.id.card_event);
        card_library_search = (CardView) findViewById(R.id.card_library_search);
        card_issued_books = (CardView) findViewById(R.id.card_issued_books);
        card_library_history = (CardView) findViewById(R.id.card_library_history);
        card_question_paper = (CardView) findViewById(R.id.card_question_paper);
        card_teachers = (CardView) findViewById(R.id.card_teachers);
        card_teachers_feedback = (CardView) findViewById(R.id.card_teachers_feedback);
        card_counselling = (CardView) findViewById(R.id.card_counselling);
        card_online_class = (CardView) findViewById(R.id.card_online_class);
        copyright_text = (TextView) findViewById(R.id.copyright_text);
        accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        nav_cal = findViewById(R.id.nav_cal);
        nav_contact = findViewById(R.id.nav_contact);
        nav_change_pass = findViewById(R.id.nav_change_pass);
        nav_share = findViewById(R.id.nav_share);
        nav_logout = findViewById(R.id.nav_logout);
        versionNameTxt = findViewById(R.id.versionNameTxt);
        copyrightTxt = findViewById(R.id.copyrightTxt);

        // the switch-account dialog; getUsers() fills its list
        Dialog accountDialog = new Dialog(this, R.style.full_screen_dialog);
        accountDialog.setContentView(R.layout.swich_account_dialog);
        // The transparent window background lets only the layout's own shape show; the window
        // spans the full width, takes its content's height and sits centred.
        accountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        accountDialog.getWindow().setGravity(Gravity.CENTER);
        accountDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        accountRecycler = accountDialog.findViewById(R.id.accountRecycler);
        findViewById(R.id.nav_switch_acc).setOnClickListener(v -> {
            accountDialog.show();
            // Closes the drawer so it isn't open behind the dialog or when the dialog is
            // dismissed.
            hideDrawer();
        });

        nav_cal.setOnClickListener(v -> {
            startActivity(new Intent(Student_Home_Activity.this, AcademicCalendarActivity.class));
            hideDrawer();
        });

        nav_contact.setOnClickListener(v -> {
            startActivity(new Intent(Student_Home_Activity.this, Contact_Us_Activity.class));
            hideDrawer();
        });

        nav_change_pass.setOnClickListener(v -> {
            startActivity(new Intent(Student_Home_Activity.this, Change_Password_Activity.class));
            hideDrawer();
        });

        nav_share.setOnClickListener(v -> {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The store link is built from the running package's name, so it always names the
            // installed app.
            share.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: "
                    + "https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName());
            share.setType("text/plain");
            startActivity(share);
            hideDrawer();
        });

        nav_logout.setOnClickListener(v -> {
            LogOut();
            hideDrawer();
        });

        // Any exception while reading the package info or setting the text is swallowed, leaving
        // the footer texts as the layout has them.
        try {
            // The range ends at the device clock's current year.
            copyrightTxt.setText("© 2017 - " + Calendar.getInstance().get(Calendar.YEAR) + " Acme Softworks");
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNameTxt.setText("AcmeCampus Educational \n ERP Version : " + versionName);
        } catch (Exception e) {
        }
    }

    private void start() {
        try {
            copyright_text.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + " Acme Campus");
        } catch (Exception e) {
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                R.color.colorPrimary, R.color.colorAccent);

        toolbar.setTitle(School_Config.SCHOOL_NAME);
        setSupportActionBar(toolbar);

        // Adding the toggle as a listener makes its icon follow later opens and closes;
        // syncState() matches it to the drawer's state now.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // the user record saved at login
        login_user = new Gson().fromJson(shareUtils.getUserStringData("MYPRIF_LOGIN_USER_DATA"), Data_Model_Array.class).getData().get(0);
        // Any run of whitespace collapses to one space, e.g. "first   last" becomes "first last".
        student_name.setText(login_user.getName().replaceAll("\\s+", " "));
        class_name.setText("Class : " + login_user.getClass_());
        session_name.setText("Session : " + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"));
        // The stored photo file name is appended to the shared base URL; the placeholder shows
        // while loading and stays if the load fails.
        Picasso.with(getApplicationContext())
                .load(Global_Class.STUDENT_PHOTO_URL + login_user.getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(profile_photo);

        // A retry dismisses the dialog and loads again without the progress dialog.
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getData();
            }
        });

        // The progress dialog covers only the first load; later loads rely on the swipe spinner or
        // nothing.
        progressDialog.show();
        // Runs before the refresh listener is attached; the two don't depend on each other since
        // both only call getData().
        getData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        news_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Student_Home_Activity.this, Student_News_List_Activity.class));
            }
        });

        card_attendance.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Attendance_Activity.class)));
        card_leave_details.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Leave_Activity.class)));
        card_transport.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Transport_Activity.class)));
        card_hostel.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Hostel_Activity.class)));
        card_health.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Health_Report_Activity.class)));
        card_suggestion.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Suggestion_Or_Complain_Activity.class)));
        card_event.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, AcademicCalendarActivity.class)));
        card_library_search.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Library_Search_Activity.class)));
        card_issued_books.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Library_Issued_Book_Activity.class)));
        card_library_history.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Library_History_Activity.class)));
        card_question_paper.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Library_View_Question_Paper_Activity.class)));
        card_teachers.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Teachers_Activity.class)));
        card_teachers_feedback.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Teachers_Feedback_Activity.class)));
        card_counselling.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, Student_Counselling_Activity.class)));
        card_online_class.setOnClickListener(v -> startActivity(new Intent(Student_Home_Activity.this, OnlineClassActivity.class)));

        // fees, work, lessons, time table and exams; a subject list leads to a subject's homework (is_from 2), classwork (3) or lessons (1)
        findViewById(R.id.card_fee).setOnClickListener(v -> startActivity(new Intent(this, Student_Fee_Activity.class)));
        findViewById(R.id.card_home_work).setOnClickListener(v -> startActivity(new Intent(this, Student_Home_Work_Activity.class)));
        findViewById(R.id.card_class_work).setOnClickListener(v -> startActivity(new Intent(this, Student_Class_Work_Activity.class)));
        findViewById(R.id.card_subject_home_work).setOnClickListener(v -> startActivity(new Intent(this, MyClassroomActivity.class).putExtra("is_from", "2")));
        findViewById(R.id.card_subject_class_work).setOnClickListener(v -> startActivity(new Intent(this, MyClassroomActivity.class).putExtra("is_from", "3")));
        findViewById(R.id.card_lessons).setOnClickListener(v -> startActivity(new Intent(this, MyClassroomActivity.class).putExtra("is_from", "1")));
        findViewById(R.id.card_time_table).setOnClickListener(v -> startActivity(new Intent(this, Student_Time_Table_Activity.class)));
        findViewById(R.id.card_exam).setOnClickListener(v -> startActivity(new Intent(this, Student_Exam_Activity.class)));
        findViewById(R.id.card_online_exam).setOnClickListener(v -> startActivity(new Intent(this, OnlineExamActivity.class)));
        // the school's own pages, shown only for school 118, as the employee homes have them
        if (School_Config.SCHOOL_ID.equals("118")) {
            findViewById(R.id.nav_circu).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_result).setVisibility(View.VISIBLE);
            findViewById(R.id.nav_download).setVisibility(View.VISIBLE);
        }
        // Listeners are attached for every school; whether these entries can be reached depends on
        // the visibility set above and in the layout.
        findViewById(R.id.nav_circu).setOnClickListener(v -> openWebPage("Circular", "http://school-portal.example/mobilecircular.aspx"));
        findViewById(R.id.nav_result).setOnClickListener(v -> openWebPage("Competition Results", "http://www.school-portal.example/appresult.aspx"));
        findViewById(R.id.nav_download).setOnClickListener(v -> openWebPage("Download", "http://school-portal.example/mobiledl.aspx"));

        // getUsers() reads login_user.getMobile(), so it must run after login_user is set; an
        // exception while building the call is printed and the switch entry stays as the layout
        // has it.
        try {
            getUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // the reminder and news adapters pick the home's layout while this is not "1"
        Global_Class.CLICK_ACTIVITY_HOME = "0";
        super.onResume();
    }

    /** Loads the student's record and the home lists; on a pull to refresh it loads them again. */
    private void getData() {
        // Sends the school id, the stored user id, type and session, the global token, the stored
        // push token and the package name with each load.
        Call<Student_Data_Model_Array> call = Rest_api_client.getStudentApi().GetStudentData(School_Config.SCHOOL_ID,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                Global_Class.TOKEN,
                shareUtils.getStringData(Global_Class.FIREBASE_TOKEN),
                getPackageName());
        call.enqueue(new Callback<Student_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Student_Data_Model_Array> call, Response<Student_Data_Model_Array> response) {
                // Both indicators stop on every reply, success or not, so neither keeps spinning.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Student_Data_Model_Array body = response.body();
                if (body == null || !"TRUE".equals(body.getSuccess())) {
                    // A missing body shows a fixed message and a failure flag shows the server's
                    // msg; in both cases the lists and sections keep the previous load's contents.
                    Toast.makeText(getApplicationContext(), body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Replaced on each successful load, before the lists are rebuilt.
                Global_Class.student_array_data = body.getData();
                // Cleared first so a refresh doesn't append its notices after the previous load's
                // items.
                reminder_list.clear();
                activity_list.clear();
                news_list.clear();
                // A reply without data2 leaves all three lists empty, so all three sections are
                // hidden.
                if (body.getData2() != null) {
                    // Types match exactly and case-sensitively; any other type, or null, is
                    // dropped. For example, notices typed Reminder, News and Event give one
                    // reminder, one news item and nothing for Event.
                    for (Student_Data_Model notice : body.getData2()) {
                        if ("Reminder".equals(notice.getType())) {
                            reminder_list.add(notice);
                        } else if ("Activity".equals(notice.getType())) {
                            activity_list.add(notice);
                        } else if ("News".equals(notice.getType())) {
                            news_list.add(notice);
                        }
                    }
                }
                // New adapters are made on every load, bound to the same three list objects.
                onload(recyclerView, recyclerView1, recyclerView2, Student_Home_Activity.this);
                // Each section is hidden when its list is empty and shown again once a later load
                // fills it.
                reminder_view.setVisibility(reminder_list.isEmpty() ? View.GONE : View.VISIBLE);
                activity_view.setVisibility(activity_list.isEmpty() ? View.GONE : View.VISIBLE);
                news_view.setVisibility(news_list.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Student_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                // Failure shows the no-internet dialog and keeps whatever the lists showed before.
                dialog.show();
            }
        });
    }

    // bind all data
    public void onload(RecyclerView recyclerView, RecyclerView recyclerView1, RecyclerView recyclerView2, final Activity activity) {
        // activity
        student_activity_adapter = new Student_Activity_adapter(activity_list, activity);
        // recyclerView takes activities, recyclerView1 news and recyclerView2 reminders, so
        // getData() must pass the three views in that order.
        recyclerView.setAdapter(student_activity_adapter);
        // A span count of 1 with HORIZONTAL orientation lays the items side by side in one row
        // that scrolls sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

        // news
        student_news_adapter = new Student_News_Adapter(news_list, activity);
        recyclerView1.setAdapter(student_news_adapter);
        recyclerView1.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

        // reminder
        student_reminder_adapter = new Student_Reminder_Adapter(reminder_list, activity);
        recyclerView2.setAdapter(student_reminder_adapter);
        recyclerView2.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and never counts toward the double press.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            // The first press only opens the two-second window.
            backpress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student__home_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_today_birthday) {
            startActivity(new Intent(Student_Home_Activity.this, Todays_Birthday_Activity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void LogOut() {
        AlertDialog.Builder a_builder = new AlertDialog.Builder(Student_Home_Activity.this);
        a_builder.setTitle(School_Config.SCHOOL_NAME);
        a_builder.setMessage("Are you sure you want to log out from your account?");
        a_builder.setIcon(R.drawable.logo);
        a_builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // sent before the stored login is cleared, since the user id is read from it
                    SendData("Student", "" + shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"));
                } catch (Exception e) {
                }
                // Clears the stored login; the splash screen then starts in a new task with the
                // old one cleared, so back can't return to this screen.
                new Global_Method().LogOutClearData(getApplicationContext(), shareUtils);
                Intent intent = new Intent(Student_Home_Activity.this, Splash_Screen_Activity.class);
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

    private void backpress() {
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The delayed task runs on this thread's looper after 2000 ms; a press after that starts a
        // new window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    // tells the server to stop sending this user's notifications to this phone
    private void SendData(String user_type, String user_id) {
        // Each "" + value turns its argument into a String, giving "null" for a null value.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().Firebase_Send("" + School_Config.SCHOOL_ID, "" + user_id, "" + user_type);
        call.enqueue(new Callback<Data_Model_Array>() {
            // Both outcomes are ignored: nothing on screen depends on whether the server heard.
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
            }
        });
    }

    /** Web_View_Activity reads its title and URL from Global_Class. */
    private void openWebPage(String title, String url) {
        // Both globals must be set before the start, since the web screen reads them rather than
        // intent extras.
        Global_Class.WEB_CLICK_TITLE = title;
        Global_Class.WEB_CLICK_URL = url;
        startActivity(new Intent(Student_Home_Activity.this, Web_View_Activity.class));
        hideDrawer();
    }

    private boolean hideDrawer() {
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /** The accounts linked to the student's mobile; the switch entry shows when there are several. */
    private void getUsers() {
        // Looks up the logins that share the student's mobile number in the current session.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().getLogin_address(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), login_user.getMobile());
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Only more than one entry shows the switch entry; one entry, none, or a missing
                // body hides it.
                if (data_model_array != null && data_model_array.getData() != null && data_model_array.getData().size() > 1) {
                    accountLayout.setVisibility(View.VISIBLE);
                    AccountListAdapter accountListAdapter = new AccountListAdapter(data_model_array.getData(), getApplicationContext(), Student_Home_Activity.this, shareUtils, progressDialog);
                    accountRecycler.setAdapter(accountListAdapter);
                    accountRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                } else {
                    accountLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failed lookup only shows this message; accountLayout keeps its current
                // visibility.
                Toast.makeText(getApplicationContext(), "Please Connect Internet " +
                        "Then Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
