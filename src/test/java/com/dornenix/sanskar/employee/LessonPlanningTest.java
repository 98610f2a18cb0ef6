/*
 * Exercises the teacher's lesson-planning screens under Robolectric. The lecture screen hosts a
 * pending fragment and a completed fragment, each with a paged list. The tests read those lists,
 * open a lesson's sub-topics, then add, edit and complete them, or set and edit a lesson through
 * its dialog. Every server round trip is awaited by polling row counts or texts. The last test
 * checks that an edit dialog still sends the class chosen in it after another row's dialog picked
 * a different one.
 */
package com.dornenix.sanskar.employee;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.employee.activities.EditSubtopicActivity;
import com.dornenix.sanskar.employee.activities.Employee_My_Lectures;
import com.dornenix.sanskar.employee.activities.SubTopicActivity;
import com.dornenix.sanskar.employee.activities.SubTopicInfoActivity;
import com.dornenix.sanskar.employee.fragments.CompletedTopicFragment;
import com.dornenix.sanskar.employee.fragments.PendingTopicFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LessonPlanningTest extends TeacherTest {

    /**
     * Returns the recyclerView of the first attached fragment of the given type, and fails the
     * test when none is attached; a fragment whose view is not yet created has a null getView and
     * would throw here.
     */
    private static RecyclerView list(Employee_My_Lectures lectures, Class<? extends Fragment> type) {
        for (Fragment f : lectures.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The paged list shows the given number of rows, besides the paging footer that may follow them. */
    private static boolean loaded(RecyclerView list, int rows) {
        // Paging adapters end with a footer of view type 1, which is not counted as a row.
        // Example: with 3 items whose last is type 1 this gives 2 rows, while an empty list gives
        // 0 without ever reading a view type.
        int n = count(list);
        return (n > 0 && list.getAdapter().getItemViewType(n - 1) == 1 ? n - 1 : n) == rows;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /** Marks the sub-topic of a row done through its status dialog. */
    private void markDone(RecyclerView subTopics, int position) {
        // Opens the row's status dialog, ticks completed and sends the update, then waits until
        // the row's status text reads Completed.
        row(subTopics, position, R.id.btn_action).performClick();
        ((CheckBox) dialog().findViewById(R.id.completed)).setChecked(true);
        dialog().findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Completed".equals(text(subTopics, position, R.id.status)));
    }

    @Test
    public void subTopicsAreAddedEditedAndDoneAndTheLessonMovesToCompleted() throws Exception {
        loginTeacher("EMP201", "priya123");
        // The controller is kept so the screen can later be cycled from pause back to resume,
        // after which the test expects the lists to show the moved lesson.
        ActivityController<Employee_My_Lectures> controller = Robolectric.buildActivity(Employee_My_Lectures.class).setup();
        Employee_My_Lectures lectures = controller.get();
        RecyclerView pending = list(lectures, PendingTopicFragment.class);
        RecyclerView completed = list(lectures, CompletedTopicFragment.class);
        // the lesson rows, latest first, and the paging footer after them
        waitFor(() -> loaded(pending, 2) && loaded(completed, 2));
        assertEquals("Decimals", text(pending, 0, R.id.topicName));
        assertEquals("Fractions", text(pending, 1, R.id.topicName));
        assertEquals("Whole Numbers", text(completed, 1, R.id.topicName));
        // Row 1 of the completed list must show its advance button.
        assertEquals(View.VISIBLE, row(completed, 1, R.id.btnAdvance).getVisibility());

        // Clicking the second pending lesson starts the sub-topic screen, which is built from the
        // started intent so its controller can be cycled later.
        row(pending, 1, 0).performClick();
        ActivityController<SubTopicActivity> subController = Robolectric.buildActivity(SubTopicActivity.class,
                shadowOf(lectures).getNextStartedActivity()).setup();
        SubTopicActivity subTopics = subController.get();
        RecyclerView subs = subTopics.findViewById(R.id.recyclerView);
        waitFor(() -> loaded(subs, 2));
        // This lesson already has one completed and one pending sub-topic.
        assertEquals("Completed", text(subs, 0, R.id.status));
        assertEquals("Pending", text(subs, 1, R.id.status));

        // add one
        subTopics.findViewById(R.id.fab).performClick();
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.edit_sub_topic)).setText("Adding fractions");
        ((TextView) add.findViewById(R.id.sub_date)).setText("15-08-2026");
        ((TextView) add.findViewById(R.id.start_time)).setText("09:00 AM");
        ((TextView) add.findViewById(R.id.end_time)).setText("09:40 AM");
        add.findViewById(R.id.btn_submit).performClick();
        // A date outside the lesson's range is refused with a toast and the dialog stays open, so
        // the same dialog is corrected and sent again.
        waitFor(() -> "Date should be within the lesson's dates".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) add.findViewById(R.id.sub_date)).setText("15-07-2026");
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> loaded(subs, 3));
        // The new sub-topic is placed after the two existing ones, at position 2.
        assertEquals("Adding fractions", text(subs, 2, R.id.sub_topic));

        // edit it, from its detail screen
        row(subs, 2, 0).performClick();
        SubTopicInfoActivity info = next(subTopics, SubTopicInfoActivity.class);
        assertEquals("Fractions", ((TextView) info.findViewById(R.id.main_topic)).getText().toString());
        // Edit sits in the options menu, so it is clicked through the shadow.
        shadowOf(info).clickMenuItem(R.id.action_edit);
        EditSubtopicActivity edit = next(info, EditSubtopicActivity.class);
        EditText text = edit.findViewById(R.id.edit_sub_topic);
        assertEquals("Adding fractions", text.getText().toString());
        text.setText("Adding like fractions");
        edit.findViewById(R.id.btn_submit).performClick();
        // Saving finishes the edit screen; the sub-topic screen is then cycled back to resumed so
        // its list can show the new text.
        waitFor(edit::isFinishing);
        subController.pause().stop().restart().start().resume();
        waitFor(() -> loaded(subs, 3) && "Adding like fractions".equals(text(subs, 2, R.id.sub_topic)));

        // mark the pending ones done: the lesson is then completed
        markDone(subs, 1);
        assertEquals(1, stored("topics", "id", "301", "status", "Pending").size());
        markDone(subs, 2);
        assertEquals(1, stored("topics", "id", "301", "status", "Completed").size());

        // Cycling the lecture screen makes it fetch again; its lists are looked up afresh because
        // the fragments may have new views.
        controller.pause().stop().restart().start().resume();
        RecyclerView completedNow = list(lectures, CompletedTopicFragment.class);
        waitFor(() -> loaded(completedNow, 3));
        // The completed list now has the lesson at row 0 and the pending list has lost it.
        assertEquals("Fractions", text(completedNow, 0, R.id.topicName));
        RecyclerView pendingNow = list(lectures, PendingTopicFragment.class);
        waitFor(() -> loaded(pendingNow, 1));
        assertEquals("Decimals", text(pendingNow, 0, R.id.topicName));
    }

    @Test
    public void aLessonIsSetAndUpdated() throws Exception {
        loginTeacher("EMP201", "priya123");
        Employee_My_Lectures lectures = Robolectric.buildActivity(Employee_My_Lectures.class).setup().get();
        RecyclerView pending = list(lectures, PendingTopicFragment.class);
        waitFor(() -> loaded(pending, 2));

        lectures.findViewById(R.id.fab).performClick();
        Dialog set = dialog();
        ((Spinner) set.findViewById(R.id.spinClassdialog)).setSelection(1);
        ((Spinner) set.findViewById(R.id.spinSubject)).setSelection(1);
        ((EditText) set.findViewById(R.id.edit_topic)).setText("Decimals");
        ((TextView) set.findViewById(R.id.from_date)).setText("01-08-2026");
        ((TextView) set.findViewById(R.id.to_date)).setText("31-08-2026");
        // setSelection delivers the spinners' selection callbacks through the main looper, so it
        // is idled before submit reads the choices.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        set.findViewById(R.id.btnSubmit).performClick();
        // the new one comes first, before the seed's pending ones
        waitFor(() -> loaded(pending, 3) && "Decimals".equals(text(pending, 0, R.id.topicName)));
        // The new lesson is found by its from date, which the dialog gives as dd-MM-yyyy and is
        // stored as yyyy-MM-dd: 01-08-2026 becomes 2026-08-01.
        JsonObject topic = stored("topics", "emp_id", "EMP201", "from_date", "2026-08-01").get(0);
        // The topic is stored encoded, so the raw field is compared with a fixed encoded value.
        assertEquals("RGVjaW1hbHM=", topic.get("topic").getAsString());
        // Class position 1 in the dialog gives b_id 51.
        assertEquals("51", topic.get("b_id").getAsString());

        row(pending, 0, R.id.btnEdit).performClick();
        Dialog edit = dialog();
        assertEquals("Decimals", ((EditText) edit.findViewById(R.id.edit_topic)).getText().toString());
        ((Spinner) edit.findViewById(R.id.spinClassdialog)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spinSubject)).setSelection(1);
        ((EditText) edit.findViewById(R.id.edit_topic)).setText("Decimal numbers");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Decimal numbers".equals(text(pending, 0, R.id.topicName)));
        // topic is the object read before the edit, and it now holds the encoded edited topic.
        assertEquals("RGVjaW1hbCBudW1iZXJz", topic.get("topic").getAsString());
    }

    @Test
    public void aLessonIsUpdatedWithTheClassItsOwnDialogShows() throws Exception {
        loginTeacher("EMP201", "priya123");
        Employee_My_Lectures lectures = Robolectric.buildActivity(Employee_My_Lectures.class).setup().get();
        RecyclerView pending = list(lectures, PendingTopicFragment.class);
        waitFor(() -> loaded(pending, 2));
        // V-A picked in the first lesson's dialog, V-B in the second one's, both closed unsent
        row(pending, 0, R.id.btnEdit).performClick();
        // The dialog of row 0 is kept, because its own submit button is pressed again later.
        Dialog first = dialog();
        ((Spinner) first.findViewById(R.id.spinClassdialog)).setSelection(1);
        ((Spinner) first.findViewById(R.id.spinSubject)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        first.cancel();
        // Row 1's dialog picks class position 2 and is cancelled too, so a shared class choice
        // would now differ from row 0's.
        row(pending, 1, R.id.btnEdit).performClick();
        ((Spinner) dialog().findViewById(R.id.spinClassdialog)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog().cancel();

        row(pending, 0, R.id.btnEdit).performClick();
        // Submit goes through the first dialog's button, so the test expects row 0's edit to show
        // that same dialog again.
        first.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !first.isShowing());
        // Lesson 802 is sent with b_id 51, the class picked in its own dialog, not the one picked
        // in row 1's.
        assertEquals("51", stored("topics", "id", "802").get(0).get("b_id").getAsString());
    }
}
