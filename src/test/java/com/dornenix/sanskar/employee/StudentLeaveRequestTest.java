/*
 * Checks the class teacher's student-leave screen against the test server. It logs in through
 * Global_Method.loginPanel, opens Student_Leave_Request, filters the list with its SearchView,
 * approves a pending request from its details dialog and confirms the change in the server's
 * leaves table. A second employee who is no class teacher gets the empty view. The helpers read a
 * TextView's text and force a RecyclerView to lay out so that a row's holder exists.
 */
package com.dornenix.sanskar.employee;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.Student_Leave_Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class StudentLeaveRequestTest extends ServerTest {

    /** Logs in as the login screen does (Global_Method.loginPanel stores the login and the user's record). */
    private void logIn(String id, String pass) {
        // A bare Activity is enough to act as the context for loginPanel and to host its dialogs.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils prefs = new ShareUtils(screen);
        new Global_Method().loginPanel(screen, new Dialog(screen), new Global_Method().ProgressDialog(screen), "", id, pass, "2026-2027", prefs);
        // loginPanel finishes asynchronously, so the wait holds until the stored id equals the one
        // passed. On a second login the previous id differs, so the wait still marks the switch.
        waitFor(() -> id.equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out in a 1080 by 5000 area makes the RecyclerView bind its rows
        // under Robolectric; without this, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void classTeacherApprovesAStudentsLeave() {
        logIn("EMP201", "priya123");
        Student_Leave_Request screen = Robolectric.buildActivity(Student_Leave_Request.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A null adapter means the requests are still loading; the count is read only after it is
        // set.
        waitFor(() -> list.getAdapter() != null);
        // V-A's requests, newest first: Aarav's approved and pending ones, Kabir's approved one
        assertEquals(3, list.getAdapter().getItemCount());
        // the search matches a leave type as the answer writes it
        SearchView search = screen.findViewById(R.id.searchView);
        // With submit set to false only the text-change path runs, so the count falling from 3 to
        // 1 comes from filtering as the user types.
        search.setQuery("3Pending", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Clearing the query brings back all three, so the row positions used below refer to the
        // unfiltered list.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("6", text(screen.getWindow().getDecorView(), R.id.leaveCountTxt));
        assertEquals("4", text(screen.getWindow().getDecorView(), R.id.leaveTakenTxt));
        // Following the newest-first order, Aarav's approved request is row 0 and his pending one
        // is row 1.
        View pending = row(list, 1);
        assertEquals("Aarav Mehta", text(pending, R.id.tview_name));
        assertEquals("Pending", text(pending, R.id.tview_status));

        pending.findViewById(R.id.cardview).performClick();
        // The card click shows the details dialog, which getLatestDialog returns because it is the
        // most recent one shown.
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Fever", text(details.getWindow().getDecorView(), R.id.reason));
        details.findViewById(R.id.btnApprove).performClick();
        // Approval finishes asynchronously, and the dialog closing marks the end. The row is then
        // fetched again because the list may have rebound.
        waitFor(() -> !details.isShowing());
        assertEquals("Approved", text(row(list, 1), R.id.tview_status));
        // Request 9103 is the one just approved. Its server row records both the new status and
        // the id of the approving employee.
        assertEquals("Approved", server.row("leaves", "id", "9103").get("status").getAsString());
        assertEquals("EMP201", server.row("leaves", "id", "9103").get("approved_by").getAsString());

        // an employee who is no class teacher has none to show
        logIn("EMP301", "suresh123");
        Student_Leave_Request none = Robolectric.buildActivity(Student_Leave_Request.class).setup().get();
        View empty = none.findViewById(R.id.no_data_found);
        // The empty state is detected by no_data_found turning visible, which is polled because
        // the load is asynchronous.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSearchFindsAStudentByHisNameAsItIsWritten() {
        logIn("EMP201", "priya123");
        Student_Leave_Request screen = Robolectric.buildActivity(Student_Leave_Request.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("Kabir", false);
        // A first name alone narrows the three requests to Kabir's single one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Kabir Singh", text(row(list, 0), R.id.tview_name));
    }
}
