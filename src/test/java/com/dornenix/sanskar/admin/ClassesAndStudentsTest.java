/*
 * Walks the admin class and student screens against the local school server. Each screen is built
 * by Robolectric only after the previous screen's click is checked to start it, so the screens
 * pass nothing through intents here. The test itself sets the static Global_Class fields that the
 * list screens use, and clears the student totals before the home loads them. waitFor polls row
 * counts and adapters because every list fills only when the server's answer reaches the main
 * looper.
 */
package com.dornenix.sanskar.admin;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Admin_Home_Activity;
import com.dornenix.sanskar.admin.activities.Admin_Student_List_Activity;
import com.dornenix.sanskar.admin.activities.Clasess_Show_Activity;
import com.dornenix.sanskar.admin.activities.Class_Module_Activity;
import com.dornenix.sanskar.admin.activities.Student_Details_Show_Activity;
import com.dornenix.sanskar.admin.activities.Student_Module_Activity;
import com.dornenix.sanskar.common.global.Global_Class;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ClassesAndStudentsTest extends AdminTest {

    @Test
    public void classesShowTheirSectionsWithCountsAndAClassItsStudents() {
        // loggedIn is given the admin id and user type before any screen is built, so the screens
        // run as that admin.
        loggedIn("ADMIN01", "ADMIN");
        Class_Module_Activity classes = Robolectric.buildActivity(Class_Module_Activity.class).setup().get();
        RecyclerView classList = classes.findViewById(R.id.rview);
        // The school has two classes on the server, and row 1 is class V.
        waitFor(() -> rows(classList) == 2);
        View fifth = row(classList, 1);
        assertEquals("V", text(fifth, R.id.class_name));
        // The tap goes to the class-name view itself rather than to the whole row, and that tap is
        // what starts the section screen.
        fifth.findViewById(R.id.class_name).performClick();
        assertEquals(Clasess_Show_Activity.class.getName(), startedName());

        Clasess_Show_Activity sections = Robolectric.buildActivity(Clasess_Show_Activity.class).setup().get();
        RecyclerView sectionList = sections.findViewById(R.id.rview);
        // Two rows are expected, the sections of class V that were just tapped.
        waitFor(() -> rows(sectionList) == 2);
        View a = row(sectionList, 0);
        assertEquals("A", text(a, R.id.section_name));
        assertEquals("Priya Nair", text(a, R.id.class_teacher));
        // Section A's figures must add up: 2 boys plus 0 girls gives the total of 2.
        assertEquals("2", text(a, R.id.total_boys));
        assertEquals("0", text(a, R.id.total_girls));
        assertEquals("2", text(a, R.id.total_student));

        // a class's students, as the student list screen shows them for the class picked
        Global_Class.CLICK_RESULT_TYPE = "Total Student";
        // The result and student types are set by hand because this list screen is built directly,
        // not reached through the module screen's cards.
        Global_Class.CLICK_STUDENT_TYPE = "";
        Admin_Student_List_Activity list = Robolectric.buildActivity(Admin_Student_List_Activity.class).setup().get();
        Spinner classSpinner = list.findViewById(R.id.class_list);
        waitFor(() -> classSpinner.getAdapter() != null);
        // Picking class II narrows the list to its one student, and the class row joins class and
        // section with a hyphen.
        pick(classSpinner, "II");
        RecyclerView students = list.findViewById(R.id.rview);
        waitFor(() -> rows(students) == 1);
        assertEquals("Diya Mehta", text(row(students, 0), R.id.tview_name));
        assertEquals("Class : II-A", text(row(students, 0), R.id.tview_class));
    }

    @Test
    public void studentsAreSearchedAndAStudentsDetailsShown() {
        loggedIn("ADMIN01", "ADMIN");
        // the home loads the totals that the students' screen shows
        Global_Class.admin_student_data.clear();
        Admin_Home_Activity home = Robolectric.buildActivity(Admin_Home_Activity.class).setup().get();
        // The students' card is tapped on a home built here, so the totals that the module screen
        // reads come from this home's load.
        home.findViewById(R.id.card_students).performClick();
        assertEquals(Student_Module_Activity.class.getName(), startedName());
        Student_Module_Activity module = Robolectric.buildActivity(Student_Module_Activity.class).setup().get();
        // The module shows 3 students in all and 0 new admissions, both taken from the data that
        // the home loaded.
        assertEquals("3", text(module, R.id.total_stu));
        assertEquals("0", text(module, R.id.total_new_ad));

        // the new admissions: none this session
        module.findViewById(R.id.no_of_std).performClick();
        assertEquals(Admin_Student_List_Activity.class.getName(), startedName());
        Admin_Student_List_Activity newOnes = Robolectric.buildActivity(Admin_Student_List_Activity.class).setup().get();
        Spinner newClass = newOnes.findViewById(R.id.class_list);
        waitFor(() -> newClass.getAdapter() != null);
        pick(newClass, "V");
        waitFor(() -> "No Student Found".equals(ShadowToast.getTextOfLatestToast()));

        // The dashboard card opens the list activity again, this time titled with the
        // total-students type.
        module.findViewById(R.id.student_dashboard).performClick();
        assertEquals(Admin_Student_List_Activity.class.getName(), startedName());
        Admin_Student_List_Activity list = Robolectric.buildActivity(Admin_Student_List_Activity.class).setup().get();
        assertEquals("Total Student", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        Spinner classSpinner = list.findViewById(R.id.class_list);
        waitFor(() -> classSpinner.getAdapter() != null);
        pick(classSpinner, "V");
        RecyclerView students = list.findViewById(R.id.rview);
        waitFor(() -> rows(students) == 2);

        // setQuery with submit false filters while typing, and the match is made in lower case
        // against the listed student's name.
        searchIn(list).setQuery("kabir", false);
        waitFor(() -> rows(students) == 1);
        // V-A's two boys, counted once however often their rows are shown
        assertEquals(2, Global_Class.COUNT_M);
        assertEquals(0, Global_Class.COUNT_F);
        View kabir = row(students, 0);
        assertEquals("Kabir Singh", text(kabir, R.id.tview_name));
        kabir.findViewById(R.id.cardview).performClick();
        assertEquals(Student_Details_Show_Activity.class.getName(), startedName());

        Student_Details_Show_Activity details = Robolectric.buildActivity(Student_Details_Show_Activity.class).setup().get();
        assertEquals("Kabir Singh", text(details, R.id.profileNameTxt));
        assertEquals("Harpreet Singh", text(details, R.id.father_name));
        assertEquals("Jasleen Kaur", text(details, R.id.mother_name));
        assertEquals("Male", text(details, R.id.gender));
        assertEquals("ADM1003", text(details, R.id.add_no));
        assertEquals("V-A", text(details, R.id.class_name));
        assertEquals("9876500012", text(details, R.id.mobile));
        // The group layout stays hidden for this student.
        assertEquals(View.GONE, details.findViewById(R.id.groupLayout).getVisibility());
    }
}
