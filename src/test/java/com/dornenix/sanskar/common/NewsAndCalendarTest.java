/*
 * Runs student-facing common screens against the test server under a stored student login: the
 * paged news list and a news item, today's birthdays, the academic calendar and the video player.
 * The birthday and calendar part edits the server's tables before each screen is built, so the
 * first load sees exactly the rows the asserts expect. The video part builds the player screen
 * from an intent carrying a video id and a title. It then fetches the page that the web view
 * loaded from the test server and checks its embedded player.
 */
package com.dornenix.sanskar.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.ServerTest;
import com.dornenix.sanskar.common.activities.AcademicCalendarActivity;
import com.dornenix.sanskar.common.activities.PlayVideoActivity;
import com.dornenix.sanskar.common.activities.Todays_Birthday_Activity;
import com.dornenix.sanskar.common.global.ShareUtils;
import com.dornenix.sanskar.common.school_config.School_Config;
import com.dornenix.sanskar.student.activities.Student_News_List_Activity;
import com.dornenix.sanskar.student.activities.Student_News_Show_Activity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsAndCalendarTest extends ServerTest {

    @Before
    public void loggedIn() {
        ShareUtils prefs = new ShareUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserString("MYPRIF_LOGIN_USER_ID", "STU1001");
        prefs.saveUserString("MYPRIF_LOGIN_USER_SESSION", "2026-2027");
        prefs.saveUserString("MYPRIF_LOGIN_USER_TYPE", "STUDENT");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void newsListLoadsPageAfterPageAndOpensAnItem() {
        Student_News_List_Activity list = Robolectric.buildActivity(Student_News_List_Activity.class).setup().get();
        RecyclerView news = list.findViewById(R.id.recyclerView);
        // ten a page and a loading row; scrolling to the end brings the last three, then no more
        for (int count : new int[]{11, 14, 13}) {
            // Each wait is for one count in turn, and scrolling to the last position makes the
            // list ask for the next page. The sequence runs 11 (ten items and the loading row),
            // then 14 (thirteen and the loading row), then 13 once an empty page removes that row.
            waitFor(() -> news.getAdapter().getItemCount() == count);
            news.scrollToPosition(count - 1);
        }
        news.scrollToPosition(0);
        // After scrolling back, the wait holds until the first child view is adapter position 0,
        // so the click lands on the first news item.
        waitFor(() -> news.getChildCount() > 0 && news.getChildAdapterPosition(news.getChildAt(0)) == 0);
        news.getChildAt(0).performClick();
        // The started intent is taken from this activity's shadow and handed to the news screen,
        // which reads the item from its extras.
        Intent next = shadowOf(list).getNextStartedActivity();
        Student_News_Show_Activity shown = Robolectric.buildActivity(Student_News_Show_Activity.class, next).setup().get();
        assertEquals("Winter break", text(shown.getWindow().getDecorView(), R.id.text_title));
        assertEquals("The school stays closed from 25 December to 1 January.", text(shown.getWindow().getDecorView(), R.id.text_desc));
    }

    @Test
    public void birthdaysCalendarAndVideo() throws Exception {
        String today = LocalDate.now().toString();
        // the test's own dates: nobody else's birthday falls today, whatever the day
        for (JsonObject user : server.rows("users")) user.addProperty("dob", LocalDate.now().plusDays(1).toString());
        // An ISO date is yyyy-MM-dd, so substring(4) keeps the month and day with their dash, and
        // only the year is replaced. That makes this one user's birthday fall today.
        server.row("users", "id", "STU1003").addProperty("dob", "2014" + today.substring(4));
        Todays_Birthday_Activity birthdays = Robolectric.buildActivity(Todays_Birthday_Activity.class).setup().get();
        RecyclerView people = birthdays.findViewById(R.id.recyclerView);
        waitFor(() -> people.getChildCount() > 0);
        // The other users' birthdays were all moved to tomorrow, so exactly one row must come
        // back.
        assertEquals(1, people.getAdapter().getItemCount());
        assertEquals("Kabir Singh", text(people.getChildAt(0), R.id.tview_name));
        assertEquals("Class - V - A", text(people.getChildAt(0), R.id.tview_class));

        JsonObject event = new JsonObject();
        // The event runs from today to today and is for all users; its title is stored exactly as
        // the literal given here.
        String[][] fields = {{"school_id", "26"}, {"session", "2026-2027"}, {"title", "UGFyZW50cycgZGF5"}, {"from_date", today},
                {"to_date", today}, {"type", "E"}, {"for", "All"}};
        for (String[] kv : fields) event.addProperty(kv[0], kv[1]);
        // The event is added before the calendar is built, so the screen's first load already
        // includes it.
        server.table("events").add(event);
        AcademicCalendarActivity calendar = Robolectric.buildActivity(AcademicCalendarActivity.class).setup().get();
        RecyclerView events = calendar.findViewById(R.id.academic_details_recyclerview);
        waitFor(() -> events.getChildCount() > 0);
        boolean found = false;
        // Every visible row is scanned, since the test does not fix where the added event sits
        // among the calendar's other events.
        for (int i = 0; i < events.getChildCount(); i++) {
            found |= text(events.getChildAt(i), R.id.descTxt).equals("Parents' day");
        }
        assertTrue(found);
        assertEquals(View.GONE, calendar.findViewById(R.id.academic_cal_placeholder).getVisibility());

        // a lesson's video, as the lesson screens open it
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("video_id", "dQw4w9WgXcQ").putExtra("title", "RnJhY3Rpb25z");
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // The web view's shadow records the last URL loaded, which the screen builds from the base
        // URL and the video id.
        String player = shadowOf((android.webkit.WebView) video.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(School_Config.BASE_URL + "schoolapp/mobile_app_api/youtube_player.php?vid=dQw4w9WgXcQ", player);
        // The player page is fetched directly from the test server to check that it embeds the
        // same video id.
        String page = new String(fetch(player, null), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<iframe") && page.contains("src=\"https://www.youtube.com/embed/dQw4w9WgXcQ\""));
        assertEquals("Fractions", ((Toolbar) video.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
