/*
 * Runs the student's attendance, transport, hostel, health, complaint and leave screens under
 * Robolectric, using the server field from ServerTest. Tests seed or change server rows before a
 * screen starts, then check what the screen shows and what it writes back. Each test first stores
 * a login with loggedIn, because the screens read the user id, session and type from the shared
 * preferences. Screens load asynchronously, so values are read only after waitFor sees them
 * filled. Date pickers and the confirmation dialog are driven through Robolectric's latest-dialog
 * shadow.
 */
package com.dornenix.sanskar.student;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.student.activities.BusMapActivity;
import com.dornenix.sanskar.student.activities.BusMapActivityDrop;
import com.dornenix.sanskar.student.activities.Student_Attendance_Activity;
import com.dornenix.sanskar.student.activities.Student_Health_Report_Activity;
import com.dornenix.sanskar.student.activities.Student_Hostel_Activity;
import com.dornenix.sanskar.student.activities.Student_Leave_Activity;
import com.dornenix.sanskar.student.activities.Student_Suggestion_Or_Complain_Activity;
import com.dornenix.sanskar.student.activities.Student_Transport_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentScreensTest extends ServerTest {

    /** The stored login the student screens read, as Global_Method.loginPanel saves it. */
    private void loggedIn(String id) {
        // All three keys are overwritten on each call, so calling it again switches the student
        // within one test, as the hostel test does.
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", id);
        // The session matches the one written into the attendance rows below.
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", "STUDENT");
    }

    private static String text(View parent, int id) {
        // A missing id or a view that is not a TextView fails here with an exception rather than
        // an assert.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void mark(JsonObject row, String... keyValues) {
        // keyValues is read as key, value pairs; an odd count makes the last key read past the
        // array and throw.
        for (int i = 0; i < keyValues.length; i += 2) row.addProperty(keyValues[i], keyValues[i + 1]);
    }

    @Test
    public void attendanceShowsTheMonthsAndThisMonthsCalendar() {
        loggedIn("STU1001");
        // Days 01, 27 and 28 are appended to the year-month prefix of the first day; every month
        // has at least 28 days, so each mark is a real date in the current month.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        String[][] marks = {{"01", "P"}, {"27", "HD"}, {"28", "H"}};
        for (String[] m : marks) {
            JsonObject row = new JsonObject();
            mark(row, "school_id", "26", "session", "2026-2027", "who", "student", "user_id", "STU1001",
                    "date", first.toString().substring(0, 8) + m[0], "status", m[1]);
            // Rows go straight into the server table before the screen starts, so its first load
            // already counts them.
            server.table("attendance").add(row);
        }
        Student_Attendance_Activity screen = Robolectric.buildActivity(Student_Attendance_Activity.class).setup().get();
        TextView present = screen.findViewById(R.id.total_present);
        // An empty present count means the totals have not arrived yet.
        waitFor(() -> present.getText().length() > 0);
        assertEquals("1", present.getText().toString());
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.total_abs));
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.total_holiday));
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.total_halfday));
        // Working days count the present and half-day marks but not the holiday: 1 + 1 = 2, with
        // no absence.
        assertEquals("2", text(screen.getWindow().getDecorView(), R.id.total_working));
        RecyclerView calendar = screen.findViewById(R.id.rview);
        // The calendar has one cell per day of the current month, so a 30-day month gives 30.
        assertEquals(first.lengthOfMonth(), calendar.getAdapter().getItemCount());

        // July 2026 (a day the admin's seed marks), then October 2026: 27 school days, 2 holidays, one absence and one half day
        RecyclerView months = screen.findViewById(R.id.recyclerView);
        assertEquals(4, months.getAdapter().getItemCount());
        // A RecyclerView creates its row views only when laid out, so it is measured and laid out
        // by hand before getChildAt can return the second month.
        months.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        months.layout(0, 0, 480, 4000);
        View october = months.getChildAt(1);
        assertEquals("October 2026", text(october, R.id.tag_month));
        assertEquals("Working Days : 25", text(october, R.id.working_day));
        assertEquals("Absent Days : 1", text(october, R.id.absent_day));
        // 94.00 % matches 23.5 attended out of 25 working days, counting the absence as a whole
        // day and the half day as half; the 25 is the 27 school days less the 2 holidays.
        assertEquals("94.00 %", text(october, R.id.percentage));
    }

    /** Opens the transport screen with the bus starting at that time and taps tracking: the screen it opens. */
    private String trackBus(String startTime) {
        // The start time is written into the student's transport row, so each call changes what
        // the screen compares against the clock.
        server.row("transport", "user_id", "STU1001").addProperty("startTime", startTime);
        Student_Transport_Activity screen = Robolectric.buildActivity(Student_Transport_Activity.class).setup().get();
        TextView bus = screen.findViewById(R.id.bus_name);
        waitFor(() -> bus.getText().length() > 0);
        assertEquals("Bus 3 - Green Park", bus.getText().toString());
        assertEquals("MH01 AB 1234", text(screen.getWindow().getDecorView(), R.id.vehicle_no));
        // The pickup time is fixed in the row and shown after a newline, whatever start time was
        // set above.
        assertEquals("Pickup \n07:25 AM", text(screen.getWindow().getDecorView(), R.id.pickup_time));
        screen.findViewById(R.id.bus_tracking).performClick();
        // Only the class name of the started screen is returned; the map screens are built
        // separately by the test.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void transportShowsTheBusAndTracksThePickupOrTheDrop() {
        loggedIn("STU1001");
        // within an hour of the bus's start the pickup is tracked, later the drop
        assertEquals(BusMapActivity.class.getName(), trackBus(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date())));
        BusMapActivity pickup = Robolectric.buildActivity(BusMapActivity.class).setup().get();
        assertEquals("Rose Lane Corner", text(pickup.getWindow().getDecorView(), R.id.route_from));
        assertEquals("Pickup at 07:25 AM", text(pickup.getWindow().getDecorView(), R.id.route_time));

        // A start of 12:00 AM is midnight: at half past midnight the second of day is 1800, not
        // past 3600, so pickup is still expected; after the first hour, drop.
        boolean afterOneAm = LocalTime.now().toSecondOfDay() > 3600;
        assertEquals((afterOneAm ? BusMapActivityDrop.class : BusMapActivity.class).getName(), trackBus("12:00 AM"));
        BusMapActivityDrop drop = Robolectric.buildActivity(BusMapActivityDrop.class).setup().get();
        assertEquals("School", text(drop.getWindow().getDecorView(), R.id.route_from));
        assertEquals("Drop at 02:10 PM", text(drop.getWindow().getDecorView(), R.id.route_time));
    }

    @Test
    public void hostelAndHealthShowTheStudentsRecords() {
        // STU1003 has hostel and health rows; STU1001 below has no hostel row.
        loggedIn("STU1003");
        Student_Hostel_Activity hostel = Robolectric.buildActivity(Student_Hostel_Activity.class).setup().get();
        TextView name = hostel.findViewById(R.id.hostelName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Tagore House", name.getText().toString());
        assertEquals("T-104", text(hostel.getWindow().getDecorView(), R.id.roomName));

        Student_Health_Report_Activity health = Robolectric.buildActivity(Student_Health_Report_Activity.class).setup().get();
        TextView height = health.findViewById(R.id.height);
        // Waiting for the cm suffix makes sure the formatted height is read, not a text set before
        // the report loads.
        waitFor(() -> height.getText().toString().endsWith("cm"));
        assertEquals("145 cm", height.getText().toString());
        assertEquals("Dust", text(health.getWindow().getDecorView(), R.id.allergies));
        // The eye reading appears on its own line after the side label.
        assertEquals("Right \n6/6", text(health.getWindow().getDecorView(), R.id.eye_right));

        // a day scholar has no hostel record
        loggedIn("STU1001");
        // A fresh screen is built after the login switch, since the first one already loaded the
        // other student.
        Student_Hostel_Activity none = Robolectric.buildActivity(Student_Hostel_Activity.class).setup().get();
        View noData = none.findViewById(R.id.no_data_found);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // Without a record the data block is hidden and only the no-data view is shown.
        assertEquals(View.GONE, none.findViewById(R.id.with_data).getVisibility());
    }

    @Test
    public void complaintIsSentAndStoredButNotEmpty() {
        loggedIn("STU1001");
        Student_Suggestion_Or_Complain_Activity screen = Robolectric.buildActivity(Student_Suggestion_Or_Complain_Activity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spin)).setSelection(1);
        screen.findViewById(R.id.radioTeachers).performClick();
        screen.findViewById(R.id.btn_sub).performClick();
        // An empty message is refused with a toast and nothing is stored: the table still holds
        // its 4 seeded rows.
        assertEquals("Please write some message", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.rows("complaints").size());

        ((EditText) screen.findViewById(R.id.edit_msg)).setText("The water cooler on the first floor is broken.");
        screen.findViewById(R.id.btn_sub).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Your Complaint has been submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The new row is appended after the 4 seeded ones, at index 4.
        JsonObject stored = server.rows("complaints").get(4);
        assertEquals("STU1001", stored.get("student_id").getAsString());
        assertEquals("Teacher", stored.get("category").getAsString());
        assertEquals("The water cooler on the first floor is broken.", stored.get("msg").getAsString());
        // The screen closes itself after a successful send.
        assertTrue(screen.isFinishing());
    }

    private static void pick(View dateField, int year, int month, int day) {
        // Tapping the field opens a DatePickerDialog, taken as the latest dialog.
        dateField.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so callers pass 11 for the twelfth month.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so work posted by the button runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leaveIsAppliedAndListed() {
        loggedIn("STU1001");
        Student_Leave_Activity screen = Robolectric.buildActivity(Student_Leave_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Two existing leaves are listed before any is applied.
        assertEquals(2, list.getAdapter().getItemCount());

        pick(screen.findViewById(R.id.from_date), 2026, 11, 21);
        // From day 21 to day 23 inclusive is 3 days, the count the new row shows.
        pick(screen.findViewById(R.id.to_date), 2026, 11, 23);
        ((EditText) screen.findViewById(R.id.edit_reason)).setText("Fever");
        screen.findViewById(R.id.btn_apply).performClick();
        // The new leave shows once the list count reaches 3.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Leave Applied Successfully", ShadowToast.getTextOfLatestToast());
        // The new leave is the first child, ahead of the two older ones.
        View row = list.getChildAt(0);
        assertEquals("2026-12-21", text(row, R.id.from_date));
        assertEquals("3", text(row, R.id.no_of_day));
        assertEquals("Fever", text(row, R.id.reason));
        assertEquals("Pending", text(row, R.id.status));
        // The stored row is found by student and start date, and is kept as a student's leave with
        // Pending status.
        JsonObject stored = server.row("leaves", "user_id", "STU1001", "from_date", "2026-12-21");
        assertEquals("Pending", stored.get("status").getAsString());
        assertEquals("student", stored.get("who").getAsString());
    }
}
