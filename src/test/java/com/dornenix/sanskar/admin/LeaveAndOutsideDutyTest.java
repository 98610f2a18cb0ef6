/*
 * Checks leave decisions on the leave module's employee and student tabs and on the outside-duty
 * list. It asserts both what the screen shows and the rows stored in the test server's tables.
 * Each tab's list is found by its fragment class and awaited at three rows. Under the admin login
 * an approval needs an approver box ticked first, while the principal's box comes already ticked.
 * Outside-duty accept and reject set the row's indicator and store status 1 or 2; an accepted day
 * also writes an employee attendance row marked present.
 */
package com.dornenix.sanskar.admin;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.Leave_Details_Module_Activity;
import com.dornenix.sanskar.admin.activities.Principal_Emp_OutSide_Duty_Activity;
import com.dornenix.sanskar.admin.fragments.Employee_leave_request;
import com.dornenix.sanskar.admin.fragments.Student_leave_request;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.server.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LeaveAndOutsideDutyTest extends AdminTest {

    /**
     * Each tab is expected to hold exactly three requests; any other count makes waitFor time out
     * rather than return the list.
     */
    private static RecyclerView requests(Leave_Details_Module_Activity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                waitFor(() -> rows(list) == 3);
                return list;
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Opens a request's details and approves or rejects it; returns the details dialog. */
    private static Dialog decide(View request, int button) {
        // The card opens the details dialog, and the method waits for that dialog to close, so a
        // caller can read the updated list right after.
        request.findViewById(R.id.cardview).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(button).performClick();
        waitFor(() -> !details.isShowing());
        return details;
    }

    /**
     * Looks up a leave row in the server's leaves table by school and request id; its fields are
     * read with Api.str below.
     */
    private JsonObject leave(String id) {
        return server.row("leaves", "school_id", "26", "id", id);
    }

    @Test
    public void adminAndPrincipalApproveOrRejectLeaveRequests() {
        loggedIn("ADMIN01", "ADMIN");
        Leave_Details_Module_Activity screen = Robolectric.buildActivity(Leave_Details_Module_Activity.class).setup().get();
        RecyclerView employees = requests(screen, Employee_leave_request.class);
        // newest first: Priya's approved leave of September, then the two pending ones of July
        assertEquals("Priya Nair", text(row(employees, 0), R.id.tview_name));
        View rahul = row(employees, 1);
        assertEquals("Rahul Verma", text(rahul, R.id.tview_name));
        assertEquals("Pending", text(rahul, R.id.tview_status));
        assertEquals("3", text(rahul, R.id.tview_days));
        rahul.findViewById(R.id.cardview).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // An approval with no approver box ticked only shows a toast and leaves the dialog open,
        // so the same dialog is used again once a box is ticked.
        details.findViewById(R.id.btnApprove).performClick();
        assertEquals("Please check approve by", ShadowToast.getTextOfLatestToast());
        ((CheckBox) details.findViewById(R.id.checkHod)).setChecked(true);
        details.findViewById(R.id.btnApprove).performClick();
        // The request keeps its place as the second row after the update, so the wait reads the
        // same position for the new status.
        waitFor(() -> "Approved".equals(text(row(employees, 1), R.id.tview_status)));
        // The server row records the status, the HOD flag as "1" and the logged-in admin's id as
        // the approver.
        assertEquals("Approved", Api.str(leave("9101"), "status"));
        assertEquals("1", Api.str(leave("9101"), "approve_by_hod"));
        assertEquals("ADMIN01", Api.str(leave("9101"), "approved_by"));

        RecyclerView students = requests(screen, Student_leave_request.class);
        View aarav = row(students, 1);
        assertEquals("Aarav Mehta", text(aarav, R.id.tview_name));
        assertEquals("Pending", text(aarav, R.id.tview_status));
        // decide has already waited for the dialog to close, so the second row's status is read at
        // once.
        decide(aarav, R.id.btnReject);
        assertEquals("Rejected", text(row(students, 1), R.id.tview_status));
        assertEquals("Rejected", Api.str(leave("9103"), "status"));

        // the principal's approval: the principal's box comes checked
        loggedIn("PRIN01", "PRINCIPAL");
        // loggedIn overwrites the stored login, and a fresh activity reloads both tabs under the
        // principal.
        Leave_Details_Module_Activity again = Robolectric.buildActivity(Leave_Details_Module_Activity.class).setup().get();
        RecyclerView reloaded = requests(again, Employee_leave_request.class);
        assertEquals("Approved", text(row(reloaded, 1), R.id.tview_status));
        View suresh = row(reloaded, 2);
        // A half-day leave shows 0.5 days.
        assertEquals("0.5", text(suresh, R.id.tview_days));
        suresh.findViewById(R.id.cardview).performClick();
        Dialog principal = ShadowDialog.getLatestDialog();
        // With the principal's box already ticked, approve goes through without the toast step the
        // admin met.
        assertTrue(((CheckBox) principal.findViewById(R.id.checkPrincipal)).isChecked());
        principal.findViewById(R.id.btnApprove).performClick();
        waitFor(() -> "Approved".equals(text(row(reloaded, 2), R.id.tview_status)));
        // The principal's approval sets a separate flag field and stores the principal's id as the
        // approver.
        assertEquals("1", Api.str(leave("9102"), "approve_by_pric"));
        assertEquals("PRIN01", Api.str(leave("9102"), "approved_by"));
    }

    @Test
    public void outsideDutyRequestsAreApprovedOrRejected() {
        loggedIn("PRIN01", "PRINCIPAL");
        Principal_Emp_OutSide_Duty_Activity screen = Robolectric.buildActivity(Principal_Emp_OutSide_Duty_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first row is pending and shows its action buttons, while the third row is already
        // approved and shows only its indicator.
        waitFor(() -> rows(list) == 3);
        View priya = row(list, 0);
        assertEquals("Priya Nair", text(priya, R.id.empNameTxt));
        assertEquals("Board exam invigilation at City School", text(priya, R.id.reasonTxt));
        assertEquals(View.VISIBLE, priya.findViewById(R.id.actionLayout).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.approvedIndicator).getVisibility());

        priya.findViewById(R.id.acceptBtn).performClick();
        // The toast comes after the server answers, so waiting on its text orders the list and
        // table checks after the update.
        waitFor(() -> "Outside duty approved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.approvedIndicator).getVisibility());
        // Status "1" is stored for an accepted request and "2" for a rejected one.
        assertEquals("1", Api.str(server.row("outside_duty", "sno", "1"), "status"));
        // an approved day of outside duty counts as present
        assertEquals("P", Api.str(server.row("attendance", "who", "employee", "user_id", "EMP201", "date", "2026-07-08"), "status"));

        row(list, 1).findViewById(R.id.rejectBtn).performClick();
        waitFor(() -> "Outside duty rejected".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rejectedIndicator).getVisibility());
        assertEquals("2", Api.str(server.row("outside_duty", "sno", "2"), "status"));
    }
}
