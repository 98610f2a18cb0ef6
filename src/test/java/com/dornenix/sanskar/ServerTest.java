package com.dornenix.sanskar;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import school.server.SchoolServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of each screen test: the stand-in school server on BASE_URL's port, and
 * Retrofit's callbacks posted to the main looper as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    // School_Config.BASE_URL's port; -Dschool.server.port moves it, so that builds side by side don't meet
    private static final int PORT = Integer.getInteger("school.server.port", 8765);

    static {
        // Retrofit posts its callbacks to the main looper only on "Dalvik"
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("school.server.url", "http://localhost:" + PORT + "/");
    }

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the server's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the screen did not get the server's answer", condition.getAsBoolean());
    }

    /**
     * What the stand-in answers at a URL the app opens, as a browser reads it: a GET, or with a
     * form's urlencoded fields a POST (an answer other than 200 throws).
     */
    protected static byte[] fetch(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Lets the main looper run the delayed work due within the given time. */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Adds feedback questions with ids from 4 on to the school's table of them, so they fill more than a screen. */
    protected void addFeedbackQuestions(String table, int count) {
        for (int id = 4; id < 4 + count; id++) {
            JsonObject question = new JsonObject();
            question.addProperty("school_id", "26");
            question.addProperty("id", String.valueOf(id));
            question.addProperty("title", "UXVlc3Rpb24=");
            server.table(table).add(question);
        }
    }

    /** Scrolls a list on a screen one row high to its last row and back, so the rows that left are bound again. */
    protected static void scrollToTheEndAndBack(RecyclerView list) {
        for (int position : new int[]{list.getAdapter().getItemCount() - 1, 0}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100);
        }
    }
}
