/*
 * Tests the admin's list of home work and class work for a class, section and subject. open()
 * starts the screen with the "type" extra that picks which kind of work is listed, then chooses
 * the three spinners. The list is expected to load from those choices alone, with no further tap.
 * A tapped row opens the work's detail with its attachments, and a choice with no work shows a
 * placeholder and a snackbar.
 */
package com.dornenix.sanskar.admin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminHomeClassWorkActivity;
import com.dornenix.sanskar.admin.activities.Admin_Home_Class_Work_Show;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class AdminHomeClassWorkTest extends AdminWorkTest {

    private AdminHomeClassWorkActivity open(String type, String className, String section, String subject) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminHomeClassWorkActivity.class).putExtra("type", type);
        // setup() takes the activity through create, start and resume before any spinner is
        // chosen.
        AdminHomeClassWorkActivity screen = Robolectric.buildActivity(AdminHomeClassWorkActivity.class, intent).setup().get();
        choose(screen.findViewById(R.id.home_work_class_list), className);
        choose(screen.findViewById(R.id.home_work_section_list), section);
        choose(screen.findViewById(R.id.home_work_subject_list), subject);
        return screen;
    }

    @Test
    public void homeWorkOfAClassNewestFirstAndAWorksDetail() {
        AdminHomeClassWorkActivity screen = open("Home Work", "V", "A", "Mathematics");
        RecyclerView works = screen.findViewById(R.id.classWorkRecyclerView);
        // Rows are newest first, so row 0 carries a later date than row 1.
        waitFor(() -> rows(works) == 3);
        assertEquals("Number line", text(works, 0, R.id.titleTxt));
        assertEquals("07-07-2026", text(works, 0, R.id.dateTxt));
        assertEquals("06-07-2026", text(works, 1, R.id.dateTxt));
        assertEquals("Fractions worksheet", text(works, 2, R.id.titleTxt));
        assertEquals("Priya Nair", text(works, 2, R.id.nameTxt));
        assertEquals("V", text(works, 2, R.id.classTxt));

        click(works, 2, 0);
        Admin_Home_Class_Work_Show detail = next(Admin_Home_Class_Work_Show.class);
        assertEquals("Solve questions 1 to 10 of exercise 4.2 in your notebook.",
                ((TextView) detail.findViewById(R.id.text_desc)).getText().toString());
        // The attachment area shows because this work has one image and one PDF.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_layout).getVisibility());
        assertEquals(1, rows(detail.findViewById(R.id.imageRecyclerView)));
        assertEquals(1, rows(detail.findViewById(R.id.pdfRecyclerView)));
    }

    @Test
    public void classWorkIsListedApartAndAnEmptySectionSaysSo() {
        // This uses the same class, section and subject as the home work test, but the "Class
        // Work" type gives a separate list of two.
        AdminHomeClassWorkActivity screen = open("Class Work", "V", "A", "Mathematics");
        RecyclerView works = screen.findViewById(R.id.classWorkRecyclerView);
        waitFor(() -> rows(works) == 2);
        assertEquals("Number line", text(works, 0, R.id.titleTxt));
        assertEquals("Fraction strips", text(works, 1, R.id.titleTxt));

        AdminHomeClassWorkActivity none = open("Class Work", "II", "A", "Science");
        waitFor(() -> {
            // waitFor only idles the looper without moving its clock, so on each try the clock is
            // moved on here to run the snackbar's delayed steps.
            idleFor(100); // the snackbar shows after its animation
            TextView snackbar = none.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().equals("There is no home work assigned.");
        });
        // The placeholder and the snackbar carry different texts, and each is asserted as it
        // appears.
        assertEquals("There is no class work.", ((TextView) none.findViewById(R.id.msgTxt)).getText().toString());
        assertEquals(View.VISIBLE, none.findViewById(R.id.placeholderLayout).getVisibility());
    }
}
