/*
 * Tests the employee's other screens one at a time against the test server, without going through
 * the login screen. logIn calls the same login routine the login screen uses and waits for the
 * stored login. After that, each screen is built with no intent. Rows are added to server tables
 * before a screen opens, list rows are read by laying the list out at a fixed size, and dates go
 * through the real date picker. Covered are profile, attendance and its marking web page,
 * timetable, leave, transport, health, library, counselling bookings, visitors with paging and
 * approval, and group chat with text and image messages.
 */
package com.dornenix.sanskar.employee;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.activities.GroupChatActivity;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.Employee_Attendance_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Counselling_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Health_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Leave_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Library_History_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Library_Issued_Book_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Profile_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Time_Table_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Transport_Activity;
import com.dornenix.sanskar.employee.activities.Student_Health_Record_Activity;
import com.dornenix.sanskar.employee.activities.VisitorActivity;
import com.dornenix.sanskar.employee.adapters.VisitorAdapter;
import com.dornenix.sanskar.student.activities.Student_Attendance_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.List;

import nl.changer.polypicker.ImagePickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeScreensTest extends ServerTest {

    /** Logs in as the login screen does (Global_Method.loginPanel stores the login and the user's record). */
    private void logIn(String id, String pass) {
        // A bare Activity supplies the Context and dialog owner that loginPanel takes.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils prefs = new ShareUtils(screen);
        new Global_Method().loginPanel(screen, new Dialog(screen), new Global_Method().ProgressDialog(screen), "", id, pass, "2026-2027", prefs);
        // The login counts as done once the stored user id equals the one passed in. Each test
        // opens its screens only after this.
        waitFor(() -> id.equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // No intent is passed, so the screen has only stored state to go by, such as the login
        // saved by logIn.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a view in the list's row at a position. */
    private static String rowText(RecyclerView list, int position, int id) {
        // An exact 480 px width and an at-most 4000 px height make rows in that area bound. A
        // position beyond it has no holder, and the lookup fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int count(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // -1 stands for "no adapter yet". A wait for a real count stays false until the list is
        // set up, and 0 still means a loaded but empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private void mark(String who, String userId, LocalDate date, String status) {
        // Every attendance row gets school 26 and session 2026-2027. The who field tells a
        // student's mark from an employee's.
        JsonObject row = new JsonObject();
        for (String[] kv : new String[][]{{"school_id", "26"}, {"session", "2026-2027"}, {"who", who}, {"user_id", userId},
                {"date", date.toString()}, {"status", status}}) {
            row.addProperty(kv[0], kv[1]);
        }
        server.table("attendance").add(row);
    }

    /** Picks a date in the date picker that a tap on the view opens. */
    private static void pickDate(View view, LocalDate date) {
        view.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, while LocalDate months count from 1. So the 5th of
        // December becomes updateDate(year, 11, 5).
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileAttendanceAndTimetable() {
        logIn("EMP201", "priya123");
        Employee_Profile_Activity profile = open(Employee_Profile_Activity.class);
        assertEquals("Priya Nair", text(profile, R.id.profileNameTxt));
        assertEquals("Female", text(profile, R.id.gender));
        assertEquals("V-A", text(profile, R.id.class_teacher));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.show_teacher).getVisibility());
        assertEquals("SPS-T-201", text(profile, R.id.emp_id));

        // this month: the teacher was present today; of her class V-A one student is present, one absent
        LocalDate today = LocalDate.now();
        mark("employee", "EMP201", today, "P");
        mark("student", "STU1001", today, "P");
        mark("student", "STU1003", today, "A");
        Employee_Attendance_Activity attendance = open(Employee_Attendance_Activity.class);
        // The attendance marks are added before the screen opens, so its first load already
        // includes today's entries.
        waitFor(() -> count(attendance, R.id.rview) == 1);
        assertEquals("Class - V-A", text(attendance, R.id.section_name));
        assertEquals("1", text(attendance, R.id.total_present_count));
        assertEquals("2", text(attendance, R.id.total_student));
        assertEquals("1", text(attendance, R.id.total_present));
        assertEquals("1", text(attendance, R.id.total_working));
        RecyclerView months = attendance.findViewById(R.id.recyclerView);
        assertEquals(4, months.getAdapter().getItemCount());
        assertEquals("July 2026", rowText(months, 0, R.id.tag_month));
        assertEquals("October 2026", rowText(months, 1, R.id.tag_month));
        assertEquals("75.00 %", rowText(months, 1, R.id.percentage));

        Employee_Time_Table_Activity timetable = open(Employee_Time_Table_Activity.class);
        Spinner days = timetable.findViewById(R.id.spinner);
        waitFor(() -> days.getAdapter() != null);
        // Selecting day 0 and then day 1 reloads the period list. Each wait expects that day's
        // count: two periods, then one.
        days.setSelection(0);
        waitFor(() -> count(timetable, R.id.rview) == 2);
        RecyclerView periods = timetable.findViewById(R.id.rview);
        assertEquals("Period No : 3", rowText(periods, 1, R.id.tview_p_no));
        assertEquals("II-A", rowText(periods, 1, R.id.tview_t_name));
        days.setSelection(1);
        waitFor(() -> count(timetable, R.id.rview) == 1);
        assertEquals("Mathematics", rowText(timetable.findViewById(R.id.rview), 0, R.id.tview_subject));
    }

    @Test
    public void classAttendancePageSavesTodaysMarksThatTheStudentSees() throws Exception {
        logIn("EMP201", "priya123");
        mark("student", "STU1001", LocalDate.now(), "P");
        Employee_Attendance_Activity attendance = open(Employee_Attendance_Activity.class);
        View add = attendance.findViewById(R.id.add_attendance);
        // The add button is clicked only once a listener is attached; a click before that would
        // start nothing.
        waitFor(add::hasOnClickListeners);
        add.performClick();
        Intent next = shadowOf(attendance).getNextStartedActivity();
        assertEquals(Web_View_Activity.class.getName(), next.getComponent().getClassName());
        Web_View_Activity web = Robolectric.buildActivity(Web_View_Activity.class, next).setup().get();
        // The page address is the URL the WebView last loaded. The test fetches it directly
        // instead of rendering it.
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();

        // her class V-A with today's marks: Aarav present, Kabir not marked yet
        String page = new String(fetch(url, null), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Aarav Mehta (STU1001)</td><td id=\"today_STU1001\">P</td>"));
        // A student with no mark today has an empty cell, and his form field offers the value A.
        assertTrue(page, page.contains("<td id=\"today_STU1003\"></td>") && page.contains("name=\"mark_STU1003\" value=\"A\""));
        // Fetching with a body sends the marks, and the page returned shows STU1003 marked A.
        assertTrue(new String(fetch(url, "mark_STU1001=P&mark_STU1003=A"), StandardCharsets.UTF_8).contains("<td id=\"today_STU1003\">A</td>"));
        // STU1003 had no row for today before, so exactly one row means the mark was stored once.
        assertEquals(1, server.rows("attendance", "user_id", "STU1003", "date", LocalDate.now().toString()).size());

        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        // The stored login is switched to the student, so the student's attendance screen reads
        // that account.
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", "STU1003");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", "STUDENT");
        Student_Attendance_Activity student = open(Student_Attendance_Activity.class);
        waitFor(() -> text(student, R.id.total_abs).length() > 0);
        // With one absence today and nothing else, the student's counts read 1 absent and 0
        // present.
        assertEquals("1", text(student, R.id.total_abs));
        assertEquals("0", text(student, R.id.total_present));
    }

    @Test
    public void leaveIsAppliedAndListedAndAnEmptyReasonRefused() {
        logIn("EMP201", "priya123");
        Employee_Leave_Activity leave = open(Employee_Leave_Activity.class);
        // One leave of this teacher is already on file before anything is applied.
        waitFor(() -> count(leave, R.id.recyclerView) == 1);
        Spinner types = leave.findViewById(R.id.spin_leave_type);
        // Type index 1 is the one the stored record later names Sick Leave.
        types.setSelection(1);
        waitFor(() -> text(leave, R.id.leave_count).equals("Taken 0 of 10 days"));

        // The dates lie a week ahead, so the range is in the future.
        LocalDate from = LocalDate.now().plusDays(7);
        pickDate(leave.findViewById(R.id.from_date_txt), from);
        pickDate(leave.findViewById(R.id.to_date_txt), from.plusDays(1));
        // The first apply without a reason is refused on the form. The field shows an error, and
        // the server still holds only the earlier leave.
        leave.findViewById(R.id.btn_apply).performClick();
        EditText reason = leave.findViewById(R.id.et_reason);
        assertEquals("Enter Reason", reason.getError().toString());
        assertEquals(1, server.rows("leaves", "user_id", "EMP201").size());

        reason.setText("Fever, doctor advised rest");
        leave.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> count(leave, R.id.recyclerView) == 2);
        RecyclerView list = leave.findViewById(R.id.recyclerView);
        assertEquals("Pending", rowText(list, 0, R.id.status));
        // From and to dates one day apart count as two days, with both ends included.
        assertEquals("2", rowText(list, 0, R.id.no_of_day));
        JsonObject stored = server.row("leaves", "user_id", "EMP201", "status", "Pending");
        assertEquals(from.toString(), stored.get("from_date").getAsString());
        assertEquals("Sick Leave", stored.get("leave_type").getAsString());
        assertEquals("Fever, doctor advised rest", stored.get("reason").getAsString());
    }

    @Test
    public void transportHealthStudentsHealthAndLibrary() {
        logIn("EMP201", "priya123");
        Employee_Transport_Activity transport = open(Employee_Transport_Activity.class);
        // The transport screen loads after opening, so the test waits on the bus name before
        // reading the driver's number.
        waitFor(() -> text(transport, R.id.bus_name).equals("Bus 3"));
        assertEquals("9876500061", text(transport, R.id.driver_mobile));

        Employee_Health_Activity health = open(Employee_Health_Activity.class);
        waitFor(() -> text(health, R.id.height).equals("162 cm"));
        assertEquals("A+", text(health, R.id.blood_group));

        Student_Health_Record_Activity records = open(Student_Health_Record_Activity.class);
        waitFor(() -> count(records, R.id.recyclerView) == 2);
        // Records list two students, with Aarav Mehta in the first row.
        assertEquals("Aarav Mehta", rowText(records.findViewById(R.id.recyclerView), 0, R.id.stu_name));

        Employee_Library_Issued_Book_Activity issued = open(Employee_Library_Issued_Book_Activity.class);
        waitFor(() -> count(issued, R.id.recyclerView) == 1);
        assertEquals("Wings of Fire", rowText(issued.findViewById(R.id.recyclerView), 0, R.id.issued_book_name));

        Employee_Library_History_Activity history = open(Employee_Library_History_Activity.class);
        waitFor(() -> count(history, R.id.recyclerView) == 2);
        RecyclerView returned = history.findViewById(R.id.recyclerView);
        // Row 0 is read for its return date and row 1 for its fine.
        assertEquals("2026-10-08", rowText(returned, 0, R.id.issued_book_return_date));
        assertEquals("25", rowText(returned, 1, R.id.issued_book_fine));
    }

    @Test
    public void counsellingShowsTheDaysSlotsAndBooksOne() {
        Employee_Counselling_Activity counselling = mondaysSecondSlotChosen();
        // TemporalAdjusters.next gives the Monday strictly after today. On a Monday it is the next
        // week's Monday, the same date mondaysSecondSlotChosen picked.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        counselling.findViewById(R.id.btnSubCounsellor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.row("counselling_bookings", "user_id", "EMP201") != null);
        JsonObject booking = server.row("counselling_bookings", "user_id", "EMP201");
        // slot_id 2 matches the second row chosen in the slot list.
        assertEquals("2", booking.get("slot_id").getAsString());
        assertEquals(monday.toString(), booking.get("date").getAsString());
        assertEquals("Student Behaviour", booking.get("purpose").getAsString());
        // The wait is for a showing dialog that has the message view, which tells the result
        // dialog apart from the dialogs shown before it.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.profit_loss) != null);
        assertEquals("Your appointment is submitted successfully.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.profit_loss)).getText().toString());
    }

    @Test
    public void backOnTheCounsellingConfirmationLeavesTheScreenFree() {
        Employee_Counselling_Activity counselling = mondaysSecondSlotChosen();
        counselling.findViewById(R.id.btnSubCounsellor).performClick();
        // back on the confirmation closes it, and the wait dialog under it too
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shown during the test must now be closed, so none is left over the screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    /** Priya's counselling screen, with the first purpose and the next Monday's second slot chosen. */
    private Employee_Counselling_Activity mondaysSecondSlotChosen() {
        logIn("EMP201", "priya123");
        Employee_Counselling_Activity counselling = open(Employee_Counselling_Activity.class);
        Spinner purposes = counselling.findViewById(R.id.spinPurpose);
        waitFor(() -> purposes.getAdapter() != null);
        // Index 1 is the first purpose; the stored booking names it Student Behaviour.
        purposes.setSelection(1);
        // Idling lets the selection's follow-up work finish before the date is picked.
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(counselling.findViewById(R.id.dateTxtCounsellor), LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)));
        // Picking the date loads that day's slots, and two are expected.
        waitFor(() -> count(counselling, R.id.appointmentRecyclerView) == 2);
        RecyclerView slots = counselling.findViewById(R.id.appointmentRecyclerView);
        assertEquals("11:00 AM - 11:30 AM", rowText(slots, 1, R.id.radio_day));
        // Clicking the row selects the slot. The method returns with purpose, date and slot set,
        // ready for the caller to submit.
        slots.findViewHolderForAdapterPosition(1).itemView.performClick();
        return counselling;
    }

    @Test
    public void visitorsLoadPageByPageAndOneIsAccepted() {
        logIn("EMP201", "priya123");
        VisitorActivity visitors = open(VisitorActivity.class);
        RecyclerView list = visitors.findViewById(R.id.recyclerView);
        // five a page: scrolling down brings the second page with the sixth; the third is empty and ends the list
        waitFor(() -> {
            idleFor(50);
            list.scrollBy(0, 2000);
            // Each pass idles, then scrolls down so the next page can be asked for. The name check
            // rejects a sixth item that has no name yet.
            return list.getAdapter().getItemCount() == 6 && ((VisitorAdapter) list.getAdapter()).getItem(5).getName() != null;
        });
        assertEquals("Rajesh Mehta", rowText(list, 5, R.id.name));
        // The first row holds the first visitor of the first page.
        assertEquals("Sameer Khan", rowText(list, 0, R.id.name));
        // The first visitor's row shows its button layout, which holds the accept button used
        // next.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_layout).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAccept).performClick();
        waitFor(() -> "Approved".equals(rowText(list, 0, R.id.approval)));
        // Accepting stores is_approved 1 on that visitor's row, the one with gate_id 6.
        assertEquals("1", server.row("visitors", "gate_id", "6").get("is_approved").getAsString());
    }

    @Test
    public void groupChatLoadsTheRoomSendsATextAndAnImage() throws Exception {
        logIn("EMP201", "priya123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("type", Global_Class.employee_array_data.get(0).getIstechingstaff());
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals("Teaching Staff", text(chat, R.id.room_name));
        assertEquals("Created By - Anita Kapoor", text(chat, R.id.created_by));
        // Others' messages fill the receiver view, and the user's own messages fill the sender
        // view.
        assertEquals("The science lab is booked for Class V on Friday.", rowText(messages, 1, R.id.receiver_text));
        assertEquals("Noted, I will bring Class V-A at 10.", rowText(messages, 2, R.id.sender_text));

        ((EditText) chat.findViewById(R.id.et_send_sms)).setText("Staff meeting at 3 pm");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> messages.getAdapter().getItemCount() == 4);
        assertEquals("Staff meeting at 3 pm", rowText(messages, 3, R.id.sender_text));
        List<JsonObject> sent = server.rows("group_chats", "room_id", "1", "user_id", "EMP201", "mess_type", "0");
        // The server keeps the text Base64-encoded. It is decoded as UTF-8 before comparing.
        assertEquals("Staff meeting at 3 pm", new String(Base64.getDecoder().decode(sent.get(sent.size() - 1).get("message").getAsString()), "UTF-8"));

        // an image from the picker, handed back as the system hands a picker's result
        File photo = new File(chat.getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 PNG is written, so the picker result points at a readable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Camera permission is granted before the attachment menu is used, so the flow reaches the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.addAttachment).performClick();
        chat.findViewById(R.id.chooseImage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result is a Parcelable array of file Uris under EXTRA_IMAGE_URIS.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, new Parcelable[]{Uri.fromFile(photo)}));
        waitFor(() -> !server.rows("group_chats", "user_id", "EMP201", "mess_type", "3").isEmpty());
        // The image message follows the text sent above, making five messages in all.
        assertEquals(5, messages.getAdapter().getItemCount());
        String image = server.rows("group_chats", "user_id", "EMP201", "mess_type", "3").get(0).get("message").getAsString();
        // The image was picked as board.png but is sent as board.jpg, which is the copy the next
        // check reads from imagezipper.
        assertTrue(image.endsWith("board.jpg"));
        // the picture as the app sent it (the picker's copy, made smaller), served under the name the message holds
        assertArrayEquals(Files.readAllBytes(new File(chat.getCacheDir(), "imagezipper/board.jpg").toPath()),
                fetch(Global_Class.CHAT_PHOTO_URL + image, null));
    }
}
