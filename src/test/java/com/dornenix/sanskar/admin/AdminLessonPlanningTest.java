/*
 * Tests the admin's lesson planning screens against the server from ServerTest. They view lessons
 * by teacher or by class, filter them by status, open a lesson's sub-topics and a sub-topic's
 * detail, edit a sub-topic's times, and assign a new lesson with a sub-topic. Topic text is stored
 * on the server Base64-encoded, so stored rows are looked up through base64(), while dates are
 * kept as ISO text and times as 12-hour text. fractionsSubTopics() is the shared path to class
 * V-A's Fractions lesson, and the tests that write data check the stored row through server.row.
 */
package com.dornenix.sanskar.admin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminLessonPlanningActivity;
import com.dornenix.sanskar.admin.activities.AdminLessonSubTopicActivity;
import com.dornenix.sanskar.admin.activities.AdminViewSubtopicActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class AdminLessonPlanningTest extends AdminWorkTest {

    @Test
    public void lessonsByTeacherAndByClassWithTheirStatus() {
        AdminLessonPlanningActivity screen = Robolectric.buildActivity(AdminLessonPlanningActivity.class).setup().get();
        RecyclerView lessons = screen.findViewById(R.id.lessonRecyclerView);
        TextView total = screen.findViewById(R.id.totalTxt);

        screen.findViewById(R.id.fabMainBtn).performClick();
        screen.findViewById(R.id.fabViewBtn).performClick();
        // The filter dialog is taken from Robolectric's latest shown dialog and kept, and the same
        // reference is used again below when the dialog is reopened.
        Dialog view = ShadowDialog.getLatestDialog();
        choose(view.findViewById(R.id.view_lesson_category), "Employee Wise");
        choose(view.findViewById(R.id.view_lesson_department), "Mathematics");
        choose(view.findViewById(R.id.view_lesson_teacher), "Priya Nair");
        view.findViewById(R.id.viewSubmitBtn).performClick();
        // latest first: her two lessons of July on Fractions, one pending, one completed
        waitFor(() -> rows(lessons) == 4);
        // Rows 0 and 1 are pending and row 2 is completed; the status filter below leaves two
        // rows, so row 3 is completed as well.
        assertEquals("Decimals", text(lessons, 0, R.id.topicName));
        assertEquals("Pending", text(lessons, 0, R.id.compTxt));
        assertEquals("Pending", text(lessons, 1, R.id.compTxt));
        assertEquals("Fractions", text(lessons, 2, R.id.topicName));
        assertEquals("Completed", text(lessons, 2, R.id.compTxt));
        assertEquals("01-07-2026", text(lessons, 2, R.id.fromDate));

        // This is checked with no wait, so the filter is expected to act on the rows already
        // loaded: 4 rows become 2, and the total text follows.
        choose(screen.findViewById(R.id.spinFilter), "Completed");
        assertEquals(2, rows(lessons));
        assertEquals("2", total.getText().toString());

        screen.findViewById(R.id.fabMainBtn).performClick();
        screen.findViewById(R.id.fabViewBtn).performClick();
        // The dialog reference kept above is used again, so the test relies on the view button
        // showing that same dialog.
        choose(view.findViewById(R.id.view_lesson_category), "Class Wise");
        choose(view.findViewById(R.id.view_lesson_class_list), "II");
        choose(view.findViewById(R.id.view_lesson_section_list), "A");
        view.findViewById(R.id.viewSubmitBtn).performClick();
        // The topic is checked as well as the count, because the teacher's rows are still shown
        // until the class answer arrives and must not satisfy the wait.
        waitFor(() -> rows(lessons) == 1 && text(lessons, 0, R.id.topicName).equals("Plants around us"));
        assertEquals("Science", text(lessons, 0, R.id.subName));
        assertEquals("Rahul Verma", text(lessons, 0, R.id.teacherName));
    }

    @Test
    public void aLessonsSubTopicsAndASubTopicsDetail() {
        AdminLessonSubTopicActivity subScreen = fractionsSubTopics();
        RecyclerView subTopics = subScreen.findViewById(R.id.subTopicRecyclerView);
        assertEquals("Fractions", ((TextView) subScreen.findViewById(R.id.titleBar)).getText().toString());
        assertEquals("Adding fractions", text(subTopics, 0, R.id.sub_topic));
        assertEquals("Pending", text(subTopics, 0, R.id.status));
        // The sub-topic list shows "Complete", while the lesson list shows "Completed".
        assertEquals("Complete", text(subTopics, 1, R.id.status));

        click(subTopics, 0, 0);
        AdminViewSubtopicActivity detail = next(AdminViewSubtopicActivity.class);
        assertEquals("Fractions", ((TextView) detail.findViewById(R.id.main_topic)).getText().toString());
        assertEquals("Adding fractions", ((TextView) detail.findViewById(R.id.sub_topic)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_layout).getVisibility());
        // This sub-topic's detail has two images and one PDF.
        assertEquals(2, rows(detail.findViewById(R.id.imageRecyclerView)));
        assertEquals(1, rows(detail.findViewById(R.id.pdfRecyclerView)));
    }

    @Test
    public void aSubTopicIsMovedFromMorningToAfternoon() {
        AdminLessonSubTopicActivity subScreen = fractionsSubTopics();
        RecyclerView subTopics = subScreen.findViewById(R.id.subTopicRecyclerView);

        click(subTopics, 0, R.id.btnEdit);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The times run from 11 to 13 on the 24-hour clock.
        pickTime(edit.findViewById(R.id.start_time), 11, 0);
        pickTime(edit.findViewById(R.id.end_time), 13, 0);
        edit.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Sub topic updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("11:00 AM", text(subTopics, 0, R.id.startTime));
        // The list shows times on the 12-hour clock, so hour 13 becomes 01:00 PM.
        assertEquals("01:00 PM", text(subTopics, 0, R.id.endTime));
    }

    @Test
    public void anAssignedLessonIsTodaysAndTakesASubTopic() {
        AdminLessonPlanningActivity screen = Robolectric.buildActivity(AdminLessonPlanningActivity.class).setup().get();
        screen.findViewById(R.id.fabMainBtn).performClick();
        screen.findViewById(R.id.fabAddBtn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        choose(add.findViewById(R.id.view_lesson_class_list), "V");
        choose(add.findViewById(R.id.view_lesson_section_list), "A");
        choose(add.findViewById(R.id.view_lesson_subject_list), "Mathematics");
        // The teacher's name is filled in from the class, section and subject chosen, before
        // anything is submitted.
        assertEquals("Priya Nair", ((TextView) add.findViewById(R.id.teacherNameTxt)).getText().toString());
        ((EditText) add.findViewById(R.id.topicEdtTxt)).setText("Measurement");
        // Dates are taken from the day the test runs, so the new lesson is today's when the lesson
        // screen is opened again below.
        LocalDate today = LocalDate.now();
        pickDate(add.findViewById(R.id.from_date), today);
        pickDate(add.findViewById(R.id.to_date), today.plusDays(5));
        add.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "Lesson assigned successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the topic Base64-encoded, so the lookup encodes it the same way.
        JsonObject lesson = server.row("topics", "emp_id", "EMP201", "topic", base64("Measurement"));
        assertNotNull(lesson);
        // The stored end date is ISO text, the form LocalDate.toString gives, five days after
        // today.
        assertEquals(today.plusDays(5).toString(), lesson.get("to_date").getAsString());

        AdminLessonPlanningActivity again = Robolectric.buildActivity(AdminLessonPlanningActivity.class).setup().get();
        RecyclerView lessons = again.findViewById(R.id.lessonRecyclerView);
        // A freshly opened screen lists just this one lesson.
        waitFor(() -> rows(lessons) == 1);
        assertEquals("Measurement", text(lessons, 0, R.id.topicName));
        assertEquals("V-A", text(lessons, 0, R.id.className));
        click(lessons, 0, 0);

        AdminLessonSubTopicActivity subScreen = next(AdminLessonSubTopicActivity.class);
        waitFor(() -> subScreen.findViewById(R.id.subtopic_layout).getVisibility() == View.VISIBLE);
        subScreen.findViewById(R.id.fab).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.topicEdtTxt)).setText("Units of length");
        pickTime(entry.findViewById(R.id.start_time), 9, 0);
        pickTime(entry.findViewById(R.id.end_time), 9, 40);
        pickDate(entry.findViewById(R.id.comp_date), today.plusDays(1));
        entry.findViewById(R.id.submitBtn).performClick();
        RecyclerView subTopics = subScreen.findViewById(R.id.subTopicRecyclerView);
        waitFor(() -> rows(subTopics) == 1);
        assertEquals("Units of length", text(subTopics, 0, R.id.sub_topic));
        assertEquals("09:00 AM", text(subTopics, 0, R.id.startTime));
        // The sub-topic row is found by the new lesson's server id, read from the lesson row
        // above.
        JsonObject stored = server.row("subtopics", "topic_id", lesson.get("id").getAsString());
        assertEquals(base64("Units of length"), stored.get("sub_topic").getAsString());
        // The completion date picked, tomorrow, is stored as ISO text.
        assertEquals(today.plusDays(1).toString(), stored.get("date").getAsString());
    }

    @Test
    public void aSubTopicFromMorningToPastNoonIsSaved() {
        AdminLessonSubTopicActivity subScreen = fractionsSubTopics();
        RecyclerView subTopics = subScreen.findViewById(R.id.subTopicRecyclerView);
        subScreen.findViewById(R.id.fab).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.topicEdtTxt)).setText("Fractions on a number line");
        // The times cross noon: 11:30 to 12:10 on the 24-hour clock.
        pickTime(entry.findViewById(R.id.start_time), 11, 30);
        pickTime(entry.findViewById(R.id.end_time), 12, 10);
        pickDate(entry.findViewById(R.id.comp_date), LocalDate.of(2026, 7, 1));
        entry.findViewById(R.id.submitBtn).performClick();
        // There are three rows: the two existing sub-topics plus the new one.
        waitFor(() -> rows(subTopics) == 3);
        JsonObject stored = server.row("subtopics", "sub_topic", base64("Fractions on a number line"));
        assertEquals("11:30 AM", stored.get("start_time").getAsString());
        // Hour 12 on the 24-hour clock is stored as 12 PM, while the start stays AM.
        assertEquals("12:10 PM", stored.get("end_time").getAsString());
    }

    /** Class V-A's lessons, with the "Fractions" lesson's two sub-topics opened. */
    private AdminLessonSubTopicActivity fractionsSubTopics() {
        AdminLessonPlanningActivity screen = Robolectric.buildActivity(AdminLessonPlanningActivity.class).setup().get();
        RecyclerView lessons = screen.findViewById(R.id.lessonRecyclerView);
        screen.findViewById(R.id.fabMainBtn).performClick();
        screen.findViewById(R.id.fabViewBtn).performClick();
        Dialog view = ShadowDialog.getLatestDialog();
        choose(view.findViewById(R.id.view_lesson_category), "Class Wise");
        choose(view.findViewById(R.id.view_lesson_class_list), "V");
        choose(view.findViewById(R.id.view_lesson_section_list), "A");
        view.findViewById(R.id.viewSubmitBtn).performClick();
        // Class V-A has four lessons, and row 2 is the Fractions lesson tapped below.
        waitFor(() -> rows(lessons) == 4);
        click(lessons, 2, 0);
        AdminLessonSubTopicActivity subScreen = next(AdminLessonSubTopicActivity.class);
        RecyclerView subTopics = subScreen.findViewById(R.id.subTopicRecyclerView);
        // Waits until both sub-topics are bound, so callers can read rows 0 and 1 at once.
        waitFor(() -> rows(subTopics) == 2);
        return subScreen;
    }

    private static String base64(String text) {
        // Uses standard Base64 with padding over the UTF-8 bytes, the form the server holds topic
        // text in; "Hi" gives "SGk=".
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
