/*
 * Follows a student from the home screen, reached through StudentLibraryTest's home and open, into
 * the teachers list and chat, teacher feedback, counselling booking and live classes. Each test
 * checks what the screens show and then the rows the local server stored. yes confirms the latest
 * alert, and thanks waits for the thank-you dialog's text. The two feedback tests share
 * feedbackOnPriya, and the two counselling tests share careerGuidanceOnMondaysSecondSlot. Dates
 * are taken from LocalDate.now, so the booked Monday and the coming class stay in the future on
 * any day the tests run.
 */
package com.dornenix.sanskar.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.TeacherTest;
import com.dornenix.sanskar.student.activities.OnlineClassActivity;
import com.dornenix.sanskar.student.activities.Student_Chat_Screen;
import com.dornenix.sanskar.student.activities.Student_Counselling_Activity;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Teachers_Activity;
import com.dornenix.sanskar.student.activities.Teachers_Feedback_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.List;

import nl.changer.polypicker.ImagePickerActivity;

import static com.dornenix.sanskar.student.StudentLibraryTest.home;
import static com.dornenix.sanskar.student.StudentLibraryTest.open;
import static com.dornenix.sanskar.student.StudentLibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's teachers, their feedback and chat, counselling and live classes, opened from the student's home. */
public class StudentTeachersTest extends TeacherTest {

    /**
     * Assumes the latest dialog is an AlertDialog; any other kind makes the cast throw.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The thank-you dialog's text, once the screen has the server's answer and shows it. */
    private static String thanks() {
        // isShowing and the text view are checked together, so the wait passes only once a dialog
        // with that view is on screen.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.profit_loss) != null);
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.profit_loss));
    }

    @Test
    public void teacherIsListedAndChattedWithInTextAndPicture() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Teachers_Activity teachers = open(home, R.id.card_teachers, Student_Teachers_Activity.class);
        RecyclerView list = teachers.findViewById(R.id.rview);
        // The student's class has one teacher, and tapping that row opens the chat with that
        // teacher.
        waitFor(() -> count(list) == 1);
        assertEquals("Priya Nair", text(row(list, 0, R.id.tview_name)));
        assertEquals("Subject : Mathematics", text(row(list, 0, R.id.tview_subject)));
        row(list, 0, R.id.llout).performClick();

        Student_Chat_Screen chat = next(teachers, Student_Chat_Screen.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // The chat already holds three messages on the server, so row 2 is the latest.
        waitFor(() -> count(messages) == 3);
        assertEquals("Ma'am, is the worksheet due tomorrow?", text(row(messages, 2, R.id.sender_text)));

        // a blank message is not sent
        EditText box = chat.findViewById(R.id.et_send_sms);
        box.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // sending disables the button until the server answers
        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());

        box.setText("Thank you, ma'am.");
        chat.findViewById(R.id.btn_send).performClick();
        // The new message becomes row 3 once the server answers, and the box is cleared.
        waitFor(() -> count(messages) == 4);
        assertEquals("Thank you, ma'am.", text(row(messages, 3, R.id.sender_text)));
        assertEquals("", box.getText().toString());
        // The stored messages come back base64-encoded. The third message the student sent to
        // EMP201 is the one just typed.
        List<JsonObject> sent = stored("chats", "student_id", "STU1001", "emp_id", "EMP201", "sender", "student");
        assertEquals("Thank you, ma'am.", new String(Base64.getDecoder().decode(sent.get(2).get("message").getAsString()), "UTF-8"));

        // a picture from the picker, handed back as the system hands a picker's result
        File photo = new File(chat.getFilesDir(), "sum.png");
        // A real 40×30 PNG is written to the app's files directory, so the URI handed back points
        // at an existing image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.btnCamera).performClick();
        // The camera button starts ImagePickerActivity for a result. The test answers it with
        // RESULT_OK and the file's URI in a Parcelable array under EXTRA_IMAGE_URIS, as the picker
        // does.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, new Parcelable[]{Uri.fromFile(photo)}));
        // A stored picture message has mess_type "1". Its stored name ends with "_sum.png", and
        // the list grows to 5.
        waitFor(() -> !stored("chats", "student_id", "STU1001", "sender", "student", "mess_type", "1").isEmpty());
        assertEquals(5, count(messages));
        assertTrue(stored("chats", "student_id", "STU1001", "mess_type", "1").get(0).get("message").getAsString().endsWith("_sum.png"));
    }

    @Test
    public void teacherIsFoundByANameTypedWithACapital() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Teachers_Activity teachers = open(home, R.id.card_teachers, Student_Teachers_Activity.class);
        RecyclerView list = teachers.findViewById(R.id.rview);
        waitFor(() -> count(list) == 1);
        MenuItem item = ((Toolbar) teachers.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // A subject word that matches no teacher empties the list. The teacher's name typed with a
        // capital must bring the row back, so the match cannot depend on case.
        search.setQuery("science", false);
        waitFor(() -> count(list) == 0);
        search.setQuery("Priya", false);
        waitFor(() -> count(list) == 1);
        assertEquals("Priya Nair", text(row(list, 0, R.id.tview_name)));
    }

    /** Aarav's feedback form on Priya Nair, once its questions have come. */
    private Teachers_Feedback_Activity feedbackOnPriya(int questionCount) throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Teachers_Feedback_Activity feedback = open(home, R.id.card_teachers_feedback, Teachers_Feedback_Activity.class);
        Spinner teacher = feedback.findViewById(R.id.teacher_list);
        // The teacher spinner fills from the server, and the teacher under test is at position 1.
        waitFor(() -> teacher.getAdapter() != null);
        assertEquals("Priya Nair", teacher.getAdapter().getItem(1));
        teacher.setSelection(1);
        RecyclerView questions = feedback.findViewById(R.id.recyclerView);
        // The caller passes the number of question rows it expects: 3 for the school's own
        // questions, and 9 once six more are added.
        waitFor(() -> count(questions) == questionCount);
        return feedback;
    }

    @Test
    public void feedbackOnATeacherIsSentOnceEveryQuestionIsRated() throws Exception {
        Teachers_Feedback_Activity feedback = feedbackOnPriya(3);
        RecyclerView questions = feedback.findViewById(R.id.recyclerView);
        assertEquals("(1) Explains the lesson clearly", text(row(questions, 0, R.id.feed_question)));

        row(questions, 0, R.id.excellent).performClick();
        // With two of three unrated, submit is refused with a toast before any confirmation.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please give all the ratings", ShadowToast.getTextOfLatestToast());
        row(questions, 1, R.id.good).performClick();
        row(questions, 2, R.id.poor).performClick();
        feedback.findViewById(R.id.btn_submit).performClick();
        yes();
        assertEquals("Your feedback is submitted successfully.", thanks());
        assertEquals(3, stored("teacher_feedback", "student_id", "STU1001").size());
        // Questions 1 to 3 are stored with points 5, 3 and 1, matching excellent, good and poor.
        assertEquals("5", stored("teacher_feedback", "emp_id", "EMP201", "question_id", "1").get(0).get("point").getAsString());
        assertEquals("3", stored("teacher_feedback", "emp_id", "EMP201", "question_id", "2").get(0).get("point").getAsString());
        assertEquals("1", stored("teacher_feedback", "emp_id", "EMP201", "question_id", "3").get(0).get("point").getAsString());
    }

    @Test
    public void ratingsOfQuestionsScrolledOffAndBackAreSent() throws Exception {
        // Six more questions make nine, more than one screen. This checks that ratings survive
        // rows being scrolled off and bound again.
        addFeedbackQuestions("teacher_feedback_questions", 6);
        Teachers_Feedback_Activity feedback = feedbackOnPriya(9);
        RecyclerView questions = feedback.findViewById(R.id.recyclerView);
        for (int i = 0; i < 9; i++) row(questions, i, R.id.good).performClick();
        scrollToTheEndAndBack(questions);
        feedback.findViewById(R.id.btn_submit).performClick();
        yes();
        assertEquals("Your feedback is submitted successfully.", thanks());
        assertEquals(9, stored("teacher_feedback", "student_id", "STU1001").size());
    }

    @Test
    public void counsellingSlotOfTheChosenDayIsBooked() throws Exception {
        Student_Counselling_Activity counselling = careerGuidanceOnMondaysSecondSlot();
        Spinner purpose = counselling.findViewById(R.id.spinPurpose);
        // The purpose spinner has 4 entries, and position 1 is the purpose that the booking must
        // carry.
        assertEquals(4, purpose.getAdapter().getCount());
        assertEquals("Career Guidance", purpose.getAdapter().getItem(1));
        RecyclerView slots = counselling.findViewById(R.id.appointmentRecyclerView);
        assertEquals("11:00 AM - 11:30 AM", text(row(slots, 1, R.id.radio_day)));
        // TemporalAdjusters.next never returns today: on a Monday it gives the Monday a week
        // later, so it matches the date the helper picked.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        counselling.findViewById(R.id.btnSubCounsellor).performClick();
        yes();
        assertEquals("Your appointment is submitted successfully.", thanks());
        JsonObject booking = stored("counselling_bookings", "user_id", "STU1001").get(0);
        assertEquals("student", booking.get("who").getAsString());
        assertEquals("Career Guidance", booking.get("purpose").getAsString());
        // Row 1 is the second slot of the day, stored as slot_id "2". The contact stored is the
        // student's mobile.
        assertEquals("2", booking.get("slot_id").getAsString());
        assertEquals(monday.toString(), booking.get("date").getAsString());
        assertEquals("9876500011", booking.get("contact").getAsString());
    }

    @Test
    public void counsellingConfirmationLeftWithBackLeavesTheScreenFree() throws Exception {
        Student_Counselling_Activity counselling = careerGuidanceOnMondaysSecondSlot();
        counselling.findViewById(R.id.btnSubCounsellor).performClick();
        // back on the confirmation instead of YES or NO: no dialog is left over the screen
        ShadowDialog.getLatestDialog().onBackPressed();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Aarav's counselling screen, with the first purpose and the next Monday's second slot chosen. */
    private Student_Counselling_Activity careerGuidanceOnMondaysSecondSlot() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Counselling_Activity counselling = open(home, R.id.card_counselling, Student_Counselling_Activity.class);
        ((Spinner) counselling.findViewById(R.id.appType)).setSelection(1);
        Spinner purpose = counselling.findViewById(R.id.spinPurpose);
        waitFor(() -> purpose.getAdapter() != null);
        purpose.setSelection(1);
        // the next Monday, which has two slots
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        counselling.findViewById(R.id.dateTxtCounsellor).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so getMonthValue() - 1 is used; a March date
        // becomes month 2.
        picker.updateDate(monday.getYear(), monday.getMonthValue() - 1, monday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView slots = counselling.findViewById(R.id.appointmentRecyclerView);
        // The picked Monday has two slots. Tapping row 1's radio selects the second slot.
        waitFor(() -> count(slots) == 2);
        row(slots, 1, R.id.radio_day).performClick();
        return counselling;
    }

    @Test
    public void liveClassesOfTheStudentAreListedAndAComingOneIsJoined() throws Exception {
        JsonObject coming = new JsonObject();
        // A class for class id 5 dated tomorrow is added to open_classes before login, so the list
        // fetched afterwards includes a coming class.
        for (String[] kv : new String[][]{{"school_id", "26"}, {"id", "901"}, {"session", SESSION}, {"emp_id", "EMP201"}, {"class_id", "5"},
                {"b_id", "51"}, {"subject_id", "101"}, {"acc_id", "841"}, {"title", "RGVjaW1hbHM="}, {"link", "https://meet.example.com/sps-v-a-decimals"},
                {"date", LocalDate.now().plusDays(1).toString()}, {"start_time", "10:00 AM"}, {"end_time", "10:40 AM"}, {"add_attendance", "0"}, {"students", ""}}) {
            coming.addProperty(kv[0], kv[1]);
        }
        server.table("open_classes").add(coming);
        Student_Home_Activity home = home("STU1001", "aarav123");
        OnlineClassActivity classes = open(home, R.id.card_online_class, OnlineClassActivity.class);
        RecyclerView list = classes.findViewById(R.id.recyclerView);
        // the new class of V-A and the two past ones that name the student; not II-A's
        waitFor(() -> count(list) == 3);
        // The coming class is row 0 and can be started. A past class, such as row 1, shows a
        // message and hides its start button.
        assertEquals("Decimals", text(row(list, 0, R.id.eventName)));
        assertEquals("Priya Nair", text(row(list, 0, R.id.teacherName)));
        assertEquals(View.VISIBLE, row(list, 1, R.id.message).getVisibility());
        assertEquals(View.GONE, row(list, 1, R.id.btnStart).getVisibility());
        // Start opens the class's link as the data of the next started intent.
        row(list, 0, R.id.btnStart).performClick();
        assertEquals("https://meet.example.com/sps-v-a-decimals", shadowOf(classes).getNextStartedActivity().getDataString());
    }
}
