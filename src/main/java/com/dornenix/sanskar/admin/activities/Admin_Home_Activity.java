/*
 * Sets up the admin home screen: one tap action per card, a toast on every failed request, and two
 * server calls. On opening, loadNews fills the news and activities lists. A tap on the students
 * card first fetches the student totals, stores them in Global_Class, and only then opens the
 * student screen. Both time-table cards push a fragment onto the back stack. A back-stack listener
 * keeps the cards and the toolbar title in step with whether a fragment is showing. Logout clears
 * the stored data and restarts the task at the splash screen.
 */
package com.dornenix.sanskar.admin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.adapters.AdminNewsAdapter;
import com.dornenix.sanskar.admin.adapters.Admin_Activity_Adapter;
import com.dornenix.sanskar.admin.fragments.AdminClassTimeTableFragment;
import com.dornenix.sanskar.admin.fragments.AdminEmployeeTimeTableFragment;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of an admin or principal login: one card for each admin screen, logout, and the school's
 * news and activities. The two time tables are fragments, shown here in place of the cards until
 * BACK.
 */
public class Admin_Home_Activity extends AppCompatActivity {

    /**
     * Shared by the home and the time-table fragments: show() sets the fragment's title, and the
     * back-stack listener puts the school name back.
     */
    private Toolbar toolbar;
    /**
     * Hidden while any fragment is on the back stack, so the fragment in R.id.container is not
     * drawn under the cards.
     */
    private View cards;
    private ShareUtils shareUtils;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);

        shareUtils = new ShareUtils(getApplicationContext());
        // Built once and reused on every students tap; openStudents shows it and both of its
        // callbacks dismiss it.
        progressDialog = new Global_Method().ProgressDialog(this);
        cards = findViewById(R.id.cards);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(School_Config.SCHOOL_NAME);
        setSupportActionBar(toolbar);
        // The back-stack count follows show() and BACK. Opening Employee Time Table makes the
        // count 1, which hides the cards. BACK pops it to 0, which shows the cards and restores
        // the school name that show() had replaced.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean home = getSupportFragmentManager().getBackStackEntryCount() == 0;
            cards.setVisibility(home ? View.VISIBLE : View.GONE);
            if (home) toolbar.setTitle(School_Config.SCHOOL_NAME);
        });

        open(R.id.card_classes, Class_Module_Activity.class);
        open(R.id.card_fees, Fee_Module_Activity.class);
        open(R.id.card_attendance, Attendance_Module_Activity.class);
        open(R.id.card_employees, AdminEmployeeListActivity.class);
        open(R.id.card_leave, Leave_Details_Module_Activity.class);
        open(R.id.card_outside_duty, Principal_Emp_OutSide_Duty_Activity.class);
        open(R.id.card_lesson_planning, AdminLessonPlanningActivity.class);
        // The home-work and class-work cards open the same activity; only the "type" extra tells
        // it which list to show.
        open(R.id.card_home_work, new Intent(this, AdminHomeClassWorkActivity.class).putExtra("type", "Home Work"));
        open(R.id.card_class_work, new Intent(this, AdminHomeClassWorkActivity.class).putExtra("type", "Class Work"));
        open(R.id.card_open_classes, AdminOpenClassActivity.class);
        open(R.id.card_complaints, AdminComplaintSuggestionActivity.class);
        open(R.id.card_queries, Admin_Query_Activity.class);
        open(R.id.card_chat_rooms, ChatRoomActivity.class);
        findViewById(R.id.card_students).setOnClickListener(v -> openStudents());
        findViewById(R.id.card_emp_time_table).setOnClickListener(v -> show(new AdminEmployeeTimeTableFragment(), "Employee Time Table"));
        findViewById(R.id.card_class_time_table).setOnClickListener(v -> show(new AdminClassTimeTableFragment(), "Class Time Table"));
        findViewById(R.id.card_logout).setOnClickListener(v -> logOut());
        loadNews();
    }

    private void open(int card, Class<?> screen) {
        open(card, new Intent(this, screen));
    }

    /**
     * The Intent is built once in onCreate, and every tap on the card starts that same Intent.
     */
    private void open(int card, Intent intent) {
        findViewById(card).setOnClickListener(v -> startActivity(intent));
    }

    private void show(Fragment fragment, String title) {
        toolbar.setTitle(title);
        // addToBackStack makes BACK pop the fragment instead of finishing the activity. The
        // back-stack listener runs after the commit is applied, and that is what hides the cards.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(title).commit();
    }

    /** Student_Module_Activity shows the totals in Global_Class.admin_student_data: loads them first. */
    private void openStudents() {
        // Shown before the request so the user cannot tap again while it runs. Each path through
        // onResponse and onFailure dismisses it.
        progressDialog.show();
        Rest_api_client.getAdminApi().GetAdminData(School_Config.SCHOOL_ID, "student_dashboard",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), Global_Class.TOKEN,
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                progressDialog.dismiss();
                Admin_Data_Model_Array body = response.body();
                // Opens the screen only when success equals "TRUE" exactly, with case counting,
                // and data holds at least one record. Any other answer shows the server's msg and
                // leaves the stored totals as they were.
                if (body != null && "TRUE".equals(body.getSuccess()) && !body.getData().isEmpty()) {
                    Global_Class.admin_student_data = body.getData();
                    startActivity(new Intent(Admin_Home_Activity.this, Student_Module_Activity.class));
                } else {
                    // response.body() is null for a non-2xx HTTP answer, which is shown as "server
                    // not responding".
                    Toast.makeText(Admin_Home_Activity.this, body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                progressDialog.dismiss();
                // onFailure gets every Throwable, network or parsing, and always shows the same
                // message.
                Toast.makeText(Admin_Home_Activity.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The school's news (data) and activities (data1), newest first, listed on the home. */
    private void loadNews() {
        // Runs without the progress dialog, so the home stays usable while the lists load. This
        // call also sends the stored Firebase token and the user id.
        Rest_api_client.getAdminApi().GetPrincipalData(School_Config.SCHOOL_ID, "dashboard",
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_SESSION"), Global_Class.TOKEN,
                shareUtils.getStringData(Global_Class.FIREBASE_TOKEN), shareUtils.getUserStringData("MYPRIF_LOGIN_USER_ID"),
                shareUtils.getUserStringData("MYPRIF_LOGIN_USER_TYPE")).enqueue(new Callback<Admin_Data_Model_Array>() {
            @Override
            public void onResponse(Call<Admin_Data_Model_Array> call, Response<Admin_Data_Model_Array> response) {
                Admin_Data_Model_Array body = response.body();
                // A false or missing success leaves both lists empty; data goes to the news list
                // and data1 to the activities list.
                if (body != null && "TRUE".equals(body.getSuccess())) {
                    ((RecyclerView) findViewById(R.id.news_list)).setAdapter(new AdminNewsAdapter(body.getData(), Admin_Home_Activity.this));
                    ((RecyclerView) findViewById(R.id.activity_list)).setAdapter(new Admin_Activity_Adapter(body.getData1(), Admin_Home_Activity.this));
                } else {
                    Toast.makeText(Admin_Home_Activity.this, body == null ? "Server not responding.try again later." : body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Admin_Data_Model_Array> call, Throwable t) {
                // The lists simply stay empty; the request is not retried.
                Toast.makeText(Admin_Home_Activity.this, "Please Connect Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void logOut() {
        new AlertDialog.Builder(this)
                .setTitle(School_Config.SCHOOL_NAME)
                .setMessage("Are you sure you want to log out from your account?")
                .setPositiveButton("YES", (dialog, which) -> {
                    // Cleared before the splash starts, because the splash chooses its next screen
                    // from the stored login data.
                    new Global_Method().LogOutClearData(getApplicationContext(), shareUtils);
                    Intent intent = new Intent(Admin_Home_Activity.this, Splash_Screen_Activity.class);
                    // CLEAR_TASK together with NEW_TASK removes this home and every activity below
                    // it, so BACK from the next screen cannot return to the admin screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                })
                .setNegativeButton("NO", (dialog, which) -> dialog.cancel())
                .show();
    }
}
