/*
 * Drives the student's homework, classwork, lessons and time table screens under Robolectric,
 * adding server rows with add before a screen starts. Subject lists are opened through subject
 * with an is_from kind. open turns the tapped subject's started intent into its screen, checking
 * the target class and building the screen from that intent so the extras arrive. Tests cover
 * paging and the files and links of a work or lesson. They also check that opening a work records
 * it as seen on the server, that lesson audio keeps its position across leaving and returning, and
 * what the home's cards start.
 */
package com.dornenix.sanskar.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.pagging.StudentHomeWorkesActivity;
import com.dornenix.sanskar.student.activities.LessonInfoActivity;
import com.dornenix.sanskar.student.activities.Lesson_Show_Activity;
import com.dornenix.sanskar.student.activities.MyClassroomActivity;
import com.dornenix.sanskar.student.activities.OnlineExamActivity;
import com.dornenix.sanskar.student.activities.Student_Class_Work_Activity;
import com.dornenix.sanskar.student.activities.Student_Exam_Activity;
import com.dornenix.sanskar.student.activities.Student_Fee_Activity;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Home_Class_Work_Show;
import com.dornenix.sanskar.student.activities.Student_Home_Work_Activity;
import com.dornenix.sanskar.student.activities.Student_Time_Table_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The student's homework and classwork, lessons, time table, and the home's entries to them. */
public class StudentWorkTest extends ServerTest {

    /**
     * Stores the user id, session and student type the screens read; calling again replaces all
     * three.
     */
    private void loggedIn(String id) {
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", id);
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", "STUDENT");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling first lets the row's holder be created; the wait covers the layout pass, and the
     * holder's view is what callers read or click.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Activity from, Class<T> kind) {
        // The intent of the last click is checked for the expected class and then used to build
        // that screen, so the extras the caller set reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(kind, next).setup().get();
    }

    private JsonObject add(String table, String... keyValues) {
        JsonObject row = new JsonObject();
        // school_id is set first, so a school_id pair in keyValues replaces it; pairs are read two
        // at a time and an odd count throws.
        row.addProperty("school_id", "26");
        for (int i = 0; i < keyValues.length; i += 2) row.addProperty(keyValues[i], keyValues[i + 1]);
        server.table(table).add(row);
        // The row is returned so a caller can change it after adding.
        return row;
    }

    /** The subject list of the given kind (is_from) opens a subject's screen. */
    private Activity subject(String isFrom, int position) {
        // is_from chooses what a tapped subject opens: 1 opens lessons and 2 homework in the tests
        // below, matching the kinds the home's cards pass.
        MyClassroomActivity subjects = Robolectric.buildActivity(MyClassroomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassroomActivity.class).putExtra("is_from", isFrom)).setup().get();
        RecyclerView list = subjects.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The student's class has two subjects, and the second one's subject and teacher are
        // checked on every call.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Science", text(row(list, 1), R.id.subject_name));
        assertEquals("Rahul Verma", text(row(list, 1), R.id.teacher_name));
        row(list, position).performClick();
        // The subject list is returned rather than the opened screen, so open can read the intent
        // it started.
        return subjects;
    }

    @Test
    public void homeworkOfASubjectLoadsPageByPageAndWorksOpenWithTheirFilesAndAreSeen() {
        loggedIn("STU1003");
        // nine older homeworks of V-A's Mathematics besides the seed's three: ten a page
        for (int i = 1; i <= 9; i++) {
            // Dates are built as "0" plus one digit, which gives a valid day only while i stays at
            // 9 or below.
            add("works", "id", String.valueOf(9000 + i), "session", "2026-2027", "kind", "Homework", "class_id", "5", "b_id", "51",
                    "subject_id", "101", "emp_id", "EMP201", "title", "UmV2aXNpb24=", "desc", "", "img", "", "pdf", "", "video_link", "",
                    "date", "2026-06-0" + i);
        }
        // Position 0 is the subject the lessons test shows as Mathematics, the subject the added
        // rows belong to.
        Activity subjects = subject("2", 0);
        StudentHomeWorkesActivity homework = open(subjects, StudentHomeWorkesActivity.class);
        RecyclerView list = homework.findViewById(R.id.recyclerView);
        // a loading row after each page; scrolling to the end brings the last two, then no more
        for (int count : new int[]{11, 13, 12}) {
            waitFor(() -> list.getAdapter().getItemCount() == count);
            list.scrollToPosition(count - 1);
        }
        // The third row is a seeded homework; the nine added ones are older.
        View worksheet = row(list, 2);
        assertEquals("Fractions worksheet", text(worksheet, R.id.title));
        assertEquals("Priya Nair", text(worksheet, R.id.teacher_name));
        worksheet.findViewById(R.id.read_more).performClick();
        Student_Home_Class_Work_Show shown = open(homework, Student_Home_Class_Work_Show.class);
        assertEquals("Solve questions 1 to 10 of exercise 4.2 in your notebook.", text(shown.getWindow().getDecorView(), R.id.text_desc));
        // The seeded work has one image and one file.
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.imageRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.pdfRecyclerView)).getAdapter().getItemCount());
        // Opening the work writes a seen record for this student and work on the server, which
        // arrives asynchronously.
        waitFor(() -> server.row("work_seen", "work_id", "821", "student_id", "STU1003") != null);

        // all classwork: the newest has a file and a video
        Student_Class_Work_Activity classwork = Robolectric.buildActivity(Student_Class_Work_Activity.class).setup().get();
        RecyclerView works = classwork.findViewById(R.id.recyclerView);
        waitFor(() -> works.getAdapter() != null);
        // The class has two classworks, with the newest at row 0.
        assertEquals(2, works.getAdapter().getItemCount());
        row(works, 0).findViewById(R.id.read_more).performClick();
        Student_Home_Class_Work_Show lineWork = open(classwork, Student_Home_Class_Work_Show.class);
        assertEquals("Number line", text(lineWork.getWindow().getDecorView(), R.id.head_title));
        // Both the video and the file sections show, because the work has a link and a file.
        assertEquals(View.VISIBLE, lineWork.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.VISIBLE, lineWork.findViewById(R.id.pdf_layout).getVisibility());
        waitFor(() -> server.row("work_seen", "work_id", "502", "student_id", "STU1003") != null);
    }

    @Test
    public void lessonsOfASubjectShowThisMonthsSubTopicsAndTheirDetail() {
        loggedIn("STU1001");
        // The year-month prefix of today puts the added topic and sub-topics in the current month.
        String month = LocalDate.now().toString().substring(0, 7);
        // The topic spans days 01 to 28, which exist in every month.
        add("topics", "id", "9101", "session", "2026-2027", "class_id", "5", "b_id", "51", "subject_id", "101", "emp_id", "EMP201",
                "topic", "QXJlYQ==", "from_date", month + "-01", "to_date", month + "-28", "status", "Pending", "created", month + "-01");
        add("subtopics", "id", "9111", "topic_id", "9101", "sub_topic", "U3F1YXJlcw==", "date", month + "-02", "start_time", "09:00 AM",
                "end_time", "09:40 AM", "status", "Completed", "completed_on", month + "-02", "comment", "",
                "video_link", "https://www.youtube.com/watch?v=aBcDeFgHiJk", "img", "squares.jpg,grid.jpg", "pdf", "area.pdf");
        add("subtopics", "id", "9112", "topic_id", "9101", "sub_topic", "UmVjdGFuZ2xlcw==", "date", month + "-09", "start_time", "09:00 AM",
                "end_time", "09:40 AM", "status", "Pending", "completed_on", "", "comment", "", "video_link", "", "img", "", "pdf", "");
        Activity subjects = subject("1", 0);
        Lesson_Show_Activity lessons = open(subjects, Lesson_Show_Activity.class);
        assertEquals("Mathematics", text(lessons.getWindow().getDecorView(), R.id.subjectName));
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        // Both sub-topics of the topic are listed, the completed one first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Completed", text(row(list, 0), R.id.status));
        assertEquals("Pending", text(row(list, 1), R.id.status));
        assertEquals("Area", text(row(list, 0), R.id.main_topic));

        row(list, 0).findViewById(R.id.read_more).performClick();
        LessonInfoActivity lesson = open(lessons, LessonInfoActivity.class);
        assertEquals("Squares", text(lesson.getWindow().getDecorView(), R.id.sub_topic));
        assertEquals(View.VISIBLE, lesson.findViewById(R.id.video_layout).getVisibility());
        // Two images come from the two comma-joined names in img, and one file from pdf.
        assertEquals(2, ((RecyclerView) lesson.findViewById(R.id.imageRecyclerView)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) lesson.findViewById(R.id.pdfRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aLessonsAudioPlaysOnAfterTheStudentLeavesTheScreenAndComesBack() {
        loggedIn("STU1001");
        // Every media source reports a length of 60000 ms and no preparation delay, enough for the
        // 20 seconds played below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String month = LocalDate.now().toString().substring(0, 7);
        add("topics", "id", "9101", "session", "2026-2027", "class_id", "5", "b_id", "51", "subject_id", "101", "emp_id", "EMP201",
                "topic", "QXJlYQ==", "from_date", month + "-01", "to_date", month + "-28", "status", "Pending", "created", month + "-01");
        add("subtopics", "id", "9111", "topic_id", "9101", "sub_topic", "U3F1YXJlcw==", "date", month + "-02", "start_time", "09:00 AM",
                "end_time", "09:40 AM", "status", "Completed", "completed_on", month + "-02", "comment", "", "video_link", "", "img", "",
                "pdf", "", "audio_link", "https://example.com/squares.mp3");
        Lesson_Show_Activity lessons = open(subject("1", 0), Lesson_Show_Activity.class);
        RecyclerView list = lessons.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.read_more).performClick();
        // the player refuses a call that a phone's player refuses in its state
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        ActivityController<LessonInfoActivity> lesson = Robolectric.buildActivity(LessonInfoActivity.class,
                shadowOf(lessons).getNextStartedActivity()).setup();
        // Cleared right after setup, so only this build ran with it and later tests keep the
        // default.
        System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        View play = lesson.get().findViewById(R.id.btnMusic);
        // The play button is waited on until the screen enables it.
        waitFor(play::isEnabled);
        play.performClick();
        // Ten seconds pass with the audio playing.
        idleFor(10000);
        // another app comes to the front, then the student returns and plays on
        lesson.pause().stop().restart().start().resume();
        // The second tap plays on after the return.
        play.performClick();
        idleFor(10000);
        // Ten seconds before leaving plus ten after give 0:20; a player that started over would
        // show 0:10.
        assertEquals("0:20", text(lesson.get().getWindow().getDecorView(), R.id.currentDuration));
    }

    @Test
    public void timeTableShowsTheChosenDaysPeriods() {
        loggedIn("STU1001");
        Student_Time_Table_Activity screen = Robolectric.buildActivity(Student_Time_Table_Activity.class).setup().get();
        Spinner days = screen.findViewById(R.id.spinner);
        waitFor(() -> days.getAdapter() != null);
        // Day index 1 has one period.
        days.setSelection(1);
        RecyclerView periods = screen.findViewById(R.id.rview);
        waitFor(() -> periods.getAdapter() != null && periods.getAdapter().getItemCount() == 1);
        assertEquals("Mathematics", text(row(periods, 0), R.id.tview_subject));
        // The start time follows its label, a newline and a space.
        assertEquals("Start Time \n 08:40", text(row(periods, 0), R.id.tview_start_time));
        days.setSelection(0);
        // Day index 0 has two periods; the second row's period number and teacher are checked.
        waitFor(() -> periods.getAdapter().getItemCount() == 2);
        assertEquals("Period No : 2", text(row(periods, 1), R.id.tview_p_no));
        assertEquals("Rahul Verma", text(row(periods, 1), R.id.tview_t_name));
    }

    @Test
    public void homeOpensTheStudentsScreensAndHidesAnotherSchoolsPages() {
        loggedIn("STU1001");
        // The home reads the user's record from this preference, given as a data list holding the
        // server's own user row.
        new ShareUtils(RuntimeEnvironment.getApplication()).saveUserString("MYPRIF_LOGIN_USER_DATA",
                "{\"data\":[" + server.row("users", "id", "STU1001") + "]}");
        Student_Home_Activity home = Robolectric.buildActivity(Student_Home_Activity.class).setup().get();
        // Each entry holds the card id, the screen it should start and the is_from extra that
        // screen gets, null where none is set.
        Object[][] cards = {{R.id.card_fee, Student_Fee_Activity.class, null}, {R.id.card_time_table, Student_Time_Table_Activity.class, null},
                {R.id.card_exam, Student_Exam_Activity.class, null}, {R.id.card_online_exam, OnlineExamActivity.class, null},
                {R.id.card_home_work, Student_Home_Work_Activity.class, null}, {R.id.card_class_work, Student_Class_Work_Activity.class, null},
                {R.id.card_subject_home_work, MyClassroomActivity.class, "2"}, {R.id.card_subject_class_work, MyClassroomActivity.class, "3"},
                {R.id.card_lessons, MyClassroomActivity.class, "1"}};
        for (Object[] card : cards) {
            home.findViewById((Integer) card[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each card's check sees only
            // its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), next.getComponent().getClassName());
            // Cards without a kind must not set is_from at all, since a missing extra reads as
            // null.
            assertEquals(card[2], next.getStringExtra("is_from"));
        }
        // the school's own pages are another school's (118) entries
        for (int page : new int[]{R.id.nav_circu, R.id.nav_result, R.id.nav_download}) {
            assertEquals(View.GONE, home.findViewById(page).getVisibility());
        }
    }
}
