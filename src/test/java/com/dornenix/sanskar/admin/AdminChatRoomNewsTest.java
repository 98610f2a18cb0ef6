/*
 * Screen tests of the admin's chat rooms and home feed against the server started by ServerTest.
 * Each screen is built with Robolectric, and waitFor runs the main looper until the server's
 * answer has filled a list. After that, rows, text, click and next from AdminWorkTest read the
 * rows and follow a tap to the screen it starts. The asserted values are the ones the server holds
 * for the school.
 */
package com.dornenix.sanskar.admin;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminNewsShowActivity;
import com.dornenix.sanskar.admin.activities.Admin_Home_Activity;
import com.dornenix.sanskar.admin.activities.Admin_Notice_Show_Activity;
import com.dornenix.sanskar.admin.activities.ChatRoomActivity;
import com.dornenix.sanskar.common.activities.GroupChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AdminChatRoomNewsTest extends AdminWorkTest {

    @Test
    public void chatRoomsAndARoomsMessages() {
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.recyclerView);
        // The rooms arrive asynchronously; asserting before this wait would see an empty list.
        waitFor(() -> rows(rooms) == 2);
        assertEquals("Teaching Staff", text(rooms, 0, R.id.group_name));
        assertEquals("2 Members", text(rooms, 0, R.id.total_member));
        assertEquals("Non-Teaching Staff", text(rooms, 1, R.id.group_name));

        click(rooms, 0, 0);
        GroupChatActivity chat = next(GroupChatActivity.class);
        TextView roomName = chat.findViewById(R.id.room_name);
        // Waits on the room name. The messages are then counted without a further wait, so they
        // are expected to be bound by the time the name shows.
        waitFor(() -> roomName.getText().toString().equals("Teaching Staff"));
        assertEquals("Created By - Anita Kapoor", ((TextView) chat.findViewById(R.id.created_by)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertEquals(3, rows(messages));
        assertEquals("Welcome to the teaching staff group. Share class updates here.", text(messages, 0, R.id.sender_text));
        assertEquals("Rahul Verma", text(messages, 1, R.id.receiver_name));
        assertEquals("Noted, I will bring Class V-A at 10.", text(messages, 2, R.id.receiver_text));
    }

    /** The admin home lists the session's news and activities, newest first; each card opens its detail. */
    @Test
    public void newsAndActivitiesOpenTheirDetail() {
        Admin_Home_Activity home = Robolectric.buildActivity(Admin_Home_Activity.class).setup().get();
        RecyclerView news = home.findViewById(R.id.news_list);
        RecyclerView activities = home.findViewById(R.id.activity_list);
        // Waits for any row, then checks the exact count of 13, so a wrong count fails with its
        // number instead of a timeout.
        waitFor(() -> rows(news) > 0);
        assertEquals(13, rows(news));
        assertEquals("Winter break", text(news, 0, R.id.text_title));
        assertEquals("News", text(news, 0, R.id.category));
        click(news, 0, R.id.card_click);
        AdminNewsShowActivity shown = next(AdminNewsShowActivity.class);
        assertEquals("The school stays closed from 25 December to 1 January.",
                ((TextView) shown.findViewById(R.id.text_desc)).getText().toString());

        // There is no extra wait, so the activities list must already be filled once the news rows
        // are.
        assertEquals(3, rows(activities));
        assertEquals("Annual Sports Day", text(activities, 0, R.id.text_title));
        click(activities, 0, R.id.card_click);
        Admin_Notice_Show_Activity activity = next(Admin_Notice_Show_Activity.class);
        assertEquals("Races, relays and a march past: thank you to every house for a great day.",
                ((TextView) activity.findViewById(R.id.text_desc)).getText().toString());
        // The activity's detail lists three images.
        assertEquals(3, rows(activity.findViewById(R.id.image_recycler)));
    }
}
