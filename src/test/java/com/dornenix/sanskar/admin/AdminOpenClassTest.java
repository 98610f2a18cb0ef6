/*
 * Drives the admin's open-class list against the test server, logged in as the admin by the base
 * class's setup. The first test loads the full list and narrows it through the filter dialog by
 * class and teacher account. It then checks the one remaining class, opens its participant screen
 * and checks the attendance counts and rows there. The second test checks that a section picked
 * under one class is dropped once the class spinner goes back to all classes, so only the account
 * narrows the search. Every step waits on row counts or titles, because lists fill from server
 * answers after setup returns.
 */
package com.dornenix.sanskar.admin;

import android.app.Dialog;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminOpenClassActivity;
import com.dornenix.sanskar.admin.activities.StudentOnlineClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

public class AdminOpenClassTest extends AdminWorkTest {

    @Test
    public void openClassesByClassAndTeacherAndTheStudentsWhoJoined() {
        AdminOpenClassActivity screen = Robolectric.buildActivity(AdminOpenClassActivity.class).setup().get();
        RecyclerView classes = screen.findViewById(R.id.recyclerView);
        // The adapter fills only after the server answers, so the first assert waits for all three
        // unfiltered rows before reading one.
        waitFor(() -> rows(classes) == 3);
        assertEquals("Parts of a plant", text(classes, 0, R.id.eventName));

        screen.findViewById(R.id.btnFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // choose waits until the spinner's entries have arrived before selecting, because the
        // dialog's spinners fill from their own server answers.
        choose(filter.findViewById(R.id.classSpinner), "V");
        choose(filter.findViewById(R.id.accountSpinner), "priya.meet@sunrise-school.example.com");
        filter.findViewById(R.id.btnSearch).performClick();
        // Waiting for exactly one row tells the filtered answer apart from the three rows still
        // shown from the first load.
        waitFor(() -> rows(classes) == 1);
        assertEquals("Fractions revision", text(classes, 0, R.id.eventName));
        assertEquals("V-A", text(classes, 0, R.id.className));
        assertEquals("Meet@201", text(classes, 0, R.id.password));
        assertEquals("Yes", text(classes, 0, R.id.attendance));

        click(classes, 0, R.id.viewStudents);
        // next takes the intent the row button started and builds that activity with it, so the
        // participant screen gets the extras the list put in.
        StudentOnlineClassActivity students = next(StudentOnlineClassActivity.class);
        Toolbar toolbar = students.findViewById(R.id.toolbar);
        // The title changes only once the participants have loaded, so the subtitle is read after
        // the title reaches its final text; two participants split here as one present plus one
        // absent.
        waitFor(() -> toolbar.getTitle().toString().equals("No. of Participants : 2"));
        assertEquals("Present : 1, Absent : 1", toolbar.getSubtitle().toString());
        RecyclerView list = students.findViewById(R.id.recyclerView);
        assertEquals("Aarav Mehta", text(list, 0, R.id.stuName));
        assertEquals("Present", text(list, 0, R.id.attendance));
        assertEquals("Absent", text(list, 1, R.id.attendance));
    }

    @Test
    public void aSectionPickedForAClassIsNotSentOnceAllClassesIsChosenAgain() {
        AdminOpenClassActivity screen = Robolectric.buildActivity(AdminOpenClassActivity.class).setup().get();
        RecyclerView classes = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(classes) == 3);

        screen.findViewById(R.id.btnFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        choose(filter.findViewById(R.id.classSpinner), "V");
        // The section is picked while class V is chosen, then the class goes back to all classes;
        // the single II-A row shows that no V section reached the request.
        choose(filter.findViewById(R.id.groupSpinner), "A");
        choose(filter.findViewById(R.id.classSpinner), "All Class");
        choose(filter.findViewById(R.id.accountSpinner), "rahul.meet@sunrise-school.example.com");
        filter.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> rows(classes) == 1);
        assertEquals("Parts of a plant", text(classes, 0, R.id.eventName));
        assertEquals("II-A", text(classes, 0, R.id.className));
    }
}
