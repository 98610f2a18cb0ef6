/*
 * Exercises the student's fees, exams and online exams against the test server, setting data up by
 * editing its tables in place. A login is set up by writing the stored preferences directly. Fee
 * rows are then changed so that one due is overdue, or so that all dues are paid, and this decides
 * whether the admit-card dialog and the online exams open. Screens are followed by building the
 * activity from the intent the previous one started, and fragments are found by class in the
 * fragment manager. Rows are scrolled into view and waited for before they are read, and server
 * pages are fetched and checked as text.
 */
package com.dornenix.sanskar.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.admin.activities.Web_View_Activity;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.student.activities.Fee_Voucher_Activity;
import com.dornenix.sanskar.student.activities.OnlineExamActivity;
import com.dornenix.sanskar.student.activities.OnlineExamResultActivity;
import com.dornenix.sanskar.student.activities.Student_Exam_Activity;
import com.dornenix.sanskar.student.activities.Student_Exam_Details_Activity;
import com.dornenix.sanskar.student.activities.Student_Fee_Activity;
import com.dornenix.sanskar.student.activities.Student_Fee_Payment_Activity;
import com.dornenix.sanskar.student.fragments.Marks_Sheet_Fragment;
import com.dornenix.sanskar.student.fragments.OnlineExamResult;
import com.dornenix.sanskar.student.fragments.OnlineScheduledExam;
import com.dornenix.sanskar.student.fragments.Time_Table_Fragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's fees and their payment page, exams with the defaulter check, and online exams. */
public class StudentFeeExamTest extends ServerTest {

    /**
     * Only the three preference keys are written and no login request is made. Anything else a
     * real login loads, such as the student's record that the online exam test needs, has to be
     * loaded separately.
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

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first and then waiting lets the RecyclerView bind a position that is off
        // screen; without this the holder for a later row can be null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Activity from, Class<T> kind) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(kind.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(kind, next).setup().get();
    }

    private static View page(androidx.fragment.app.FragmentActivity screen, Class<? extends Fragment> kind) {
        // Returns the view of the first attached fragment of the given class. If no such fragment
        // has been added, the test fails with an AssertionError that names the class.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Aarav's June tuition, still unpaid, is overdue whatever the day. */
    private void juneTuitionOverdue() {
        loggedIn("STU1001");
        // A due date of yesterday, counted from the run date, keeps fee 703 overdue whichever day
        // the test runs. The row is changed in the server's table in place, so the next request
        // sees it.
        server.row("fees", "id", "703").addProperty("due_date", LocalDate.now().minusDays(1).toString());
    }

    /** The student's fees that are due are paid (so nothing is overdue). */
    private void payDues(String id) {
        for (JsonObject f : server.rows("fees", "student_id", id)) {
            // Only rows with an empty paid_on are stamped with today's date; rows already paid
            // keep the date they have.
            if (f.get("paid_on").getAsString().isEmpty()) f.addProperty("paid_on", LocalDate.now().toString());
        }
    }

    @Test
    public void feesShowTotalsDuesAndLedgerAndThePaymentPageAnswersUnpaid() throws Exception {
        loggedIn("STU1001");
        // Adds an unpaid December exam fee of 500, so the dues become June's tuition plus this
        // fee.
        JsonObject examFee = new JsonObject();
        String[][] kv = {{"school_id", "26"}, {"id", "790"}, {"session", "2026-2027"}, {"student_id", "STU1001"}, {"head", "Exam Fee"},
                {"month", "December"}, {"amount", "500"}, {"due_date", "2026-12-31"}, {"paid_on", ""}, {"receipt_no", ""}};
        for (String[] p : kv) examFee.addProperty(p[0], p[1]);
        // Adding to the table directly makes the fee part of the server's answers for STU1001 in
        // this test only.
        server.table("fees").add(examFee);

        Student_Fee_Activity fees = Robolectric.buildActivity(Student_Fee_Activity.class).setup().get();
        // The totals fill in once the fees load, so the first non-empty total shows the data is
        // ready.
        waitFor(() -> text(fees, R.id.total_amt).length() > 0);
        assertEquals("₹ 10700", text(fees, R.id.total_amt));
        assertEquals("₹ 7200", text(fees, R.id.total_paid));
        // Due is total less paid: 10700 - 7200 = 3500, which is June's 3000 tuition plus the 500
        // exam fee.
        assertEquals("₹ 3500", text(fees, R.id.total_due));
        RecyclerView dues = fees.findViewById(R.id.rview2);
        // Two unpaid heads are listed, with June's tuition first.
        assertEquals(2, dues.getAdapter().getItemCount());
        assertEquals("Tuition Fee (June)", text(row(dues, 0), R.id.fee_particular));
        // the ledger by date: five charges and three receipts, April's paid before it was due
        RecyclerView ledger = fees.findViewById(R.id.rview);
        assertEquals(8, ledger.getAdapter().getItemCount());
        // The earliest ledger entry is a receipt marked "By" with its 3000 in the credit column,
        // so it sorts ahead of the charge it paid.
        assertEquals("05-04-2026", text(row(ledger, 0), R.id.ledger_date));
        assertEquals("By", text(row(ledger, 0), R.id.to_by));
        assertEquals("3000", text(row(ledger, 0), R.id.cr_bal));

        fees.findViewById(R.id.btn_view_voucher).performClick();
        // The voucher screen is built from the intent the fee screen started. Its three entries
        // match the three receipts in the ledger.
        Fee_Voucher_Activity vouchers = open(fees, Fee_Voucher_Activity.class);
        RecyclerView paid = vouchers.findViewById(R.id.rview);
        assertEquals(3, paid.getAdapter().getItemCount());
        assertEquals("R-2601", text(row(paid, 0), R.id.voucher_no));

        // both dues are chosen at first; leaving out June's tuition leaves the exam fee
        fees.findViewById(R.id.btn_pay_now).performClick();
        Student_Fee_Payment_Activity payment = open(fees, Student_Fee_Payment_Activity.class);
        // Both dues start checked, so the button shows the full 3500.
        assertEquals("Pay ₹ 3500", text(payment, R.id.tview_pay));
        RecyclerView heads = payment.findViewById(R.id.rview_due_fee);
        ((CheckBox) row(heads, 0).findViewById(R.id.check_fee)).performClick();
        assertEquals("Pay ₹ 500", text(payment, R.id.tview_pay));
        // Tapping the amount starts the payment page for the fees still checked.
        payment.findViewById(R.id.tview_pay).performClick();

        Web_View_Activity web = open(payment, Web_View_Activity.class);
        assertEquals("Fee Pay", ((Toolbar) web.findViewById(R.id.toolbar)).getTitle().toString());
        // as a browser does, the page's address drops the line breaks of the app's Base64
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().replace("\n", "");
        // The shadow WebView only records the URL it was given, so the page is fetched from the
        // server directly to check its contents.
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter, Scanner returns the whole stream as a single token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("Exam Fee (December)") && !page.contains("June"));
        assertTrue(page, page.contains("Amount payable: Rs. 500") && page.contains("Payment status: unpaid"));
        // Opening the page records a payment attempt that carries only fee 790's id, and the fee
        // itself stays unpaid.
        JsonObject attempt = server.row("fee_payments", "student_id", "STU1001");
        assertEquals("790", attempt.get("fee_ids").getAsString());
        assertEquals("", server.row("fees", "id", "790").get("paid_on").getAsString());

        // leaving the page drops the attempt and goes back to the fees
        web.onBackPressed();
        // The deletion and the return to the fee screen both happen asynchronously. The test waits
        // first for the attempt table to empty, then for the started activity to appear.
        waitFor(() -> server.rows("fee_payments").isEmpty());
        waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(Student_Fee_Activity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void examsShowScheduleMarksAndSubExamsAndTheAdmitCardNeedsClearedDues() {
        // Runs before the exam screen is built, so that its first load already sees the overdue
        // fee.
        juneTuitionOverdue();
        Student_Exam_Activity exams = Robolectric.buildActivity(Student_Exam_Activity.class).setup().get();
        RecyclerView list = exams.findViewById(R.id.rview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // the overdue tuition holds the admit card back
        View download = exams.findViewById(R.id.btnDownload);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        // The dialog holds both an emptyView and a with_data part. With a due outstanding, the
        // emptyView is the part shown, and it carries the message.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("Your fee of Rs. 3000 is overdue. Please clear it to download the admit card.", text(dialog, R.id.message));

        row(list, 0).findViewById(R.id.llout_show).performClick();
        Student_Exam_Details_Activity exam = open(exams, Student_Exam_Details_Activity.class);
        // Each tab's content is looked up in the details screen's fragment manager, so both
        // fragments must already be added when setup returns.
        RecyclerView schedule = page(exam, Time_Table_Fragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> schedule.getAdapter() != null);
        assertEquals(3, schedule.getAdapter().getItemCount());
        assertEquals("21-09-2026", text(row(schedule, 0), R.id.exam_date));
        // the whole exam adds up the written and the oral marks
        View marks = page(exam, Marks_Sheet_Fragment.class);
        waitFor(() -> text(marks, R.id.tview_per).length() > 0);
        // The label, a line break and the value form a single text, so the whole string is
        // compared.
        assertEquals("Percent \n83.89 %", text(marks, R.id.tview_per));
        assertEquals("90 / 100", text(row(marks.findViewById(R.id.rview), 0), R.id.tview_marks));

        Spinner subExams = exam.findViewById(R.id.subExamSpinner);
        waitFor(() -> subExams.getVisibility() == View.VISIBLE);
        // Position 2 picks another sub-exam, and both the marks and the schedule fragments reload
        // for it. Each is therefore looked up again and waited on, ending with 18 marks and a
        // single schedule row.
        subExams.setSelection(2);
        waitFor(() -> text(page(exam, Marks_Sheet_Fragment.class), R.id.tview_obt).equals("Obtained \n18"));
        RecyclerView oral = page(exam, Time_Table_Fragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> oral.getAdapter() != null && oral.getAdapter().getItemCount() == 1);
        assertEquals("25-09-2026", text(row(oral, 0), R.id.exam_date));

        // with the dues paid the admit cards can be chosen
        payDues("STU1001");
        Student_Exam_Activity cleared = Robolectric.buildActivity(Student_Exam_Activity.class).setup().get();
        waitFor(() -> cleared.findViewById(R.id.btnDownload).getVisibility() == View.VISIBLE);
        cleared.findViewById(R.id.btnDownload).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.with_data).getVisibility());
        Spinner cards = ShadowDialog.getLatestDialog().findViewById(R.id.examSpinner);
        waitFor(() -> cards.getAdapter() != null);
        // The admit-card spinner offers three entries, and its second is the half-yearly exam.
        assertEquals(3, cards.getAdapter().getCount());
        assertEquals("Half Yearly Exam", cards.getAdapter().getItem(1));
    }

    @Test
    public void onlineExamsAreStoppedByDuesAndShowScheduleAndResults() throws Exception {
        // the home loads the student's record, whose admission id the answer sheet's address carries
        StudentLibraryTest.home("STU1001", "aarav123");
        // Rewrites the stored login for the same student after the home has loaded, and makes fee
        // 703 overdue so the online exams are held back.
        juneTuitionOverdue();
        OnlineExamActivity stopped = Robolectric.buildActivity(OnlineExamActivity.class).setup().get();
        waitFor(() -> stopped.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("Your fee of Rs. 3000 is overdue. Please clear it to take online exams.", text(stopped, R.id.message));

        payDues("STU1001");
        // A new activity is needed after payDues; dataLayout turning visible shows that the dues
        // check passed.
        OnlineExamActivity exams = Robolectric.buildActivity(OnlineExamActivity.class).setup().get();
        waitFor(() -> exams.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
        RecyclerView scheduled = page(exams, OnlineScheduledExam.class).findViewById(R.id.recyclerView);
        waitFor(() -> scheduled.getAdapter() != null);
        assertEquals(3, scheduled.getAdapter().getItemCount());
        // the first two papers were sat, the third can be started
        assertEquals(View.VISIBLE, row(scheduled, 0).findViewById(R.id.message).getVisibility());
        assertEquals(View.VISIBLE, row(scheduled, 2).findViewById(R.id.btnStart).getVisibility());
        assertEquals("Online Test 2", text(row(scheduled, 2), R.id.examName));

        RecyclerView results = page(exams, OnlineExamResult.class).findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        // the answer sheet opens in a browser: the student's papers with their marks, none of a classmate's
        page(exams, OnlineExamResult.class).findViewById(R.id.viewAnswer).performClick();
        Intent browser = shadowOf(exams).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The address from the browser intent is fetched from the test server and read as UTF-8
        // text.
        String sheet = new String(fetch(browser.getDataString(), null), StandardCharsets.UTF_8);
        assertTrue(sheet, sheet.contains("Aarav Mehta (STU1001)")
                && sheet.contains("<td>Online Test 1</td><td>Mathematics</td><td>10-11-2026</td><td>22 / 25</td><td>A</td>"));
        // 17 / 25 is the student's other paper. 20 / 25 and Online Test 2 must not appear, since
        // the sheet holds only this student's finished papers.
        assertTrue(sheet, sheet.contains("<td>17 / 25</td>") && !sheet.contains("20 / 25") && !sheet.contains("Online Test 2"));
        row(results, 0).findViewById(R.id.llout_show).performClick();
        OnlineExamResultActivity result = open(exams, OnlineExamResultActivity.class);
        waitFor(() -> result.findViewById(R.id.with_data).getVisibility() == View.VISIBLE);
        // Obtained is the sum of the two papers on the sheet: 22 + 17 = 39.
        assertEquals("Obtain\n39", text(result, R.id.obtain_marks));
        // 39 out of two papers of 25 each, that is 39 / 50 = 78.00 percent.
        assertEquals("Percent\n78.00", text(result, R.id.percent));
        RecyclerView subjects = result.findViewById(R.id.recyclerView);
        // Row 1 is Science with 17, the same mark the answer sheet shows for the second paper.
        assertEquals("Science", text(row(subjects, 1), R.id.subject));
        assertEquals("17", text(row(subjects, 1), R.id.obtain_marks));
    }
}
