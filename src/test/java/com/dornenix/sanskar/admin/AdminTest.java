package com.dornenix.sanskar.admin;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The admin screens' tests: a stored admin or principal login, and a user's look at lists and spinners. */
abstract class AdminTest extends ServerTest {

    /** Spinners report a pick as a phone does, on their next layout (not at once, with the position as given). */
    @Before
    public void realSpinners() {
        // This property is read by Robolectric, which then applies a pick on the spinner's next
        // layout rather than at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void legacySpinners() {
        // Cleared so that test classes not extending this one get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Stores a login as Global_Method.loginPanel does. */
    static void loggedIn(String id, String type) {
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", id);
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", type);
    }

    /** The next screen that the app starts (waiting for the server's answer first); other intents, such as permission requests, are passed over. */
    static Intent started() {
        // A one-element array, so that the lambda can set the result.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started intents are drained until one names a component; intents without one are
            // dropped for good, not left for later calls.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String startedName() {
        return started().getComponent().getClassName();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static int rows(RecyclerView list) {
        // -1 when there is no adapter yet, so "not loaded" differs from an empty list;
        // AdminWorkTest.rows gives 0 instead.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at a position, laid out on screen as the user sees it. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out creates the row views; without it findViewByPosition returns
        // null. Rows below 4000 px get no view and stay null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The search box of the screen's toolbar menu, opened. */
    static SearchView searchIn(Activity screen) {
        // Lets the toolbar's menu be created before the search item is looked up.
        idleFor(100);
        MenuItem item = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** Picks the spinner's entry with that text, as a user's tap does. */
    static void pick(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Entries are compared by their string form, so non-String items can be matched.
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idleFor(100);
                return;
            }
        }
        // Fails at once without waiting; callers wait for the adapter first.
        throw new AssertionError("no " + entry + " in the spinner");
    }
}
