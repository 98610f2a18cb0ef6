/*
 * Tests the teacher's open-class screens under Robolectric: the list of scheduled classes, the
 * scheduling form with its student picker dialog, and the student and teacher lists of one class.
 * Scheduling fills the form and unticks one student, then checks that the stored row names only
 * the student left ticked. The list screen is then cycled to show the new class. The second test
 * opens both participant lists of the same existing class, each as a new instance of one activity
 * type.
 */
package com.dornenix.sanskar.employee;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.activities.OpenClassActivity;
import com.dornenix.sanskar.employee.activities.ScheduleClassActivity;
import com.dornenix.sanskar.employee.activities.ViewStudentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OpenClassTest extends TeacherTest {

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    @Test
    public void aScheduledClassIsStoredAndListed() throws Exception {
        loginTeacher("EMP201", "priya123");
        ActivityController<OpenClassActivity> controller = Robolectric.buildActivity(OpenClassActivity.class).setup();
        OpenClassActivity open = controller.get();
        RecyclerView list = open.findViewById(R.id.recyclerView);
        // Two classes are listed at the start, and row 1 is checked by name.
        waitFor(() -> count(list) == 2);
        assertEquals("Revision: Fractions", text(list, 1, R.id.eventName));

        open.findViewById(R.id.fab).performClick();
        ScheduleClassActivity schedule = next(open, ScheduleClassActivity.class);
        Spinner classes = schedule.findViewById(R.id.classSpinner);
        // The class spinner gets its adapter only once its data has loaded, so that is awaited
        // before items are read.
        waitFor(() -> classes.getAdapter() != null);
        assertEquals("V", classes.getAdapter().getItem(1));
        classes.setSelection(1);
        ((Spinner) schedule.findViewById(R.id.accountSpinner)).setSelection(1);
        ((EditText) schedule.findViewById(R.id.event_name)).setText("Doubt clearing");
        ((TextView) schedule.findViewById(R.id.event_date)).setText("2026-07-20");
        ((TextView) schedule.findViewById(R.id.start_time)).setText("04 : 00 PM");
        ((TextView) schedule.findViewById(R.id.end_time)).setText("05 : 00 PM");
        // the class's students are loaded, all of them ticked; unticking Kabir leaves him out
        waitFor(() -> schedule.findViewById(R.id.viewStudent).hasOnClickListeners());
        schedule.findViewById(R.id.viewStudent).performClick();
        RecyclerView students = dialog().findViewById(R.id.recyclerView);
        TextView participants = dialog().findViewById(R.id.no_of_participants);
        // The participant count starts at two, one for each ticked student.
        assertEquals("2", participants.getText().toString());
        assertTrue(((CheckBox) row(students, 1, R.id.checkStu)).isChecked());
        assertEquals("ADM1003", text(students, 1, R.id.admission_no));
        // Clicking the row unticks its box and lowers the count from 2 to 1.
        row(students, 1, 0).performClick();
        assertFalse(((CheckBox) row(students, 1, R.id.checkStu)).isChecked());
        assertEquals("1", participants.getText().toString());
        schedule.findViewById(R.id.btnSchedule).performClick();
        waitFor(schedule::isFinishing);
        JsonObject stored = stored("open_classes", "emp_id", "EMP201", "date", "2026-07-20").get(0);
        // The students field holds the ids still ticked, so with one left it is just that id.
        assertEquals("STU1001", stored.get("students").getAsString());

        // Cycling the list screen back to resumed fetches it again, and the new class appears last
        // at position 2.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> count(list) == 3);
        assertEquals("Doubt clearing", text(list, 2, R.id.eventName));
        // The date entered as yyyy-MM-dd is shown as dd-MM-yyyy: 2026-07-20 becomes 20-07-2026.
        assertEquals("20-07-2026", text(list, 2, R.id.createDate));
    }

    @Test
    public void theStudentsOfAnOpenClassAreShown() throws Exception {
        loginTeacher("EMP201", "priya123");
        OpenClassActivity open = Robolectric.buildActivity(OpenClassActivity.class).setup().get();
        RecyclerView list = open.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) == 2);
        assertEquals("Revision: Fractions", text(list, 1, R.id.eventName));
        // Students and teachers of a class open the same activity type, set apart only by which
        // button was pressed.
        row(list, 1, R.id.viewStudents).performClick();
        ViewStudentActivity students = next(open, ViewStudentActivity.class);
        RecyclerView studentList = students.findViewById(R.id.recyclerView);
        waitFor(() -> count(studentList) == 2);
        // The header count matches the two rows listed.
        assertEquals("2", ((TextView) students.findViewById(R.id.no_of_participants)).getText().toString());
        assertEquals("Aarav Mehta", text(studentList, 0, R.id.stuName));
        assertEquals("ADM1003", text(studentList, 1, R.id.admission_no));

        row(list, 1, R.id.viewTeachers).performClick();
        // open is still in front, so next reads a second started ViewStudentActivity for the
        // teacher list.
        ViewStudentActivity teachers = next(open, ViewStudentActivity.class);
        RecyclerView teacherList = teachers.findViewById(R.id.recyclerView);
        waitFor(() -> count(teacherList) == 1);
        assertEquals("Priya Nair", text(teacherList, 0, R.id.empName));
    }
}
