/*
 * Admin screens for complaints and suggestions and for student queries, driven against the server
 * from ServerTest. The complaint screen loads only when show is pressed, and only after a type is
 * chosen; each of its rows opens a dialog with the full text. The query list loads on open, and a
 * tapped query starts a chat screen whose messages load after it opens.
 */
package com.dornenix.sanskar.admin;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminComplaintSuggestionActivity;
import com.dornenix.sanskar.admin.activities.Admin_Query_Activity;
import com.dornenix.sanskar.admin.activities.Chat_View_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class AdminComplaintQueryTest extends AdminWorkTest {

    @Test
    public void complaintsStudentsSentAreListedByTypeAndCategory() {
        AdminComplaintSuggestionActivity screen = Robolectric.buildActivity(AdminComplaintSuggestionActivity.class).setup().get();
        // Pressing show with no type chosen only gives a toast; no list is requested.
        screen.findViewById(R.id.btn_show).performClick();
        assertEquals("Please select type", ShadowToast.getTextOfLatestToast());

        choose(screen.findViewById(R.id.feedback_suggestion_type), "Complaint");
        ((RadioButton) screen.findViewById(R.id.radioSchool)).setChecked(true);
        screen.findViewById(R.id.btn_show).performClick();
        RecyclerView list = screen.findViewById(R.id.feedback_suggestion_recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("Aarav Mehta", text(list, 0, R.id.feedback_stu_name));
        assertEquals("Rajesh Mehta", text(list, 0, R.id.feedback_father_name));
        assertEquals("V-A", text(list, 0, R.id.feedback_class));
        click(list, 0, 0);
        // Robolectric's latest shown dialog is the one the row tap opened.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("The water cooler on the second floor is not working.",
                ((TextView) detail.findViewById(R.id.complaint_sugg_desc)).getText().toString());
        // The header combines the chosen type with the chosen target.
        assertEquals("Complaint For School", ((TextView) detail.findViewById(R.id.headerTxt)).getText().toString());

        ((RadioButton) screen.findViewById(R.id.radioTeachers)).setChecked(true);
        screen.findViewById(R.id.btn_show).performClick();
        // The list keeps its old single row until the new answer lands, so the wait checks the
        // name too; a count alone would pass at once.
        waitFor(() -> rows(list) == 1 && text(list, 0, R.id.feedback_stu_name).equals("Kabir Singh"));
    }

    @Test
    public void queriesAndAConversation() {
        Admin_Query_Activity screen = Robolectric.buildActivity(Admin_Query_Activity.class).setup().get();
        RecyclerView queries = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(queries) == 2);
        assertEquals("Diya Mehta", text(queries, 0, R.id.stu_name));
        assertEquals("Aarav Mehta", text(queries, 1, R.id.stu_name));
        assertEquals("Priya Nair", text(queries, 1, R.id.emp_name));
        assertEquals("Class - V-A", text(queries, 1, R.id.stu_class));

        click(queries, 1, 0);
        Chat_View_Activity chat = next(Chat_View_Activity.class);
        // The header joins the student and employee names with " > ".
        assertEquals("Aarav Mehta > Priya Nair", ((TextView) chat.findViewById(R.id.student_name)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.rview);
        // The conversation arrives after the chat screen opens, hence the wait.
        waitFor(() -> rows(messages) == 3);
        assertEquals("Ma'am, I could not solve question 7.", text(messages, 0, R.id.sender_text));
        assertEquals("Find a common denominator first, then add.", text(messages, 1, R.id.sender_text));
        assertEquals("Ma'am, is the worksheet due tomorrow?", text(messages, 2, R.id.sender_text));
    }
}
