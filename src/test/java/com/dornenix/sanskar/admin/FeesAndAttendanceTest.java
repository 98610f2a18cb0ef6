/*
 * Covers the admin fee module's two pages and the attendance module, with the admin login stored
 * first. The fee tests find each page's root by its fragment class in the activity's fragment
 * manager. They share a helper that filters the student page by class and section, each spinner
 * awaited in turn, and returns the list once its two rows arrive. The attendance tests check the
 * day summary before and after a date pick. They also check that each summary card starts the web
 * view screen; the page it points at is fetched from the test server and searched for the day's
 * table rows.
 */
package com.dornenix.sanskar.admin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Attendance_Module_Activity;
import com.dornenix.sanskar.admin.activities.Fee_Module_Activity;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.admin.fragments.FeeModuleFragment;
import com.dornenix.sanskar.admin.fragments.StudentFeeFragment;
import com.dornenix.sanskar.common.global.Global_Class;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeesAndAttendanceTest extends AdminTest {

    /**
     * Fails with the fragment's simple name instead of returning null, so a missing page shows at
     * once in the assertion message.
     */
    private static View page(Fee_Module_Activity fees, Class<? extends Fragment> kind) {
        for (Fragment f : fees.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Filters the student fee page to class V, section V-A, and waits for its two students. */
    private RecyclerView feesOfClassVA(View students) {
        // The floating button opens the filter dialog, which getLatestDialog then returns.
        students.findViewById(R.id.fab).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        Spinner classes = filter.findViewById(R.id.classSpinner);
        waitFor(() -> classes.getAdapter() != null);
        pick(classes, "V");
        Spinner sections = filter.findViewById(R.id.groupSpinner);
        waitFor(() -> sections.getAdapter() != null);
        pick(sections, "V-A");
        // After the submit, the wait for exactly two rows stands for the filtered answer having
        // replaced the page's earlier list.
        filter.findViewById(R.id.subTxtBtn).performClick();
        RecyclerView feeList = students.findViewById(R.id.feeRecyclerView);
        waitFor(() -> rows(feeList) == 2);
        return feeList;
    }

    @Test
    public void feesShowTheHeadWiseCollectionAndAClassesStudentsFees() {
        loggedIn("ADMIN01", "ADMIN");
        Fee_Module_Activity fees = Robolectric.buildActivity(Fee_Module_Activity.class).setup().get();
        View heads = page(fees, FeeModuleFragment.class);
        RecyclerView headList = heads.findViewById(R.id.rview);
        waitFor(() -> rows(headList) == 3);
        // The page totals agree with each other: 23200 assigned minus 12700 collected leaves the
        // 10500 balance, as in the tuition row, where 17000 minus 11500 is 5500.
        assertEquals("23200", text(heads, R.id.tview_a_fee));
        assertEquals("12700", text(heads, R.id.tview_collect));
        assertEquals("10500", text(heads, R.id.tview_bal));
        View tuition = row(headList, 0);
        assertEquals("Tuition Fee", text(tuition, R.id.tview_head_name));
        assertEquals("17000", text(tuition, R.id.tview_assign));
        assertEquals("11500", text(tuition, R.id.tview_recived));
        assertEquals("5500", text(tuition, R.id.tview_bal));

        View students = page(fees, StudentFeeFragment.class);
        RecyclerView feeList = feesOfClassVA(students);
        View aarav = row(feeList, 0);
        assertEquals("Aarav Mehta", text(aarav, R.id.nameTxt));
        // Total and paid carry the rupee sign, but due does not: 10200 minus 7200 gives the bare
        // 3000.
        assertEquals("₹ 10200", text(aarav, R.id.totalTxt));
        assertEquals("₹ 7200", text(aarav, R.id.paidTxt));
        assertEquals("3000", text(aarav, R.id.dueTxt));
        assertEquals("V-A", text(aarav, R.id.classTxt));
    }

    @Test
    public void aClassesStudentsFeesAreSearchedByName() {
        loggedIn("ADMIN01", "ADMIN");
        Fee_Module_Activity fees = Robolectric.buildActivity(Fee_Module_Activity.class).setup().get();
        View students = page(fees, StudentFeeFragment.class);
        RecyclerView feeList = feesOfClassVA(students);

        ((SearchView) students.findViewById(R.id.searchView)).setQuery("Kabir", false);
        // The query is set without a submit, so the list must narrow on the typed text alone, to
        // one row.
        waitFor(() -> rows(feeList) == 1);
        assertEquals("Kabir Singh", text(row(feeList, 0), R.id.nameTxt));
    }

    @Test
    public void attendanceShowsADaysSummary() {
        loggedIn("ADMIN01", "ADMIN");
        Attendance_Module_Activity attendance = Robolectric.buildActivity(Attendance_Module_Activity.class).setup().get();
        // The student total turning to 3 marks the first summary as loaded, so the employee total
        // is read without a further wait.
        waitFor(() -> text(attendance, R.id.tview_s_total).equals("3"));
        assertEquals("3", text(attendance, R.id.tview_t_e_total));

        attendance.findViewById(R.id.etview_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 6 is the seventh month; the field then
        // shows day-month-year without zero padding, as checked below.
        picker.updateDate(2026, 6, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pick fetches that day's summary again; the 2 present and 1 absent students add up to
        // the 3 shown at first.
        waitFor(() -> text(attendance, R.id.tview_s_present).equals("2"));
        assertEquals("6-7-2026", text(attendance, R.id.etview_date));
        assertEquals("1", text(attendance, R.id.tview_s_abs));
        assertEquals("2", text(attendance, R.id.tview_t_e_present));
        assertEquals("1", text(attendance, R.id.tview_t_e_abs));
    }

    @Test
    public void attendanceCardsOpenTheEmployeesAndTheClassesDayByDay() throws Exception {
        loggedIn("ADMIN01", "ADMIN");
        Attendance_Module_Activity attendance = Robolectric.buildActivity(Attendance_Module_Activity.class).setup().get();
        attendance.findViewById(R.id.card_t_e).performClick();
        // startedName waits for the started screen, so the click has finished before
        // Global_Class.WEB_CLICK_URL is read just below.
        assertEquals(Web_View_Activity.class.getName(), startedName());
        // 6 July 2026: of the three employees one present, one on a half day, one absent
        String employees = new String(fetch(Global_Class.WEB_CLICK_URL, null), StandardCharsets.UTF_8);
        // The three employees give 2 and 1 in the last two columns, so the half day is counted
        // together with the present employee.
        assertTrue(employees, employees.contains("<tr><td>2026-07-06</td><td>3</td><td>2</td><td>1</td></tr>"));

        attendance.findViewById(R.id.card_s).performClick();
        assertEquals(Web_View_Activity.class.getName(), startedName());
        String[] classes = new String(fetch(Global_Class.WEB_CLICK_URL, null), StandardCharsets.UTF_8).split("<h3>");
        // Splitting on the heading tag gives the text before the first heading plus one piece per
        // class, so 4 pieces mean three class sections.
        assertEquals(4, classes.length);
        assertTrue(classes[1], classes[1].startsWith("Class II-A") && classes[1].contains("<tr><td>2026-07-06</td><td>1</td><td>0</td><td>1</td></tr>"));
        assertTrue(classes[2], classes[2].startsWith("Class V-A") && classes[2].contains("<tr><td>2026-07-06</td><td>2</td><td>2</td><td>0</td></tr>"));
        // A class with no attendance rows on record still gets its own section, holding a "No
        // attendance" note instead of a table row.
        assertTrue(classes[3], classes[3].startsWith("Class V-B") && classes[3].contains("No attendance"));
    }
}
