/*
 * Drives a teacher through the classwork screens against the test server. It goes from the class
 * list into one class's classwork, adds a work with a PDF through the add dialog and a faked
 * file-picker result, then opens the new work's detail screen. The single test checks the list,
 * the stored record and the detail layout in that order. Each step works on the screen the step
 * before it started.
 */
package com.dornenix.sanskar.employee;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.employee.activities.EMP_Class_Work_Activity;
import com.dornenix.sanskar.employee.activities.EMP_Work_Show_Activity;
import com.dornenix.sanskar.employee.activities.Employee_Home_Class_Work_Show;
import com.google.gson.JsonObject;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassworkTest extends TeacherTest {

    @Test
    public void classworkIsAddedWithAFileAndItsDetailShowsTheFiles() throws Exception {
        loginTeacher("EMP201", "priya123");
        // The choice between classwork and homework is a static field, so it is set before the
        // work-list screen is built.
        Global_Class.CLICK_WORK_SHOW = "Classwork";
        EMP_Work_Show_Activity classes = Robolectric.buildActivity(EMP_Work_Show_Activity.class).setup().get();
        row(classes.findViewById(R.id.rview), 0, R.id.llout).performClick();
        EMP_Class_Work_Activity classwork = next(classes, EMP_Class_Work_Activity.class);
        RecyclerView list = classwork.findViewById(R.id.rview);
        // The chosen class starts with two works on file. Adding one must make it three.
        waitFor(() -> count(list) == 2);
        assertEquals("Number line", ((TextView) row(list, 0, R.id.title_of_topic)).getText().toString());

        classwork.findViewById(R.id.fab).performClick();
        ((EditText) dialog().findViewById(R.id.edit_title)).setText("Fraction strips");
        dialog().findViewById(R.id.btn_add_pdf).performClick();
        // The picker intent that was started for a result is kept, so the faked result can be
        // delivered against that same request.
        Intent pick = shadowOf(classwork).getNextStartedActivityForResult().intent;
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "strips.pdf");
        // A real file beginning with a PDF header is written, so the path handed back by the
        // picker points at existing bytes.
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4".getBytes());
        }
        ArrayList<NormalFile> files = new ArrayList<>();
        files.add(new NormalFile(pdf.getPath(), pdf.getName()));
        // Mimics the file picker's reply: a list of NormalFile entries under the "ResultPickFILE"
        // extra, delivered with RESULT_OK.
        shadowOf(classwork).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        assertEquals("Files: strips.pdf", ((TextView) dialog().findViewById(R.id.txt_files)).getText().toString());
        dialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> count(list) == 3);
        // The new work is listed first, ahead of the two that were already there.
        assertEquals("Fraction strips", ((TextView) row(list, 0, R.id.title_of_topic)).getText().toString());
        List<JsonObject> works = stored("works", "kind", "Classwork", "b_id", "51");
        // Only the last stored Classwork row for b_id 51 is checked. Its stored file name ends
        // with an underscore followed by the picked file's name.
        assertTrue(works.get(works.size() - 1).get("pdf").getAsString().endsWith("_strips.pdf"));

        // the detail screen of the work shows its file
        row(list, 0, 0).performClick();
        Employee_Home_Class_Work_Show detail = next(classwork, Employee_Home_Class_Work_Show.class);
        assertEquals("Fraction strips", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
        // A work with one PDF and no images shows the PDF section with exactly one row and hides
        // the image section.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pdf_layout).getVisibility());
        assertEquals(1, count(detail.findViewById(R.id.pdfRecyclerView)));
        assertEquals(View.GONE, detail.findViewById(R.id.img_layout).getVisibility());
    }
}
