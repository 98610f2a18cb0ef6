/*
 * Checks the employee notification flow under Robolectric. A data message is handed straight to
 * the app's messaging service, which stores it in DbHandler, posts a system notification and
 * raises the home screen's badge. The notification list then shows stored messages newest first,
 * marks them seen, opens the screen for a message's type, and deletes a long-pressed one after
 * confirmation. Login goes through the app's own routine, and the home screen is built only once
 * the saved user id appears in preferences.
 */
package com.dornenix.sanskar.employee;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.employee.activities.Employee_Home_Activity;
import com.dornenix.sanskar.employee.activities.Student_Leave_Request;
import com.dornenix.sanskar.notification.DbHandler;
import com.dornenix.sanskar.notification.MyFirebaseInstanceService;
import com.dornenix.sanskar.notification.newcode.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends ServerTest {

    /** Hands the app a data message as the push service does. */
    private static void push(String type, String title, String message) {
        // The map carries type, title and message; the type decides which screen the system
        // notification opens.
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("message", message);
        // A new service is created for each push and its handler is called directly, with no push
        // service involved.
        Robolectric.buildService(MyFirebaseInstanceService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** A long press on a list's row, as a finger does. */
    private static void longPress(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch point is the row's centre in the list's own coordinates, since a row's left
        // and top are measured from the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second between down and up is longer than the platform's long-press
        // timeout, so the gesture counts as a long press, not a tap.
        idleFor(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pushedMessagesAreStoredCountedListedOpenedAndDeleted() {
        // the notification tone plays from its raw resource
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils prefs = new ShareUtils(screen);
        new Global_Method().loginPanel(screen, new Dialog(screen), new Global_Method().ProgressDialog(screen), "", "EMP201", "priya123", "2026-2027", prefs);
        // The login saves the user id asynchronously, so the test waits for it before building any
        // screen that reads it.
        waitFor(() -> "EMP201".equals(prefs.getUserStringData("MYPRIF_LOGIN_USER_ID")));
        Employee_Home_Activity home = Robolectric.buildActivity(Employee_Home_Activity.class).setup().get();
        TextView badge = home.findViewById(R.id.noti_count);
        // With nothing stored yet the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        push("stu_leave", "Leave request", "Aarav Mehta applied for leave");
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        // The DbHandler count is 1 after one push and falls to 0 once the list has been shown.
        assertEquals(1, new DbHandler(RuntimeEnvironment.getApplication()).GetNoti());
        // the system notification opens the screen of the message's type
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent targets the leave screen, matching the stu_leave type.
        assertEquals(Student_Leave_Request.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // A second message of another type is pushed; being newer, it is listed first.
        push("gate", "Visitor", "A visitor is waiting at the gate");

        home.findViewById(R.id.showNotification).performClick();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed size before its rows are read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 3000);
        assertEquals("Visitor", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_name)).getText().toString());
        // seen once listed
        assertEquals(0, new DbHandler(RuntimeEnvironment.getApplication()).GetNoti());
        // Row 1 is the older leave message, and tapping it opens the same screen as its
        // notification did.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Student_Leave_Request.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // a long press selects the visitor's message; delete removes it
        longPress(rows, 0);
        // Takes any activity start left on the queue, so it is not mistaken for a later one.
        shadowOf(list).getNextStartedActivity();
        ArrayList<View> delete = new ArrayList<>();
        // The delete action is looked up by content description anywhere in the window, not inside
        // the list.
        list.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Only the leave message remains in DbHandler after the confirmed delete.
        assertEquals(1, new DbHandler(RuntimeEnvironment.getApplication()).GetUsers().size());
        assertEquals("stu_leave", new DbHandler(RuntimeEnvironment.getApplication()).GetUsers().get(0).get("type"));
    }
}
