/*
 * Drives the admin home screen against the local school server. logIn fills the login form, waits
 * for the session spinner and taps login, and the tests build the next screen from the intent that
 * click started. opens checks that each card leads to the expected activity. The time-table cards
 * are checked to swap a fragment into the container and hide the cards until BACK. The tests share
 * the app's static Global_Class data and its ShareUtils preferences with the screens, so
 * admin_student_data is cleared before the students' card is tapped, and logout is checked through
 * the stored user id.
 */
package com.dornenix.sanskar.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminComplaintSuggestionActivity;
import com.dornenix.sanskar.admin.activities.AdminEmployeeListActivity;
import com.dornenix.sanskar.admin.activities.AdminHomeClassWorkActivity;
import com.dornenix.sanskar.admin.activities.AdminLessonPlanningActivity;
import com.dornenix.sanskar.admin.activities.AdminOpenClassActivity;
import com.dornenix.sanskar.admin.activities.Admin_Home_Activity;
import com.dornenix.sanskar.admin.activities.Admin_Query_Activity;
import com.dornenix.sanskar.admin.activities.Attendance_Module_Activity;
import com.dornenix.sanskar.admin.activities.ChatRoomActivity;
import com.dornenix.sanskar.admin.activities.Class_Module_Activity;
import com.dornenix.sanskar.admin.activities.Fee_Module_Activity;
import com.dornenix.sanskar.admin.activities.Leave_Details_Module_Activity;
import com.dornenix.sanskar.admin.activities.Principal_Emp_OutSide_Duty_Activity;
import com.dornenix.sanskar.admin.activities.Student_Module_Activity;
import com.dornenix.sanskar.admin.fragments.AdminClassTimeTableFragment;
import com.dornenix.sanskar.admin.fragments.AdminEmployeeTimeTableFragment;
import com.dornenix.sanskar.common.activities.Login_Activity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdminHomeTest extends AdminTest {

    /**
     * Login is tapped only once the session spinner has an adapter, because the sessions arrive
     * from the server on the main looper. The method returns started() after the click, which
     * callers treat as the intent of the screen the login opened.
     */
    private Intent logIn(String id, String pass) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Spinner sessions = login.findViewById(R.id.spin_select_session);
        waitFor(() -> sessions.getAdapter() != null);
        ((EditText) login.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return started();
    }

    /**
     * Taps a card and compares class names, so a card that opens the wrong screen fails here. The
     * intent is returned so a caller can read its extras; the home-work and class-work cards open
     * the same activity and differ only in their "type" extra.
     */
    private static Intent opens(Admin_Home_Activity home, int card, Class<?> screen) {
        home.findViewById(card).performClick();
        Intent next = started();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void adminLandsOnTheHomeWhoseCardsOpenTheScreensAndLogsOut() {
        Intent next = logIn("ADMIN01", "admin123");
        assertEquals(Admin_Home_Activity.class.getName(), next.getComponent().getClassName());
        // Built from the login's intent, the home receives the same extras a real start from the
        // login would give it.
        Admin_Home_Activity home = Robolectric.buildActivity(Admin_Home_Activity.class, next).setup().get();

        opens(home, R.id.card_classes, Class_Module_Activity.class);
        opens(home, R.id.card_fees, Fee_Module_Activity.class);
        opens(home, R.id.card_attendance, Attendance_Module_Activity.class);
        opens(home, R.id.card_employees, AdminEmployeeListActivity.class);
        opens(home, R.id.card_leave, Leave_Details_Module_Activity.class);
        opens(home, R.id.card_outside_duty, Principal_Emp_OutSide_Duty_Activity.class);
        opens(home, R.id.card_lesson_planning, AdminLessonPlanningActivity.class);
        // The same activity is checked twice, once per card, and each card must set its own "type"
        // extra.
        assertEquals("Home Work", opens(home, R.id.card_home_work, AdminHomeClassWorkActivity.class).getStringExtra("type"));
        assertEquals("Class Work", opens(home, R.id.card_class_work, AdminHomeClassWorkActivity.class).getStringExtra("type"));
        opens(home, R.id.card_open_classes, AdminOpenClassActivity.class);
        opens(home, R.id.card_complaints, AdminComplaintSuggestionActivity.class);
        opens(home, R.id.card_queries, Admin_Query_Activity.class);
        opens(home, R.id.card_chat_rooms, ChatRoomActivity.class);

        // the students' screen shows the totals that the home loads for it
        Global_Class.admin_student_data.clear();
        // Because the shared list was emptied just before, the total read at index 0 below can
        // only have been added by this click.
        home.findViewById(R.id.card_students).performClick();
        assertEquals(Student_Module_Activity.class.getName(), startedName());
        assertEquals("3", Global_Class.admin_student_data.get(0).getTotalStudent());

        // the time tables take the cards' place until BACK
        home.findViewById(R.id.card_emp_time_table).performClick();
        // Idling 100 ms runs the work the click queued on the main looper, such as the fragment
        // transaction, before the container is inspected.
        idleFor(100);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminEmployeeTimeTableFragment);
        assertEquals(View.GONE, home.findViewById(R.id.cards).getVisibility());
        // BACK once the time table's first answer has come, as a user sees it
        waitFor(() -> ((Spinner) home.findViewById(R.id.time_table_dept_list)).getAdapter() != null);
        // The fragment leaves on BACK, and the cards must come back visible once the looper has
        // run.
        home.onBackPressed();
        idleFor(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cards).getVisibility());
        // The class time table is checked the same way, and it must also fill its spinner before
        // BACK.
        home.findViewById(R.id.card_class_time_table).performClick();
        idleFor(100);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminClassTimeTableFragment);
        waitFor(() -> ((Spinner) home.findViewById(R.id.time_table_class_list)).getAdapter() != null);
        home.onBackPressed();
        idleFor(100);

        // Logout only goes ahead once the confirmation's positive button is tapped. After that,
        // the stored user id reads back as its own key name, which is the value LoginTest expects
        // when no login is stored.
        home.findViewById(R.id.card_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Splash_Screen_Activity.class.getName(), startedName());
        assertEquals("MYPRIF_LOGIN_USER_ID", new ShareUtils(RuntimeEnvironment.getApplication()).getUserStringData("MYPRIF_LOGIN_USER_ID"));
    }

    @Test
    public void principalLandsOnTheAdminHomeAndTheLauncherReturnsThere() {
        // A principal's login leads to the same admin home as an admin's.
        assertEquals(Admin_Home_Activity.class.getName(), logIn("PRIN01", "principal123").getComponent().getClassName());
        // With the principal's login now stored, a fresh launcher must skip the login screen.
        // After idling 2000 ms for its delayed start, it opens the admin home instead.
        Robolectric.buildActivity(Splash_Screen_Activity.class).setup();
        idleFor(2000);
        assertEquals(Admin_Home_Activity.class.getName(), startedName());
    }

    @Test
    public void timeTablesTurnedBeforeTheirFirstAnswerLoadAgain() {
        // The home is built from the admin login's intent and kept as a controller, so that it can
        // be recreated.
        ActivityController<Admin_Home_Activity> home = Robolectric.buildActivity(Admin_Home_Activity.class, logIn("ADMIN01", "admin123")).setup();
        // Each pair holds a card id and the spinner id that the opened time table fills from its
        // first server answer.
        for (int[] table : new int[][]{{R.id.card_emp_time_table, R.id.time_table_dept_list}, {R.id.card_class_time_table, R.id.time_table_class_list}}) {
            home.get().findViewById(table[0]).performClick();
            // Running the pending transaction now puts the fragment in place before recreate. The
            // recreated screen therefore starts from a time table whose first answer has not come
            // yet.
            home.get().getSupportFragmentManager().executePendingTransactions();
            home.recreate();
            // The spinner is looked up on the recreated activity, so it only fills if the rebuilt
            // time table sends its request again.
            waitFor(() -> ((Spinner) home.get().findViewById(table[1])).getAdapter() != null);
            // BACK and a short idle bring the cards back before the next time table is tried.
            home.get().onBackPressed();
            idleFor(100);
        }
    }
}
