/*
 * Drives the teacher's homework screens end to end under Robolectric. After logging in, it opens
 * the class list with the homework mode set in a shared global and follows the first class into
 * its homework list. It then adds an entry with a picked image, edits it, deletes it and opens a
 * seen-by list. Each step clicks real views, waits for the list's count or text to change, and
 * compares the rows that stored returns with what was typed. The steps depend on their order: edit
 * and delete act on row 0, which is the entry just added, and the seen list opens from whatever
 * entry is first after the delete.
 */
package com.dornenix.sanskar.employee;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.activities.EMPHomeWorkSeenStudentListActivity;
import com.dornenix.sanskar.employee.activities.EMP_Home_Work_Activity;
import com.dornenix.sanskar.employee.activities.EMP_Work_Show_Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import nl.changer.polypicker.ImagePickerActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends TeacherTest {

    /**
     * Reads a string field of a stored row and Base64-decodes it, so description and title can be
     * compared with the typed text; a missing key makes row.get return null and getAsString then
     * throws.
     */
    private static String decoded(JsonObject row, String key) {
        return new String(Base64.getDecoder().decode(row.get(key).getAsString()));
    }

    @Test
    public void homeworkIsAddedWithAnImageUpdatedDeletedAndItsSeenListShown() throws Exception {
        loginTeacher("EMP201", "priya123");
        // A static global read by the screens that follow, so it must be set before the class list
        // activity is built by setup().
        Global_Class.CLICK_WORK_SHOW = "Homework";
        EMP_Work_Show_Activity classes = Robolectric.buildActivity(EMP_Work_Show_Activity.class).setup().get();
        RecyclerView classList = classes.findViewById(R.id.rview);
        // The logged-in teacher has two classes; row 0 is the one opened next.
        assertEquals(2, count(classList));
        assertEquals("Class : V-A", ((TextView) row(classList, 0, R.id.tview_class)).getText().toString());
        row(classList, 0, R.id.llout).performClick();
        EMP_Home_Work_Activity homework = next(classes, EMP_Home_Work_Activity.class);
        RecyclerView list = homework.findViewById(R.id.rview);
        // Loading is asynchronous, so the test polls until all three existing homework rows are
        // bound before reading row 0.
        waitFor(() -> count(list) == 3);
        assertEquals("Fractions worksheet", ((TextView) row(list, 0, R.id.title_of_topic)).getText().toString());

        // add one with a text and an image
        homework.findViewById(R.id.fab).performClick();
        ((EditText) dialog().findViewById(R.id.edit_title)).setText("Decimals");
        ((EditText) dialog().findViewById(R.id.edit_desc)).setText("Exercise 3.1");
        // Add image starts the picker for a result, so the pending request is taken from the
        // shadow and answered by hand below.
        dialog().findViewById(R.id.btn_add_image).performClick();
        Intent pick = shadowOf(homework).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // A three-byte file in the app cache is what the picker hands back; the app later writes
        // over it, so its bytes are read only after submit.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "decimals.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Answers the request with RESULT_OK and the file's Uri in the picker's extra, which is a
        // Parcelable array even for one image.
        shadowOf(homework).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(ImagePickerActivity.EXTRA_IMAGE_URIS, new Parcelable[]{Uri.fromFile(picture)}));
        dialog().findViewById(R.id.btn_submit).performClick();
        // The count goes from 3 to 4 and the new entry shows at row 0, so the newest entry is
        // listed first.
        waitFor(() -> count(list) == 4);
        assertEquals("Decimals", ((TextView) row(list, 0, R.id.title_of_topic)).getText().toString());
        List<JsonObject> works = stored("works", "emp_id", "EMP201", "kind", "Homework");
        // The last row the query returns is taken as the one just added.
        JsonObject added = works.get(works.size() - 1);
        String img = added.get("img").getAsString();
        // The stored image name keeps the picked file's name after an underscore-joined prefix, so
        // only that suffix is fixed.
        assertTrue(img.endsWith("_decimals.jpg"));
        assertEquals("Exercise 3.1", decoded(added, "desc"));
        // 51 is the b_id expected for the class opened from row 0 of the class list.
        assertEquals("51", added.get("b_id").getAsString());
        // the picture as the app sent it (its smaller JPEG copy, written over the picked file) is served back where the app
        // looks for it; a name whose file the server doesn't hold (a seeded one) is not found
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(Global_Class.HOME_CLASS_WORK_IMAGE_URL + img, null));
        assertThrows(FileNotFoundException.class, () -> fetch(Global_Class.HOME_CLASS_WORK_IMAGE_URL + "fractions_sheet.jpg", null));

        // update it
        row(list, 0, R.id.btnEdit).performClick();
        // The edit dialog is prefilled from the row, so it shows the title saved above.
        EditText title = dialog().findViewById(R.id.edit_title);
        assertEquals("Decimals", title.getText().toString());
        title.setText("Decimals and fractions");
        dialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "Decimals and fractions".equals(((TextView) row(list, 0, R.id.title_of_topic)).getText().toString()));
        // added was read before the edit, yet it must now hold the new title, so the test relies
        // on stored returning rows that reflect later updates.
        assertEquals("Decimals and fractions", decoded(added, "title"));
        // Changing only the title leaves the image name as it was.
        assertEquals(img, added.get("img").getAsString());

        // delete it
        row(list, 0, R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 3);
        // No row of this teacher keeps the deleted entry's image name.
        assertTrue(stored("works", "emp_id", "EMP201", "img", img).isEmpty());

        // who has seen the latest one left
        row(list, 0, R.id.ll_seen_status).performClick();
        // After the delete, row 0 is the first of the earlier entries, whose seen list holds
        // exactly one student.
        EMPHomeWorkSeenStudentListActivity seen = next(homework, EMPHomeWorkSeenStudentListActivity.class);
        RecyclerView students = seen.findViewById(R.id.rview);
        waitFor(() -> count(students) == 1);
        assertEquals("Aarav Mehta", ((TextView) row(students, 0, R.id.tv_student_name)).getText().toString());
    }
}
