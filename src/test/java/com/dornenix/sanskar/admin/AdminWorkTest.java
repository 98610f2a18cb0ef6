package com.dornenix.sanskar.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin's screens, logged in as the admin as Global_Method.loginPanel stores a login. */
public abstract class AdminWorkTest extends ServerTest {

    @Before
    public void logInAsAdmin() {
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", "ADMIN01");
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", "ADMIN");
        // The login user data as the app reads it back: a success flag and a one-element data
        // array.
        prefs.saveUserString("MYPRIF_LOGIN_USER_DATA", "{\"success\":\"TRUE\",\"data\":[{\"id\":\"ADMIN01\",\"name\":\"Anita Kapoor\",\"type\":\"ADMIN\"}]}");
        // the lesson filter a screen leaves behind, as in a new app process
        Global_Class.spin_emp_id = "";
        // Both filter fields are statics, so they would otherwise keep an earlier test's picks.
        Global_Class.spin_class_id = "";
        Global_Class.spin_batch_id = "";
    }

    /** Picks the spinner's entry with that text, as a user does, once the entries have arrived. */
    protected static void choose(Spinner spinner, String item) {
        // The entries arrive from the server, so the pick waits until the wanted one is present.
        waitFor(() -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        idleFor(10);
    }

    private static int position(Spinner spinner, String item) {
        if (spinner.getAdapter() == null) return -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Uses equals on the adapter's item, so the items must be Strings; AdminTest.pick
            // compares their string form instead.
            if (item.equals(spinner.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Taps the date field and picks the date in the picker it opens. */
    protected static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11: July is 6.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    /** Taps the time field and picks the time in the picker it opens. */
    protected static void pickTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is 0 to 23 here; the picker's 12/24-hour display does not change it.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    /** The list's rows, laid out as on a phone screen. */
    protected static int rows(RecyclerView list) {
        // Returns 0 with no adapter, so waiting for 0 rows would end before anything has loaded.
        if (list.getAdapter() == null) return 0;
        // Laid out 5000 px high so the rows get view holders; rows beyond that height have none,
        // and text and click then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getAdapter().getItemCount();
    }

    /** The text of the view with that id in the list's row. */
    protected static String text(RecyclerView list, int row, int id) {
        // Lays the list out first, so the holder for the row exists.
        rows(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row, holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    protected static void click(RecyclerView list, int row, int id) {
        rows(list);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    /** Starts the screen the last click started, as Android would. */
    protected static <T extends Activity> T next(Class<T> screen) {
        // Takes only the next started intent and fails if it is for another screen, so intents
        // left by earlier clicks must not be pending.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
        // Built with the started intent, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
