/*
 * Rates a student on a teacher's feedback form and checks what the server stored. kabirsForm logs
 * in as teacher EMP201, picks the class at position 1 and the student at position 2, and returns
 * once submit is shown. sendAndWaitForThanks taps submit, confirms the alert, and waits for a
 * dialog with a close button. The stored rows are read back from the server's student_feedback
 * table, filtered by teacher and student.
 */
package com.dornenix.sanskar.employee;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.activities.Student_Feedback_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class StudentFeedbackTest extends TeacherTest {

    /** The rating form of Kabir (STU1003, class V-A). */
    private Student_Feedback_Activity kabirsForm() throws Exception {
        loginTeacher("EMP201", "priya123");
        Student_Feedback_Activity feedback = Robolectric.buildActivity(Student_Feedback_Activity.class).setup().get();
        Spinner classes = feedback.findViewById(R.id.class_list);
        assertEquals("V-A", classes.getAdapter().getItem(1));
        classes.setSelection(1);
        Spinner students = feedback.findViewById(R.id.student_list);
        // The student spinner is filled only after the class is chosen, and it has 3 entries once
        // the class's students arrive.
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 3);
        students.setSelection(2);
        // The form is returned only once submit is visible, and the tests start rating from that
        // point.
        waitFor(() -> feedback.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        return feedback;
    }

    private static void sendAndWaitForThanks(Student_Feedback_Activity feedback) {
        feedback.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends when the latest dialog has a close button, which the tests take as the
        // server's thank-you.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null);
    }

    @Test
    public void aStudentIsRatedOnEveryQuestion() throws Exception {
        Student_Feedback_Activity feedback = kabirsForm();
        RecyclerView questions = feedback.findViewById(R.id.recyclerView);
        assertEquals(3, count(questions));
        // Each rating button sets a point: excellent is stored as 5, good as 3 and poor as 1, as
        // the checks below read.
        row(questions, 0, R.id.excellent).performClick();
        row(questions, 1, R.id.good).performClick();
        // With the third question still unrated, submit is refused with a toast and nothing is
        // sent.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please give all the ratings", ShadowToast.getTextOfLatestToast());

        row(questions, 2, R.id.poor).performClick();
        sendAndWaitForThanks(feedback);

        List<JsonObject> stored = stored("student_feedback", "emp_id", "EMP201", "student_id", "STU1003");
        assertEquals(3, stored.size());
        assertEquals("5", stored.get(0).get("point").getAsString());
        assertEquals("3", stored.get(1).get("point").getAsString());
        assertEquals("1", stored.get(2).get("point").getAsString());
    }

    @Test
    public void ratingsOfQuestionsScrolledOffAndBackAreSent() throws Exception {
        // Six more questions with ids 4 to 9 give 9 rows, more than the 100 px list shows at once.
        // All 9 are rated before scrolling, so the ratings must survive the rows being bound
        // again.
        addFeedbackQuestions("student_feedback_questions", 6);
        Student_Feedback_Activity feedback = kabirsForm();
        RecyclerView questions = feedback.findViewById(R.id.recyclerView);
        for (int i = 0; i < 9; i++) row(questions, i, R.id.good).performClick();
        scrollToTheEndAndBack(questions);
        sendAndWaitForThanks(feedback);
        assertEquals(9, stored("student_feedback", "emp_id", "EMP201", "student_id", "STU1003").size());
    }
}
