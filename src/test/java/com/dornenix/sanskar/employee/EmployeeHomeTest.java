/*
 * Exercises the two staff home screens end to end against the test server. A teaching login and a
 * non-teaching login each go through the real login screen, and the home is opened from the intent
 * the login starts. Helpers read texts through the window, lay list rows out so their holders
 * exist, and take started intents one at a time, so each click is followed by one read of what it
 * started. The tests cover the home's data and refresh, each card and drawer entry, account
 * switching, logout back to the login screen through the splash, and the screens opened from
 * reminders, activities and news.
 */
package com.dornenix.sanskar.employee;

import android.app.Activity;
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
import com.dornenix.sanskar.common.activities.AcademicCalendarActivity;
import com.dornenix.sanskar.common.activities.Change_Password_Activity;
import com.dornenix.sanskar.common.activities.Contact_Us_Activity;
import com.dornenix.sanskar.common.activities.Login_Activity;
import com.dornenix.sanskar.common.activities.Splash_Screen_Activity;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.EMP_Work_Show_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Activity_List;
import com.dornenix.sanskar.employee.activities.Employee_Attendance_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Counselling_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Health_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Home_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Leave_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Library_Activity;
import com.dornenix.sanskar.employee.activities.Employee_My_Lectures;
import com.dornenix.sanskar.employee.activities.Employee_News_Show_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Notice_Show_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Reminder_List_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Time_Table_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Transport_Activity;
import com.dornenix.sanskar.employee.activities.Non_Teaching_Home_Activity;
import com.dornenix.sanskar.employee.activities.OpenClassActivity;
import com.dornenix.sanskar.employee.activities.Select_Class_Activity;
import com.dornenix.sanskar.employee.activities.Student_Feedback_Activity;
import com.dornenix.sanskar.employee.activities.Student_Health_Record_Activity;
import com.dornenix.sanskar.employee.activities.VisitorActivity;
import com.dornenix.sanskar.student.activities.Student_News_List_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeHomeTest extends ServerTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view covers the whole window, not just one parent view.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Logs in on the login screen and opens the home it routes to. */
    private <T extends Activity> T logIn(String id, String pass, Class<T> home) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Spinner sessions = login.findViewById(R.id.spin_select_session);
        // Credentials are typed in and the login is clicked only after the session spinner has an
        // adapter.
        waitFor(() -> sessions.getAdapter() != null);
        ((EditText) login.findViewById(R.id.et_user_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        // the screen the login opens; the permission request the login screen may start first is passed over
        waitFor(() -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            // An intent without a component is implicit. It is consumed here so the next peek sees
            // the intent after it, and the wait ends at the first explicit intent.
            if (next != null && next.getComponent() == null) shadowOf(login).getNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        // That explicit intent is now taken off the queue and handed on, and openHome checks where
        // it leads.
        return openHome(shadowOf(login).getNextStartedActivity(), home);
    }

    private static <T extends Activity> T openHome(Intent next, Class<T> home) {
        // Fails at once if the login routed elsewhere, for example a teaching login that opened
        // Non_Teaching_Home_Activity.
        assertEquals(home.getName(), next.getComponent().getClassName());
        // The home is built with the login's own intent, so any extras the login put in it reach
        // the screen.
        T screen = Robolectric.buildActivity(home, next).setup().get();
        View news = screen.findViewById(R.id.news_view);
        // The news view turning visible is taken as the sign that the home has finished loading.
        // Assertions on the screen come only after that.
        waitFor(() -> news.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The class of the screen the given one started last. */
    private static String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started screen. Reading right after each click keeps clicks and intents paired. If the
        // click started nothing, the call returns null and this line fails.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started intent is consumed here too, and the new screen is built with it so its
        // extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring with zero specs and laying out at 1080 by 5000 px makes the RecyclerView bind
        // rows for that area. findViewHolderForAdapterPosition gives null for a position outside
        // it, so only rows within the first 5000 px can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject notice(String id, String kind, String forWhom, String title, String date) {
        JsonObject n = new JsonObject();
        // Every notice gets school 26, session 2026-2027 and an empty description and image. Only
        // the id, kind, audience, title and date vary per call.
        for (String[] kv : new String[][]{{"school_id", "26"}, {"id", id}, {"session", "2026-2027"}, {"kind", kind},
                {"for", forWhom}, {"title", title}, {"desc", ""}, {"img", ""}, {"date", date}}) {
            n.addProperty(kv[0], kv[1]);
        }
        server.table("notices").add(n);
        // The object is returned so the caller can add further fields to it after it is put in the
        // table, as the refresh step does with b_id.
        return n;
    }

    @Test
    public void teachingHomeShowsTheTeachersDataAndRefreshes() throws Exception {
        // The thought is dated today, and the home then shows it as the thought of the day.
        JsonObject thought = new JsonObject();
        thought.addProperty("school_id", "26");
        thought.addProperty("date", LocalDate.now().toString());
        thought.addProperty("thought", "Well begun is half done.");
        server.table("thoughts").add(thought);

        Employee_Home_Activity home = logIn("EMP201", "priya123", Employee_Home_Activity.class);
        assertEquals("Priya Nair", text(home, R.id.employee_name));
        assertEquals("TGT Mathematics", text(home, R.id.designation));
        assertEquals("Session : 2026-2027", text(home, R.id.session_name));
        assertEquals("Well begun is half done.", text(home, R.id.thought_of_day));
        assertEquals(View.VISIBLE, home.findViewById(R.id.thought_layout).getVisibility());
        // the teacher's classes for the teaching screens: V-A and V-B Mathematics
        assertEquals(2, Global_Class.emp_class_list_array.size());

        // reminders for the staff and for all, not the students' ones; newest first
        RecyclerView reminders = home.findViewById(R.id.recyclerView2);
        RecyclerView activities = home.findViewById(R.id.recyclerView);
        RecyclerView news = home.findViewById(R.id.recyclerView1);
        assertEquals(2, reminders.getAdapter().getItemCount());
        assertEquals("Parent-teacher meeting", text(row(reminders, 0), R.id.text_title));
        assertEquals("Staff meeting", text(row(reminders, 1), R.id.text_title));
        assertEquals(3, activities.getAdapter().getItemCount());
        assertEquals(13, news.getAdapter().getItemCount());

        // a staff reminder for V-A reaches V-A's teacher after a pull to refresh
        notice("9901", "reminder", "Employee", "TWFya3MgZHVl", "2026-11-30").addProperty("b_id", "51");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout notifies its listener on a user's pull, not on setRefreshing. So the
        // registered listener is read from the private mListener field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After the refresh the list holds three reminders. The new one, dated later than the
        // others, takes the top row.
        waitFor(() -> reminders.getAdapter().getItemCount() == 3);
        assertEquals("Marks due", text(row(reminders, 0), R.id.text_title));

        // each card and drawer entry opens its screen
        Object[][] entries = {{R.id.card_attendance, Employee_Attendance_Activity.class}, {R.id.card_student_query, Select_Class_Activity.class},
                {R.id.card_time_table, Employee_Time_Table_Activity.class}, {R.id.card_leave_details, Employee_Leave_Activity.class},
                {R.id.card_transport, Employee_Transport_Activity.class}, {R.id.card_home_work, EMP_Work_Show_Activity.class},
                {R.id.card_class_work, EMP_Work_Show_Activity.class}, {R.id.card_my_lecture, Employee_My_Lectures.class},
                {R.id.card_event, AcademicCalendarActivity.class}, {R.id.card_student_health, Student_Feedback_Activity.class},
                {R.id.card_open_class, OpenClassActivity.class}, {R.id.card_library, Employee_Library_Activity.class},
                {R.id.nav_student_health, Student_Health_Record_Activity.class}, {R.id.nav_visitor, VisitorActivity.class},
                {R.id.nav_counselling, Employee_Counselling_Activity.class}, {R.id.nav_contact, Contact_Us_Activity.class},
                {R.id.nav_change_pass, Change_Password_Activity.class}, {R.id.reminder_see_more, Employee_Reminder_List_Activity.class},
                {R.id.activity_see_more, Employee_Activity_List.class}, {R.id.news_see_more, Student_News_List_Activity.class}};
        // Each entry pairs a view id with the screen its click must start. card_home_work and
        // card_class_work both lead to the same work-list screen.
        for (Object[] entry : entries) {
            View view = home.findViewById((Integer) entry[0]);
            // Checking visibility before clicking catches an entry that is in the layout but
            // hidden for this login.
            assertEquals(View.VISIBLE, view.getVisibility());
            view.performClick();
            assertEquals(((Class<?>) entry[1]).getName(), started(home));
        }
        // Unlike the entries above, the circular entry is hidden on the teaching home.
        assertEquals(View.GONE, home.findViewById(R.id.nav_circu).getVisibility());
    }

    @Test
    public void nonTeachingHomeSwitchesAccountAndLogsOut() {
        // the accountant's mobile is also a teacher's login
        server.row("users", "id", "EMP202").addProperty("mobile", "9876500031");
        // This login must route to the non-teaching home rather than the teaching one.
        Non_Teaching_Home_Activity home = logIn("EMP301", "suresh123", Non_Teaching_Home_Activity.class);
        assertEquals("Suresh Yadav", text(home, R.id.employee_name));
        assertEquals("Accountant", text(home, R.id.designation));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());

        home.findViewById(R.id.card_health).performClick();
        assertEquals(Employee_Health_Activity.class.getName(), started(home));
        home.findViewById(R.id.card_attendance).performClick();
        assertEquals(Employee_Attendance_Activity.class.getName(), started(home));

        // the stored login opens the non-teaching home at the next start
        Splash_Screen_Activity start = Robolectric.buildActivity(Splash_Screen_Activity.class).setup().get();
        // Two seconds of idle time are let pass before the screen the splash started is read.
        idleFor(2000);
        assertEquals(Non_Teaching_Home_Activity.class.getName(), started(start));

        View switchEntry = home.findViewById(R.id.accountLayout);
        // The test waits for the switch entry to become visible before using the drawer's switch
        // item.
        waitFor(() -> switchEntry.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.nav_switch_acc).performClick();
        RecyclerView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.accountRecycler);
        // Two accounts are listed. The first is the teacher whose mobile was set at the start of
        // the test.
        waitFor(() -> accounts.getChildCount() == 2);
        assertEquals("Rahul Verma (EMPLOYEE)", text(accounts.getChildAt(0), R.id.accName));
        accounts.getChildAt(0).performClick();
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        // The switch is complete once the stored login id becomes EMP202. The screen it started is
        // then opened and must be the teaching home.
        waitFor(() -> "EMP202".equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
        Employee_Home_Activity teacher = openHome(shadowOf(home).getNextStartedActivity(), Employee_Home_Activity.class);
        assertEquals("Rahul Verma", text(teacher, R.id.employee_name));

        teacher.findViewById(R.id.nav_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout is complete when the stored login id reads back as the key name itself.
        waitFor(() -> "MYPRIF_LOGIN_USER_ID".equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
        // The splash is built with the intent that logout started. With no login kept, it routes
        // to the login screen.
        Splash_Screen_Activity splash = Robolectric.buildActivity(Splash_Screen_Activity.class, shadowOf(teacher).getNextStartedActivity()).setup().get();
        idleFor(2000);
        assertEquals(Login_Activity.class.getName(), started(splash));
        // Logout also empties the cached employee data held in Global_Class.
        assertTrue(Global_Class.employee_array_data.isEmpty());
    }

    @Test
    public void remindersActivitiesAndNewsOpenWithTheirPictures() {
        Employee_Home_Activity home = logIn("EMP201", "priya123", Employee_Home_Activity.class);

        // an activity opens with its pictures
        row(home.findViewById(R.id.recyclerView), 0).performClick();
        Employee_Notice_Show_Activity activity = next(home, Employee_Notice_Show_Activity.class);
        assertEquals("Annual Sports Day", text(activity, R.id.text_title));
        // The first activity carries three pictures, while the reminder below carries one
        // attachment.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.image_recycler)).getAdapter().getItemCount());

        // a reminder with its attachment
        row(home.findViewById(R.id.recyclerView2), 0).performClick();
        Employee_Notice_Show_Activity reminder = next(home, Employee_Notice_Show_Activity.class);
        assertEquals("Parent-teacher meeting", text(reminder, R.id.text_title));
        assertEquals(1, ((RecyclerView) reminder.findViewById(R.id.image_recycler)).getAdapter().getItemCount());

        row(home.findViewById(R.id.recyclerView1), 0).performClick();
        Employee_News_Show_Activity news = next(home, Employee_News_Show_Activity.class);
        assertEquals("Winter break", text(news, R.id.text_title));
        // The news screen shows the item's date as stored, in year-month-day form.
        assertEquals("2026-12-05", text(news, R.id.create_date));

        // see more: every reminder, and the activities page by page
        home.findViewById(R.id.reminder_see_more).performClick();
        Employee_Reminder_List_Activity reminders = next(home, Employee_Reminder_List_Activity.class);
        RecyclerView all = reminders.findViewById(R.id.recyclerView);
        // The full reminder list holds the same two reminders the home showed, in the same order.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals("Staff meeting", text(row(all, 1), R.id.text_title));

        home.findViewById(R.id.activity_see_more).performClick();
        Employee_Activity_List activities = next(home, Employee_Activity_List.class);
        RecyclerView list = activities.findViewById(R.id.recyclerView);
        // The activity list loads page by page, so the wait is for at least three items rather
        // than an exact count.
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("Annual Sports Day", text(row(list, 0), R.id.text_title));
        assertEquals("Tree plantation drive", text(row(list, 2), R.id.text_title));
    }
}
