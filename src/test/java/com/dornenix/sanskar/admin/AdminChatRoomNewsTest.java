package com.dornenix.sanskar.admin;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.admin.activities.AdminNewsShowActivity;
import com.dornenix.sanskar.admin.activities.Admin_Notice_Show_Activity;
import com.dornenix.sanskar.admin.activities.ChatRoomActivity;
import com.dornenix.sanskar.admin.adapters.AdminNewsAdapter;
import com.dornenix.sanskar.admin.adapters.Admin_Activity_Adapter;
import com.dornenix.sanskar.common.activities.GroupChatActivity;
import com.dornenix.sanskar.common.data_models.Admin_Data_Model;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import school.server.Api;

import static org.junit.Assert.assertEquals;

public class AdminChatRoomNewsTest extends AdminWorkTest {

    @Test
    public void chatRoomsAndARoomsMessages() {
        ChatRoomActivity screen = Robolectric.buildActivity(ChatRoomActivity.class).setup().get();
        RecyclerView rooms = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rooms) == 2);
        assertEquals("Teaching Staff", text(rooms, 0, R.id.group_name));
        assertEquals("2 Members", text(rooms, 0, R.id.total_member));
        assertEquals("Non-Teaching Staff", text(rooms, 1, R.id.group_name));

        click(rooms, 0, 0);
        GroupChatActivity chat = next(GroupChatActivity.class);
        TextView roomName = chat.findViewById(R.id.room_name);
        waitFor(() -> roomName.getText().toString().equals("Teaching Staff"));
        assertEquals("Created By - Anita Kapoor", ((TextView) chat.findViewById(R.id.created_by)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        assertEquals(3, rows(messages));
        assertEquals("Welcome to the teaching staff group. Share class updates here.", text(messages, 0, R.id.sender_text));
        assertEquals("Rahul Verma", text(messages, 1, R.id.receiver_name));
        assertEquals("Noted, I will bring Class V-A at 10.", text(messages, 2, R.id.receiver_text));
    }

    /** The admin home lists news and activities with these adapters; each card opens its detail. */
    @Test
    public void newsAndActivitiesOpenTheirDetail() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        home.setContentView(list);

        list.setAdapter(new AdminNewsAdapter(notices("news"), home));
        assertEquals("Annual sports day", text(list, 0, R.id.text_title));
        assertEquals("News", text(list, 0, R.id.category));
        click(list, 0, R.id.card_click);
        AdminNewsShowActivity news = next(AdminNewsShowActivity.class);
        assertEquals("The annual sports day will be held on 15 August on the school ground.",
                ((TextView) news.findViewById(R.id.text_desc)).getText().toString());

        list.setAdapter(new Admin_Activity_Adapter(notices("activity"), home));
        assertEquals("Tree plantation drive", text(list, 0, R.id.text_title));
        click(list, 0, R.id.card_click);
        Admin_Notice_Show_Activity activity = next(Admin_Notice_Show_Activity.class);
        assertEquals("Students of classes II and V planted 50 saplings.",
                ((TextView) activity.findViewById(R.id.text_desc)).getText().toString());
        assertEquals(2, rows(activity.findViewById(R.id.image_recycler)));
    }

    /** The school's notices of a kind as the app's models, each with its pictures as its data list. */
    private ArrayList<Admin_Data_Model> notices(String kind) {
        ArrayList<Admin_Data_Model> out = new ArrayList<>();
        for (JsonObject row : server.rows("notices", "school_id", "26", "kind", kind)) {
            JsonObject record = row.deepCopy();
            JsonArray pictures = new JsonArray();
            for (String img : Api.str(row, "img").split(",")) {
                JsonObject picture = new JsonObject();
                picture.addProperty("img", img);
                pictures.add(picture);
            }
            record.add("data", pictures);
            out.add(new Gson().fromJson(record, Admin_Data_Model.class));
        }
        return out;
    }
}
