package com.dornenix.sanskar.employee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.apis.Rest_api_client;
import com.dornenix.sanskar.common.data_models.Data_Model_Array;
import com.dornenix.sanskar.common.global.Global_Class;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teaching employee's screens start with a stored login, and with the teacher's classes that the
 * employee home fills from employee_get_all_data.
 */
public abstract class TeacherTest extends ServerTest {

    protected static final String SESSION = "2026-2027";

    /** Logs in as Global_Method.loginPanel does, then loads the teacher's classes as the home does. */
    protected void loginTeacher(String id, String pass) throws IOException {
        // A failed login fails here, before an empty login is stored for the screens built later.
        Data_Model_Array login = Rest_api_client.getCommonApi().Login(School_Config.SCHOOL_ID, id, pass, SESSION, "").execute().body();
        assertEquals("TRUE", login.getSuccess());
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        // The stored id is the one the server returns with the login, not the id that was typed.
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", login.getData().get(0).getId());
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", SESSION);
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", login.getData().get(0).getType());
        prefs.saveUserString("MYPRIF_LOGIN_USER_DATA", new Gson().toJson(login));
        Global_Class.employee_array_data = login.getData();
        // execute() runs the call on this thread, so the class list is in place before any
        // activity is built.
        Global_Class.emp_class_list_array = Rest_api_client.getEmployeeApi()
                .GetEmployeeData(School_Config.SCHOOL_ID, id, SESSION, Global_Class.TOKEN, "", "com.dornenix.sanskar").execute().body().getData();
    }

    /** Starts the activity the given one started last, as the app would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A view of the row at the given position of a list. */
    protected static View row(RecyclerView list, int position, int id) {
        // Without a measure and layout pass no rows are bound and the holder lookup gives null.
        // The 5000-pixel height lets rows far down the list be bound in one pass.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 gives the whole row, for example to click it.
        return id == 0 ? item : item.findViewById(id);
    }

    protected static int count(RecyclerView list) {
        // -1 keeps "no adapter yet" apart from an empty list, so a wait on a count above 0 keeps
        // waiting until the adapter is set.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless a dialog was opened and is still showing.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** The stored rows of a table whose keys equal the given values. */
    protected java.util.List<JsonObject> stored(String table, String... keyValues) {
        return server.rows(table, keyValues);
    }
}
