/*
 * Exercises the admin's employee list and the time table cards on the admin home screen, with the
 * admin login stored before each activity is built. The first test waits for the paged list and
 * lays it out so its end row binds and the next page is asked for. It then checks a row and opens
 * the profile screen from the intent the tap started. The second test walks two chains of
 * dependent spinners: department, teacher and day, then class, section and day. Each step waits
 * for the next spinner's adapter, because its entries come from a server answer that the earlier
 * pick sets off.
 */
package com.dornenix.sanskar.admin;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminEmployeeListActivity;
import com.dornenix.sanskar.admin.activities.AdminEmployeeProfileActivity;
import com.dornenix.sanskar.admin.activities.Admin_Home_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class EmployeesTest extends AdminTest {

    @Test
    public void employeesArePagedAndAProfileOpens() {
        loggedIn("ADMIN01", "ADMIN");
        AdminEmployeeListActivity list = Robolectric.buildActivity(AdminEmployeeListActivity.class).setup().get();
        RecyclerView employees = list.findViewById(R.id.empListRecyclerView);
        waitFor(() -> rows(employees) > 0);
        // the first page's rows and the loading footer, then the next (empty) page ends the list
        row(employees, 0);
        // The count reaches three only after the second request has answered, so row index 2 read
        // below is an employee row, not the loading footer.
        waitFor(() -> rows(employees) == 3);
        View priya = row(employees, 0);
        assertEquals("Priya Nair", text(priya, R.id.empNameTxt));
        assertEquals("SPS-T-201", text(priya, R.id.empIdTxt));
        assertEquals("Female", text(priya, R.id.empGenderTxt));
        assertEquals("Suresh Yadav", text(row(employees, 2), R.id.empNameTxt));

        // Clicking the laid-out row view starts the profile; started() waits for that intent and
        // passes over any intent without a component.
        priya.performClick();
        Intent profile = started();
        assertEquals(AdminEmployeeProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Building the profile with the same intent hands it the extras the list row put in, which
        // the profile screen reads for its fields.
        AdminEmployeeProfileActivity screen = Robolectric.buildActivity(AdminEmployeeProfileActivity.class, profile).setup().get();
        assertEquals("Priya Nair", text(screen, R.id.empNameTxt));
        // The profile screen prefixes each field with " : ", so the expected values keep the
        // leading space and colon.
        assertEquals(" : TGT Mathematics", text(screen, R.id.designationTxt));
        assertEquals(" : M.Sc. Mathematics, B.Ed.", text(screen, R.id.qualificationTxt));
        assertEquals(" : 2015-06-01", text(screen, R.id.joinTxt));
        assertEquals(" : Sunrise Nagar", text(screen, R.id.cityTxt));
        assertEquals(" : Married", text(screen, R.id.maritalStatusTxt));
    }

    @Test
    public void employeeAndClassTimeTablesShowADaysPeriods() {
        loggedIn("ADMIN01", "ADMIN");
        Admin_Home_Activity home = Robolectric.buildActivity(Admin_Home_Activity.class).setup().get();
        // The card opens the employee time table panel on the home screen itself; idleFor lets
        // that panel appear before its spinners are looked up.
        home.findViewById(R.id.card_emp_time_table).performClick();
        idleFor(100);
        Spinner depts = home.findViewById(R.id.time_table_dept_list);
        waitFor(() -> depts.getAdapter() != null);
        pick(depts, "Mathematics");
        Spinner teachers = home.findViewById(R.id.time_table_emp_name_list);
        waitFor(() -> teachers.getAdapter() != null);
        pick(teachers, "Priya Nair");
        Spinner days = home.findViewById(R.id.daySpinner);
        waitFor(() -> days.getAdapter() != null);
        pick(days, "Monday");
        RecyclerView periods = home.findViewById(R.id.empTimeTableRecyclerView);
        // Two periods for the chosen teacher on that day; the second row carries period 3 and the
        // class it is taught in.
        waitFor(() -> rows(periods) == 2);
        assertEquals("Period No : 3", text(row(periods, 1), R.id.tview_p_no));
        assertEquals("II-A", text(row(periods, 1), R.id.tview_t_name));

        // Back closes the employee panel so the class card can be tapped. Both panels use
        // R.id.daySpinner, so the day spinner is looked up again after the second card opens.
        home.onBackPressed();
        home.findViewById(R.id.card_class_time_table).performClick();
        idleFor(100);
        Spinner classes = home.findViewById(R.id.time_table_class_list);
        waitFor(() -> classes.getAdapter() != null);
        pick(classes, "V");
        Spinner sections = home.findViewById(R.id.time_table_section_list);
        waitFor(() -> sections.getAdapter() != null);
        pick(sections, "V-A");
        Spinner classDays = home.findViewById(R.id.daySpinner);
        waitFor(() -> classDays.getAdapter() != null);
        pick(classDays, "Tuesday");
        RecyclerView classPeriods = home.findViewById(R.id.timeTableRecyclerView);
        waitFor(() -> rows(classPeriods) == 1);
        View second = row(classPeriods, 0);
        assertEquals("Period No : 2", text(second, R.id.tview_p_no));
        assertEquals("Mathematics", text(second, R.id.tview_subject));
        assertEquals("Priya Nair", text(second, R.id.tview_teacher_name));
    }
}
