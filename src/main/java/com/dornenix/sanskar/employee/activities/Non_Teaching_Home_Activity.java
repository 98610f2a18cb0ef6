/*
 * Runs the home screen for non-teaching staff. onCreate calls init, which binds views, builds the
 * switch-account dialog and wires the drawer entries. It then calls start, which restores the
 * logged-in employee from stored JSON, fills the profile header and requests the dashboard data,
 * and finally hideItem. Dashboard loading is handed to Global_Method.Non_Teaching_GetData together
 * with the recycler views, section layouts, swipe layout and both dialogs, and it is triggered the
 * same way at start-up, from the no-internet dialog's refresh button and on pull-to-refresh. Much
 * state moves through static Global_Class fields: the employee list read by the header, menu and
 * account lookup, the web-page title and address, and screen flags.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import retrofit2.Response;

public class Non_Teaching_Home_Activity extends AppCompatActivity {

    Toolbar toolbar;
    DrawerLayout drawer;
    NavigationView navigationView;

    /**
     * noti_count is not bound in init; it is taken from the notification action view in
     * onCreateOptionsMenu, so it stays null until the menu has been built.
     */
    TextView employee_name, designation, thought_of_day, session_name
            , copyright_text, reminder_see_more, activity_see_more, news_see_more, noti_count;
    ImageView profile_photo;

    /**
     * Filled by the dashboard helper and by onload; which list each view shows depends on the
     * order in which the views are passed.
     */
    RecyclerView recyclerView, recyclerView1, recyclerView2;

    Employee_Reminder_Adapter employee_reminder_adapter;
    Employee_Activity_adapter employee_activity_adapter;
    Employee_News_Adapter employee_news_adapter;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * No-internet dialog from Global_Method; its btn_refresh repeats the dashboard request, and
     * getUsers dismisses it when its own request fails.
     */
    Dialog dialog;
    LinearLayout thought_layout, my_profile, reminder_view, activity_view, news_view;
    /**
     * Wrapper over stored user data; the login JSON, user id, session and Firebase token are all
     * read through it.
     */
    ShareUtils shareUtils;
    CardView card_attendance, card_leave_details, card_health
            , card_transport, card_event,card_open_class;

    private String TAG = "Non_Teaching_Home_Activity";
    /**
     * Progress dialog shared by reference with Non_Teaching_GetData and with AccountListAdapter,
     * which both receive this instance.
     */
    ProgressDialog progressDialog;

    /**
     * Recycler inside the switch-account dialog built in init; it has no adapter until getUsers
     * receives more than one record.
     */
    private RecyclerView accountRecycler;
    private LinearLayout nav_circu, nav_visitor, nav_result, nav_download, nav_cal, nav_contact, nav_change_pass, nav_share, nav_logout;
    private TextView copyrightTxt, versionNameTxt;
    private LinearLayout accountLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_teaching_home);

        // Order matters: start reads the toolbar, dialogs and views bound in init, and hideItem
        // changes drawer entries that init looked up.
        init();

        start();

        hideItem();

    }

    private void init() {

        shareUtils = new ShareUtils(getApplicationContext());
        Global_Class.BACK_VALUE = "0";

        // Both dialogs are created before start runs, because start attaches the retry listener to
        // the no-internet dialog and passes both to the dashboard helper.
        progressDialog = new Global_Method().ProgressDialog(this);
        dialog = new Global_Method().No_INTERNET(this);

        toolbar = findViewById(R.id.toolbar);

        thought_layout = findViewById(R.id.thought_layout);
        thought_of_day = findViewById(R.id.thought_of_day);

        drawer = findViewById(R.id.drawer_layout);
        my_profile = findViewById(R.id.my_profile);
        profile_photo = findViewById(R.id.profile_photo);
        employee_name = findViewById(R.id.employee_name);
        designation = findViewById(R.id.designation);
        session_name = findViewById(R.id.session_name);
        reminder_see_more = findViewById(R.id.reminder_see_more);
        activity_see_more = findViewById(R.id.activity_see_more);
        news_see_more = findViewById(R.id.news_see_more);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);

        reminder_view = findViewById(R.id.reminder_view);
        activity_view = findViewById(R.id.activity_view);
        news_view = findViewById(R.id.news_view);

        card_attendance = findViewById(R.id.card_attendance);
        card_health = findViewById(R.id.card_health);
        card_leave_details = findViewById(R.id.card_leave_details);
        card_transport = findViewById(R.id.card_transport);
        card_event = findViewById(R.id.card_event);
        card_open_class=findViewById(R.id.card_open_class);

        copyright_text = findViewById(R.id.copyright_text);

        accountLayout = findViewById(R.id.accountLayout);
        nav_circu = findViewById(R.id.nav_circu);
        nav_visitor = findViewById(R.id.nav_visitor);
        nav_result = findViewById(R.id.nav_result);
        nav_download = findViewById(R.id.nav_download);
        nav_cal = findViewById(R.id.nav_cal);
        nav_contact = findViewById(R.id.nav_contact);
        nav_change_pass = findViewById(R.id.nav_change_pass);
        nav_share = findViewById(R.id.nav_share);
        nav_logout = findViewById(R.id.nav_logout);
        versionNameTxt = findViewById(R.id.versionNameTxt);
        copyrightTxt = findViewById(R.id.copyrightTxt);

        // Built once per activity, full width and content height on a transparent window. It is
        // shown only from the drawer's switch-account entry, and getUsers fills its recycler
        // later.
        final Dialog account_dialog = new Dialog(this, R.style.full_screen_dialog);
        account_dialog.setContentView(R.layout.swich_account_dialog);
        account_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        account_dialog.getWindow().setGravity(Gravity.CENTER);
        account_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountRecycler = account_dialog.findViewById(R.id.accountRecycler);

        findViewById(R.id.nav_switch_acc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account_dialog.show();
            }
        });



        nav_visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, VisitorActivity.class);
                startActivity(intent);
                // Closing the drawer after starting the screen means it is already shut when the
                // user comes back.
                hideDrawer();
            }
        });

        nav_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Contact_Us_Activity.class);
                startActivity(intent);
                hideDrawer();
            }
        });

        nav_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Change_Password_Activity.class);
                startActivity(intent);
                hideDrawer();
            }
        });

        nav_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is built from the app's own package name, so it matches whichever
                // build is installed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                hideDrawer();
            }
        });

        nav_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LogOut only shows a confirmation dialog, and the clearing happens on its YES
                // button, so the drawer closes while that dialog is still open.
                LogOut();
                hideDrawer();
            }
        });

        nav_circu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page reaches Web_View_Activity through these static Global_Class fields
                // rather than intent extras, so both must be set before startActivity. The three
                // entries below follow the same pattern.
                Global_Class.WEB_CLICK_TITLE = "Circular";
                Global_Class.WEB_CLICK_URL = "http://school.example/mobilecircular.aspx";
                Intent intent = new Intent(getApplicationContext(), Web_View_Activity.class);
                // NEW_TASK is needed because the screen is started from the application context,
                // not from this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideDrawer();
            }
        });

        nav_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.WEB_CLICK_TITLE = "Competition Results";
                Global_Class.WEB_CLICK_URL = "http://www.school.example/appresult.aspx";
                Intent intent = new Intent(getApplicationContext(), Web_View_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideDrawer();
            }
        });

        nav_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.WEB_CLICK_TITLE = "Download";
                Global_Class.WEB_CLICK_URL = "http://school.example/mobiledl.aspx";
                Intent intent = new Intent(getApplicationContext(), Web_View_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideDrawer();
            }
        });

        nav_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.WEB_CLICK_TITLE = "Calendar";
                Global_Class.WEB_CLICK_URL = "http://school.example/mobilecal.aspx";
                Intent intent = new Intent(getApplicationContext(), Web_View_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideDrawer();
            }
        });

        try {
            copyrightTxt.setText("© 2017 - " + Calendar.getInstance().get(Calendar.YEAR) + " Acme Software");
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNameTxt.setText("App Version : " + versionName);
        } catch (Exception e) {
        }

    }

    private void start() {


        try {
            // Footer in the main content, showing only the current year; any failure is swallowed.
            copyright_text.setText("© " + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " Bluebird Apps");
        } catch (Exception e) {
        }


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorAccent);


        toolbar.setTitle(School_Config.SCHOOL_NAME);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's home icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        try {
            // Restores the employee list from the JSON saved under MYPRIF_LOGIN_USER_DATA into
            // Global_Class.employee_array_data. A parse error is swallowed and leaves whatever
            // value that field already held.
            String json_string = shareUtils.getUserStringData("MYPRIF_LOGIN_USER_DATA");
            Gson gson = new Gson();
            Data_Model_Array dt = gson.fromJson(json_string, Data_Model_Array.class);
            Global_Class.employee_array_data = dt.getData();
        } catch (Exception e) {
        }

        // Retry path for the no-internet dialog: it repeats the start-up request with the same
        // stored user id, session and Firebase token.
        dialog.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new Global_Method().Non_Teaching_GetData(Non_Teaching_Home_Activity.this,
                            dialog, progressDialog, Global_Class.TOKEN,
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                            swipeRefreshLayout, recyclerView, recyclerView1, recyclerView2
                            , thought_of_day, news_view, activity_view, reminder_view
                            , shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN), thought_layout);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        try {
            // Initial dashboard load. The helper is given the views it fills and the dialogs it
            // shows, so this activity does not read the response itself.
            new Global_Method().Non_Teaching_GetData(this,
                    dialog, progressDialog, Global_Class.TOKEN,
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                    shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                    swipeRefreshLayout, recyclerView, recyclerView1, recyclerView2
                    , thought_of_day, news_view, activity_view, reminder_view
                    , shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN), thought_layout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        my_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Profile_Activity.class);
                startActivity(intent);
            }
        });


        // The header reads only the first employee record, so employee_array_data must hold at
        // least one entry. Runs of whitespace in the name collapse to one space, so a name with
        // three spaces between two words shows with one.
        employee_name.setText(Global_Class.employee_array_data.get(0).getName().replaceAll("\\s+", " "));
        designation.setText(Global_Class.employee_array_data.get(0).getDesignation());
        session_name.setText("Session : " + Global_Class.employee_array_data.get(0).getSession());
        Log.d(TAG, " Name : " + Global_Class.employee_array_data.get(0).getName().replaceAll("\\s+", " "));

        // The photo address is the base Global_Class.EMPLOYEE_PHOTO_URl plus the stored file name.
        // The placeholder shows while loading and stays if the load fails.
        Picasso.with(getApplicationContext())
                .load(Global_Class.EMPLOYEE_PHOTO_URl + Global_Class.employee_array_data.get(0).getPhoto())
                .placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder)
                .into(profile_photo);


        reminder_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the reminder list was opened from this home screen; onResume sets the
                // flag back to "0" when this screen returns.
                Global_Class.CLICK_ACTIVITY_HOME = "1";
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Reminder_List_Activity.class);
                startActivity(intent);
            }
        });

        activity_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Activity_List.class);
                startActivity(intent);
            }
        });

        news_see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Student_News_List_Activity.class);
                startActivity(intent);
            }
        });

        // Pull-to-refresh repeats the start-up request. Nothing here stops the refresh indicator;
        // the swipe layout is handed to the helper along with the views it refreshes.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    new Global_Method().Non_Teaching_GetData(Non_Teaching_Home_Activity.this,
                            dialog, progressDialog, Global_Class.TOKEN,
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                            shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"),
                            swipeRefreshLayout, recyclerView, recyclerView1, recyclerView2
                            , thought_of_day, news_view, activity_view, reminder_view
                            , shareUtils.getUserStringData(Global_Class.FIREBASE_TOKEN), thought_layout);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        card_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Attendance_Activity.class);
                startActivity(intent);
            }
        });


        card_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Health_Activity.class);
                startActivity(intent);
            }
        });

        card_leave_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Leave_Activity.class);
                startActivity(intent);
            }
        });

        card_transport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global_Class.CLICK_WORK_SHOW = "Homework";
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, Employee_Transport_Activity.class);
                startActivity(intent);
            }
        });

        card_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Non_Teaching_Home_Activity.this, AcademicCalendarActivity.class);
                startActivity(intent);
            }
        });

        card_open_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Non_Teaching_Home_Activity.this,OpenClassActivity.class);
                startActivity(intent);
            }
        });

        // The account lookup runs last because it reads the mobile number from the first employee
        // record restored above. A synchronous exception, such as one from an empty list, is
        // caught here.
        try {
            getUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        try {
            // Before the menu exists, noti_count is null, so this throws and the catch skips the
            // badge update. The count comes from the local DbHandler, and a count of "0" hides the
            // badge.
            noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
            if (noti_count.getText().toString().equals("0")) {
                noti_count.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        // Clears the flag set by the reminder see-more click, so it reads "1" only while that list
        // is open after being launched from here.
        Global_Class.CLICK_ACTIVITY_HOME = "0";
        super.onResume();
    }


    /**
     * Builds a fresh adapter for each row from the Global_Class lists: the first view gets
     * activities, the second news and the third reminders. Each view uses a one-span horizontal
     * GridLayoutManager, which lays its items out as a single row that scrolls sideways. The given
     * activity serves as the context for the adapters and the layouts.
     */
    public void onload(RecyclerView recyclerView, RecyclerView recyclerView1, RecyclerView recyclerView2, Activity activity) {
        employee_activity_adapter = new Employee_Activity_adapter(Global_Class.employee_data_model_activitys, activity);
        employee_activity_adapter.notifyDataSetChanged();
        recyclerView.setAdapter(employee_activity_adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

        employee_news_adapter = new Employee_News_Adapter(Global_Class.employee_data_model_news, activity);
        employee_news_adapter.notifyDataSetChanged();
        recyclerView1.setAdapter(employee_news_adapter);
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));


        employee_reminder_adapter = new Employee_Reminder_Adapter(Global_Class.employee_data_model_reminder, activity);
        employee_reminder_adapter.notifyDataSetChanged();
        recyclerView2.setAdapter(employee_reminder_adapter);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

    }


    @Override
    public void onBackPressed() {
        // The drawer is looked up again by id instead of using the field. An open drawer is closed
        // first, and only a press with the drawer closed counts toward exiting.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Exiting needs two presses within two seconds: the first sets the flag through
            // backpress, and a second press while it is still set runs the default back action.
            // For example, presses at 0 s and 1.5 s leave the screen, while presses at 0 s and 2.5
            // s only show the hint again.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            backpress();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.employee__home_, menu);

        // The notification item uses a custom action view, whose clicks do not reach
        // onOptionsItemSelected, so the listener below opens the notification screen directly.
        View notification_item = MenuItemCompat.getActionView(menu.findItem(R.id.action_notification));

        RelativeLayout showNotification = notification_item.findViewById(R.id.showNotification);

        // noti_count is first assigned here; onResume can only update the badge after this point.
        noti_count = notification_item.findViewById(R.id.noti_count);
        try {
            noti_count.setText(String.valueOf(new DbHandler(getApplicationContext()).GetNoti()));
            if (noti_count.getText().toString().equals("0")) {
                noti_count.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        showNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Non_Teaching_Home_Activity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_notification) {
            startActivity(new Intent(Non_Teaching_Home_Activity.this, NotificationActivity.class));
            return true;
        } else if (id == R.id.menu_chat) {
            Intent intent = new Intent(Non_Teaching_Home_Activity.this, GroupChatActivity.class);
            // The chat screen receives the first employee record's teaching-staff value under the
            // "type" extra.
            intent.putExtra("type", Global_Class.employee_array_data.get(0).getIstechingstaff());
            startActivity(intent);
            return true;
        } else if (id == R.id.menu_today_birthday) {
            startActivity(new Intent(Non_Teaching_Home_Activity.this, Todays_Birthday_Activity.class));
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Confirms before logging out; NO only cancels the dialog and leaves everything as it was.
     */
    private void LogOut() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(School_Config.SCHOOL_NAME);
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to log out from your account?")
                .setIcon(R.drawable.logo)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // Reports the logout to the server before LogOutClearData is handed
                            // shareUtils, so the user id is read first. Appending "" turns a null
                            // id into the text "null". A failure here is ignored and does not stop
                            // the logout.
                            SendData("Employee", shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID") + "");
                        } catch (Exception ex) {
                        }

                        new Global_Method().LogOutClearData(getApplicationContext(), shareUtils);
                        Intent intent = new Intent(Non_Teaching_Home_Activity.this, Splash_Screen_Activity.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it,
                        // so pressing back from the splash screen cannot return to the logged-in
                        // home.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Stays true for two seconds after a first back press; onBackPressed reads it.
     */
    boolean doubleBackToExitPressedOnce = false;

    private void backpress() {
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler posts to the thread it is created on, here the main thread, so the reset
        // runs there 2000 ms later whether or not the user presses back again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void SendData(final String user_type, final String user_id) {

        // Fire-and-forget: both callbacks are empty, so neither the reply nor a failure has any
        // effect. Each + "" turns its argument into a string.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi().Firebase_Send(School_Config.SCHOOL_ID + "", user_id + ""
                , user_type + "");
        call.enqueue(new retrofit2.Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

            }
        });
    }

    // Web page entries in the drawer are only shown for school 118
    private void hideItem() {
        // Only makes the four entries visible and never hides them, so for other schools their
        // visibility is whatever the layout sets.
        if (School_Config.SCHOOL_ID.equals("118")) {
            nav_circu.setVisibility(View.VISIBLE);
            nav_result.setVisibility(View.VISIBLE);
            nav_download.setVisibility(View.VISIBLE);
            nav_cal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the start-side drawer, found by id each time; the drawer entries call it after
     * launching their screen.
     */
    private boolean hideDrawer() {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    private void getUsers() {

        // Looks up records for this school, the stored session and the first employee's mobile
        // number; the result decides whether account switching is offered.
        Call<Data_Model_Array> call = Rest_api_client.getCommonApi()
                .getLogin_address(School_Config.SCHOOL_ID, shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION")
                        , Global_Class.employee_array_data.get(0).getMobile());
        call.enqueue(new retrofit2.Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array dt = response.body();
                // A null body or an empty list changes nothing. Two or more records show the
                // switch entry and fill the dialog's list, and exactly one record hides the entry.
                // For example, a reply with 3 records gives 3 rows in the dialog.
                if (dt != null && !dt.getData().isEmpty()) {
                    if (dt.getData().size() > 1) {

                        accountLayout.setVisibility(View.VISIBLE);

                        // The adapter receives this activity, shareUtils and the shared progress
                        // dialog; a one-column grid gives a plain vertical list.
                        AccountListAdapter adapter = new AccountListAdapter(dt.getData(), getApplicationContext(), Non_Teaching_Home_Activity.this, shareUtils, progressDialog);
                        adapter.notifyDataSetChanged();
                        accountRecycler.setAdapter(adapter);
                        accountRecycler.setHasFixedSize(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        accountRecycler.setLayoutManager(gridLayoutManager);
                    } else {
                        accountLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On a network failure, the no-internet dialog is dismissed and a toast is shown
                // instead.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please Connect Internet Then Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
