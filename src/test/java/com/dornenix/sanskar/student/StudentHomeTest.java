/*
 * Checks the student home end to end. logIn drives the real login screen and builds the home from
 * the intent it starts, treating the reminder list's adapter as the sign that the data has loaded.
 * One test checks the student record, the three notice lists, an activity's pictures and a
 * pull-to-refresh after a reminder is added on the server. The other switches to a linked sibling
 * account, checks that the splash screen then routes to the home, and logs out back to the login
 * screen.
 */
package com.dornenix.sanskar.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.activities.Login_Activity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Notice_Show_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentHomeTest extends ServerTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Logs in on the login screen and opens the home it routes to. */
    private Student_Home_Activity logIn(String id, String pass) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Spinner sessions = login.findViewById(R.id.spin_select_session);
        // Waiting for the session spinner's adapter keeps the login from being submitted before
        // the sessions have loaded.
        waitFor(() -> sessions.getAdapter() != null);
        ((EditText) login.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        // the screen the login opens; the permission request the login screen may start first is passed over
        waitFor(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            // An intent without a component, such as a permission request, is consumed so that the
            // next poll sees the intent behind it.
            if (next != null && next.getComponent() == null) shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        return openHome(shadowOf(login).getNextStartedActivity());
    }

    private Student_Home_Activity openHome(Intent next) {
        assertEquals(Student_Home_Activity.class.getName(), next.getComponent().getClassName());
        Student_Home_Activity home = Robolectric.buildActivity(Student_Home_Activity.class, next).setup().get();
        RecyclerView reminders = home.findViewById(R.id.recyclerView2);
        // The other lists are read after this without their own wait, so the home counts as loaded
        // once the reminders adapter is set.
        waitFor(() -> reminders.getAdapter() != null);
        return home;
    }

    @Test
    public void homeShowsTheStudentsNoticesAndRefreshReloadsThem() throws Exception {
        Student_Home_Activity home = logIn("STU1001", "aarav123");
        assertEquals("Aarav Mehta", text(home.getWindow().getDecorView(), R.id.student_name));
        assertEquals("Class : V", text(home.getWindow().getDecorView(), R.id.class_name));
        // Besides filling the screen, the login also fills Global_Class.student_array_data, so the
        // record is checked there too.
        assertEquals("STU1001", Global_Class.student_array_data.get(0).getAdmissionNo());
        assertEquals("9876500011", Global_Class.student_array_data.get(0).getFatherMobno());

        // V-A's reminder and the one for all; not II-A's nor the staff's; newest first
        RecyclerView reminders = home.findViewById(R.id.recyclerView2);
        RecyclerView activities = home.findViewById(R.id.recyclerView);
        RecyclerView news = home.findViewById(R.id.recyclerView1);
        assertEquals(2, reminders.getAdapter().getItemCount());
        // getChildAt reads the child that is laid out at the top, which in newest-first order is
        // the meeting.
        assertEquals("Parent-teacher meeting", text(reminders.getChildAt(0), R.id.text_title));
        assertEquals(3, activities.getAdapter().getItemCount());
        assertEquals(13, news.getAdapter().getItemCount());

        // an activity opens with its pictures
        activities.getChildAt(0).performClick();
        Student_Notice_Show_Activity notice = Robolectric.buildActivity(Student_Notice_Show_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Annual Sports Day", text(notice.getWindow().getDecorView(), R.id.text_title));
        assertEquals(3, ((RecyclerView) notice.findViewById(R.id.image_recycler)).getAdapter().getItemCount());

        JsonObject reminder = new JsonObject();
        for (String[] kv : new String[][]{{"school_id", "26"}, {"id", "99"}, {"session", "2026-2027"}, {"kind", "reminder"},
                {"for", "Student"}, {"title", "RmVlIGR1ZQ=="}, {"desc", ""}, {"img", ""}, {"date", "2026-11-30"}}) {
            reminder.addProperty(kv[0], kv[1]);
        }
        server.table("notices").add(reminder);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // Calling setRefreshing does not run the listener, so the private mListener is read by
        // reflection and called the way a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> reminders.getAdapter().getItemCount() == 3);
        assertEquals("Fee due", text(reminders.getChildAt(0), R.id.text_title));
    }

    @Test
    public void switchesToTheLinkedAccountAndLogsOut() {
        Student_Home_Activity home = logIn("STU1001", "aarav123");
        View switchEntry = home.findViewById(R.id.accountLayout);
        // The switch entry is waited on because it only becomes visible after the home's data has
        // loaded.
        waitFor(() -> switchEntry.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.nav_switch_acc).performClick();
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.accountRecycler);
        waitFor(() -> accounts.getChildCount() == 2);
        // Row 1 of the two accounts is the linked one, and the wait below confirms its id,
        // STU1002, is stored.
        accounts.getChildAt(1).performClick();
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        waitFor(() -> "STU1002".equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));

        // The switch starts a new home, which openHome checks the same way it checks a home after
        // login.
        Student_Home_Activity sister = openHome(shadowOf(home).getNextStartedActivity());
        assertEquals("Diya Mehta", text(sister.getWindow().getDecorView(), R.id.student_name));
        assertEquals("Class : II", text(sister.getWindow().getDecorView(), R.id.class_name));

        // the stored login opens the student's home at the next start
        Splash_Screen_Activity start = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // Two seconds are let pass before the splash screen's started activity is read.
        idleFor(2000);
        assertEquals(Student_Home_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        sister.findViewById(R.id.nav_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends when the stored id reads back as the key's own name, which the test treats
        // as the logged-out value.
        waitFor(() -> "MYPRIF_LOGIN_USER_ID".equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
        Intent next = shadowOf(sister).getNextStartedActivity();
        // The logout's intent opens the splash screen, which, with no login stored, routes to
        // Login_Activity.
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class, next).setup().get();
        idleFor(2000);
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Logging out also empties the student record held in Global_Class.
        assertTrue(Global_Class.student_array_data.isEmpty());
    }
}
