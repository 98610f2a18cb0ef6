/*
 * Drives a teacher from the class list to a student and into a chat with that student, against the
 * test server. It logs in through TeacherTest's loginTeacher and follows each activity the
 * previous one started with next. It then checks that the chat shows the stored thread and adds
 * the reply it sends, and that the server keeps the reply Base64-encoded.
 */
package com.dornenix.sanskar.employee;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.activities.EMP_Chat_Screen;
import com.dornenix.sanskar.employee.activities.Select_Class_Activity;
import com.dornenix.sanskar.employee.activities.Select_Student_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StudentChatTest extends TeacherTest {

    @Test
    public void aStudentOfAClassIsPickedAndChattedWith() throws Exception {
        // Runs before any screen is built, so the stored login and the teacher's class list are in
        // place when Select_Class_Activity is set up.
        loginTeacher("EMP201", "priya123");
        Select_Class_Activity classes = Robolectric.buildActivity(Select_Class_Activity.class).setup().get();
        RecyclerView classList = classes.findViewById(R.id.rview);
        assertEquals("Class : V-A", ((TextView) row(classList, 0, R.id.tview_class)).getText().toString());
        row(classList, 0, R.id.llout).performClick();

        Select_Student_Activity students = next(classes, Select_Student_Activity.class);
        RecyclerView studentList = students.findViewById(R.id.rview);
        // The students load asynchronously; count returns -1 while no adapter is set, so the wait
        // ends only once both of V-A's students are listed.
        waitFor(() -> count(studentList) == 2);
        assertEquals("Aarav Mehta", ((TextView) row(studentList, 0, R.id.tview_name)).getText().toString());
        assertEquals("Kabir Singh", ((TextView) row(studentList, 1, R.id.tview_name)).getText().toString());
        // An id of 0 makes row return the whole item view, so the click lands on the row itself
        // and not on a child view.
        row(studentList, 0, 0).performClick();

        EMP_Chat_Screen chat = next(students, EMP_Chat_Screen.class);
        assertEquals("Aarav Mehta", ((TextView) chat.findViewById(R.id.teacher_name)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // Three messages are already stored for this pair, and the last one, at index 2, is the
        // student's question.
        waitFor(() -> count(messages) == 3);
        assertEquals("Ma'am, is the worksheet due tomorrow?", ((TextView) row(messages, 2, R.id.sender_text)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_send_sms)).setText("Yes, on Friday.");
        chat.findViewById(R.id.btn_send).performClick();
        // Waiting for a fourth row means the send has gone through before the stored rows are
        // read.
        waitFor(() -> count(messages) == 4);
        assertEquals("Yes, on Friday.", ((TextView) row(messages, 3, R.id.sender_text)).getText().toString());
        // Filtering on student, employee and sender counts only this teacher's messages to
        // STU1001: an earlier one plus the new reply makes 2.
        List<JsonObject> sent = stored("chats", "student_id", "STU1001", "emp_id", "EMP201", "sender", "employee");
        assertEquals(2, sent.size());
        // The stored message is Base64, so it is decoded before it is compared; index 1 holds the
        // reply just sent.
        assertEquals("Yes, on Friday.", new String(Base64.getDecoder().decode(sent.get(1).get("message").getAsString())));
    }
}
