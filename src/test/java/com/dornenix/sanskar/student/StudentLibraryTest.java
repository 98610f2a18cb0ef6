/*
 * Drives the student's library screens under Robolectric. home logs in through the REST client,
 * copies the login into the shared preferences the app reads, and brings up the student's home.
 * open taps a card and takes the screen it starts. The search tests pick filters tab by tab
 * through choose and apply them. They then either read the single found book, or see the search
 * stay open with a toast. The other tests read the issued, returned and question-paper lists, and
 * check that the employee library reaches the same search screen.
 */
package com.dornenix.sanskar.student;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.employee.TeacherTest;
import com.dornenix.sanskar.employee.activities.Employee_Library_Activity;
import com.dornenix.sanskar.student.activities.Student_Home_Activity;
import com.dornenix.sanskar.student.activities.Student_Library_History_Activity;
import com.dornenix.sanskar.student.activities.Student_Library_Issued_Book_Activity;
import com.dornenix.sanskar.student.activities.Student_Library_Search_Activity;
import com.dornenix.sanskar.student.activities.Student_Library_Searched_Book_Activity;
import com.dornenix.sanskar.student.activities.Student_Library_View_Question_Paper_Activity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The student's library screens, each opened from its card on the student's home. */
public class StudentLibraryTest extends TeacherTest {

    /** Logs in as Global_Method.loginPanel stores a login and opens the student's home, which loads the student's record. */
    static Student_Home_Activity home(String id, String pass) throws IOException {
        // The login call runs synchronously through execute, so the body is in hand before any
        // screen starts; any success value other than TRUE stops the test at the next assert.
        Data_Model_Array login = Rest_api_client.getCommonApi().Login(School_Config.SCHOOL_ID, id, pass, SESSION, "").execute().body();
        assertEquals("TRUE", login.getSuccess());
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        // The type comes from the first data row of the login answer, so an answer with an empty
        // data list would throw before the home is built.
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", id);
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", SESSION);
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", login.getData().get(0).getType());
        prefs.saveUserString("MYPRIF_LOGIN_USER_DATA", new Gson().toJson(login));
        // Clearing the static list first makes the wait below depend on this home's own load, not
        // on a record an earlier test left in the field.
        Global_Class.student_array_data = new ArrayList<>();
        Student_Home_Activity home = Robolectric.buildActivity(Student_Home_Activity.class).setup().get();
        // setup returns before the student's record arrives, so the test holds until the home has
        // put at least one entry in the list.
        waitFor(() -> !Global_Class.student_array_data.isEmpty());
        return home;
    }

    /** Taps a card of the home and opens the screen it starts. */
    static <T extends Activity> T open(Activity home, int card, Class<T> type) {
        // The click only starts an intent; the home's started screen is then taken through next as
        // type T, so callers get a screen they can work in.
        home.findViewById(card).performClick();
        return next(home, type);
    }

    static String text(View row) {
        return ((TextView) row).getText().toString();
    }

    /** Taps the row of a filter tab's list that shows the given name. */
    private static void choose(Activity search, int list, String name) {
        // a tab's fragment comes in with the next main looper turn
        waitFor(() -> search.findViewById(list) != null && count(search.findViewById(list)) > 0);
        // The list is looked up again after the wait because the tab's fragment exists only from
        // then on.
        RecyclerView rows = search.findViewById(list);
        for (int i = 0; i < count(rows); i++) {
            // The first row whose filter_item text equals name exactly is clicked, so a duplicate
            // name selects the earlier row.
            if (text(row(rows, i, R.id.filter_item)).equals(name)) {
                row(rows, i, R.id.filter_item).performClick();
                return;
            }
        }
        // Reaching here means no row matched, and the test fails naming the missing entry.
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void booksAreSearchedByCategorySubjectAndClassIssuedAndReturnedOnesListed() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Library_Search_Activity search = open(home, R.id.card_library_search, Student_Library_Search_Activity.class);
        // Category is set on the tab shown first; subject and class each need their tab opened
        // through its layout before their list exists.
        choose(search, R.id.categoryRecyclerView, "Textbook");
        search.findViewById(R.id.layoutSubject).performClick();
        choose(search, R.id.subjectRecyclerView, "Mathematics (V)");
        search.findViewById(R.id.layoutClass).performClick();
        choose(search, R.id.classRecyclerView, "Class V");
        // With a match, applying closes the search and starts the results screen, so isFinishing
        // is what proves a book was found; the Class II search below stays open instead.
        search.findViewById(R.id.applyTxt).performClick();
        waitFor(() -> search.isFinishing());

        // the Class V mathematics textbook alone, with its e-book
        Student_Library_Searched_Book_Activity found = next(search, Student_Library_Searched_Book_Activity.class);
        RecyclerView books = found.findViewById(R.id.filteredRecyclerView);
        assertEquals(1, count(books));
        assertEquals("Maths Magic Class V", text(row(books, 0, R.id.bookTitleTxt)));
        assertEquals("LB-401", text(row(books, 0, R.id.bookCodeTxt)));
        // Tapping the found row starts an activity whose data is the e-book link, read back from
        // the shadow's next started intent.
        row(books, 0, 0).performClick();
        Intent ebook = shadowOf(found).getNextStartedActivity();
        assertEquals("https://books.example.com/maths-magic-5.pdf", ebook.getDataString());

        // The issued and history screens are opened from the same home, because the search screen
        // has already finished.
        Student_Library_Issued_Book_Activity issued = open(home, R.id.card_issued_books, Student_Library_Issued_Book_Activity.class);
        RecyclerView held = issued.findViewById(R.id.recyclerView);
        // The list fills from the server after setup, so its row count is waited on before any row
        // is read.
        waitFor(() -> count(held) == 1);
        assertEquals("The Panchatantra Stories", text(row(held, 0, R.id.issued_book_name)));
        assertEquals("2026-12-15", text(row(held, 0, R.id.issued_book_due_date)));

        Student_Library_History_Activity history = open(home, R.id.card_library_history, Student_Library_History_Activity.class);
        RecyclerView returned = history.findViewById(R.id.recyclerView);
        waitFor(() -> count(returned) == 1);
        assertEquals("Mental Maths Practice V", text(row(returned, 0, R.id.issued_book_name)));
        assertEquals("2026-10-22", text(row(returned, 0, R.id.issued_book_return_date)));
        // The fine is shown as the bare number from the record.
        assertEquals("15", text(row(returned, 0, R.id.issued_book_fine)));
    }

    @Test
    public void searchBySubjectAndClassKeepsTheClass() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Library_Search_Activity search = open(home, R.id.card_library_search, Student_Library_Search_Activity.class);
        search.findViewById(R.id.layoutSubject).performClick();
        choose(search, R.id.subjectRecyclerView, "Mathematics (V)");
        search.findViewById(R.id.layoutClass).performClick();
        // A Class II filter against a Class V subject leaves no book, which the screen reports
        // with a toast.
        choose(search, R.id.classRecyclerView, "Class II");
        search.findViewById(R.id.applyTxt).performClick();
        // no Class V mathematics book is a Class II book
        waitFor(() -> "No Book Found".equals(ShadowToast.getTextOfLatestToast()));
        // Without a result the search screen keeps running, so the filters can still be changed.
        assertFalse(search.isFinishing());
    }

    @Test
    public void questionPaperIsFoundByYearExamAndSubject() throws Exception {
        Student_Home_Activity home = home("STU1001", "aarav123");
        Student_Library_View_Question_Paper_Activity papers = open(home, R.id.card_question_paper, Student_Library_View_Question_Paper_Activity.class);
        Spinner year = papers.findViewById(R.id.year_list), exam = papers.findViewById(R.id.exam_list), subject = papers.findViewById(R.id.subject_list);
        // Each spinner gets its adapter only after the choice above it is made, so each level is
        // waited on in turn.
        waitFor(() -> year.getAdapter() != null);
        // Index 0 is left out of these checks; the real choices start at index 1.
        assertEquals("2025-2026", year.getAdapter().getItem(1));
        year.setSelection(1);
        waitFor(() -> exam.getAdapter() != null);
        assertEquals(3, exam.getAdapter().getCount());
        assertEquals("Annual", exam.getAdapter().getItem(2));
        exam.setSelection(2);
        waitFor(() -> subject.getAdapter() != null);
        // the annual exam has Class V's mathematics paper only
        assertEquals(2, subject.getAdapter().getCount());
        // Two entries here are the leading one plus the single Mathematics paper.
        assertEquals("Mathematics", subject.getAdapter().getItem(1));
        subject.setSelection(1);
        // The submit button is waited on until visible after the subject is chosen; the files load
        // only once it is pressed.
        waitFor(() -> papers.findViewById(R.id.subBtn).getVisibility() == View.VISIBLE);
        papers.findViewById(R.id.subBtn).performClick();
        RecyclerView files = papers.findViewById(R.id.quesRecyclerView);
        // Two file names come back, one per page of the paper, in page order.
        waitFor(() -> count(files) == 2);
        assertEquals("v_maths_annual_2026_p1.jpg", text(row(files, 0, R.id.quest_txt)));
        assertEquals("v_maths_annual_2026_p2.jpg", text(row(files, 1, R.id.quest_txt)));
    }

    @Test
    public void employeeLibraryOpensTheBookSearch() {
        // Only the user id is stored: this test logs no one in and opens the employee library
        // directly.
        new ShareUtils(RuntimeEnvironment.getApplication()).saveUserString("MYPRIF_LOGIN_USER_ID", "EMP201");
        Employee_Library_Activity library = Robolectric.buildActivity(Employee_Library_Activity.class).setup().get();
        Student_Library_Search_Activity search = open(library, R.id.book_search, Student_Library_Search_Activity.class);
        RecyclerView categories = search.findViewById(R.id.categoryRecyclerView);
        // Four categories come back, with Reference listed second.
        waitFor(() -> count(categories) == 4);
        assertEquals("Reference", text(row(categories, 1, R.id.filter_item)));
    }
}
