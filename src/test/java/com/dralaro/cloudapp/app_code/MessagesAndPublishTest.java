/*
 * Runs AppNotification and AppPublish against a local CloudServer that serves a temporary folder,
 * with CloudRoute installed so the cloud hosts reach it. Class setup writes messages.txt with rows
 * for the tokens tok and rules, then points the cloudapp.server and cloudapp.session properties at
 * that server. Before each test, AppBase is reinitialized and AppNotification's private
 * LastUpdateMessage is cleared by reflection, so one test's messages cannot hide another's. The
 * helpers poll the shadow notification manager or the main looper because notifications and
 * publish results arrive asynchronously.
 */
package com.dralaro.cloudapp.app_code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.StoredSessionApp;
import com.dralaro.cloudapp.app_code.Model.Message;
import com.dralaro.cloudapp.app_pages.NotificationActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import cloudserver.CloudRoute;
import cloudserver.CloudServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Without the app's message thread, which would race these tests for the messages;
// storedSessionPostsMessagesAndEachTapOpensItsOwn starts the app itself.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagesAndPublishTest {
    private static HttpServer server;
    private static File folder;
    private Context app;

    @BeforeClass
    public static void serve() throws Exception {
        folder = Files.createTempDirectory("cloud").toFile();
        // Each row is token, id, creation time, subject and body, separated by tabs. The second
        // tok message has an empty body. The rules rows give ids 5, 7, 6 and a quoted non-number,
        // to exercise the newer-only and well-formed checks.
        Files.write(new File(folder, "messages.txt").toPath(), ("tok\t1\t1700000000000\tFirst\tHello one\n"
                + "tok\t2\t1700000001000\tSecond\t\n"
                + "rules\t5\t1\ta\tb\nrules\t7\t1\ta\tb\nrules\t6\t1\ta\tb\nrules\t\"x\"\t1\ta\tb\n").getBytes("UTF-8"));
        // Port 0 lets the system pick a free port, which is read back for the cloudapp.server
        // property.
        server = CloudServer.start(0, folder);
        CloudRoute.install();
        System.setProperty("cloudapp.server", "127.0.0.1:" + server.getAddress().getPort());
        // Only StoredSessionApp reads this, and only the test that configures that application
        // starts it.
        System.setProperty("cloudapp.session", "tok");
    }

    @AfterClass
    public static void stop() {
        // StartApp and StoredSessionApp both read this property, so leaving it set would change
        // later runs in the same JVM.
        System.clearProperty("cloudapp.session");
        server.stop(0);
    }

    @Before
    public void restart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppBase.initialize(RuntimeEnvironment.getApplication());
        // This static holds state between calls (a second GetMessages returns null in
        // onlyNewerWellFormedMessagesAreReturned), so it is reset before every test.
        Field last = AppNotification.class.getDeclaredField("LastUpdateMessage");
        last.setAccessible(true);
        last.set(null, null);
    }

    private List<Notification> posted(int count) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits up to 500 × 10 ms = 5 s for at least count notifications, then returns whatever
        // was posted, so the caller checks the size itself.
        for (int i = 0; i < 500 && shadowOf(manager).size() < count; i++) {
            Thread.sleep(10);
        }
        return shadowOf(manager).getAllNotifications();
    }

    private static String unread(String token) throws Exception {
        // CloudRoute sends this host to the local server, so the result shows what the server
        // still lists as unread for the token.
        HttpURLConnection conn = (HttpURLConnection) new URL("https://h5-cloud.cloudapp.example/api/MessageByAuthorization?op=GetUnReadMessages").openConnection();
        conn.setRequestProperty("Authorization", token);
        // The \A delimiter makes Scanner return the whole response body as one token.
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Only this test runs StoredSessionApp, which stores the tok session and starts the polling
     * thread, so the notifications appear without any direct GetMessages call.
     */
    @Test
    @Config(application = StoredSessionApp.class)
    public void storedSessionPostsMessagesAndEachTapOpensItsOwn() throws Exception {
        List<Notification> notifications = posted(2);
        assertEquals(2, notifications.size());
        // The message with an empty body is expected to show the R.string.l_025 text instead.
        String[][] expected = {{"First", "Hello one"}, {"Second", app.getString(R.string.l_025)}};
        for (int i = 0; i < 2; i++) {
            NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                    shadowOf(notifications.get(i).contentIntent).getSavedIntent()).setup().get();
            assertEquals(expected[i][0], ((TextView) activity.findViewById(R.id.txtActivityTitle)).getText().toString());
            assertEquals(expected[i][1], ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
            // After each notification's activity has been opened, the server must no longer list
            // that id among the unread messages.
            assertFalse(unread("tok").contains("\"id\":" + (i + 1)));
        }
    }

    @Test
    public void unknownSessionPostsL026AndClearsTheSession() throws Exception {
        AppSession.Authorization = "nobody";
        AppSession.SubmitChange();
        // The server has no rows for nobody, so the call returns null and posts one notification.
        assertNull(AppNotification.GetMessages(app));
        Notification notification = posted(1).get(0);
        assertEquals(app.getString(R.string.l_026), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.l_027), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        AppSession.Authorization = "x";
        // Setting a non-empty value first makes the reload observable, because only an emptied
        // stored token can bring it back to "".
        AppSession.Load();
        assertEquals("", AppSession.Authorization);
    }

    @Test
    public void onlyNewerWellFormedMessagesAreReturned() throws Exception {
        AppSession.Authorization = "rules";
        List<Integer> ids = new ArrayList<>();
        for (Message message : AppNotification.GetMessages(app)) {
            ids.add(message.getID());
        }
        // As the test's name says, 6 counts as not newer than the 7 before it and the quoted id
        // counts as malformed, which leaves 5 and 7.
        assertEquals(List.of(5, 7), ids);
        // The second call gets null because nothing is newer than the last message already
        // returned.
        assertNull(AppNotification.GetMessages(app));
        // Emptied so that later tests do not inherit this session.
        AppSession.Authorization = "";
    }

    @Test
    public void publishInformationIsReadOrFails() throws Exception {
        File xml = new File(folder, "f/app/CloudApp/Android/app_publish.xml");
        xml.getParentFile().mkdirs();
        // Puts app_publish.xml at the served path that AppPublish fetches. The description holds
        // one element per language, and they are expected in document order.
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><App><Version Code=\"2.0.8\"/>"
                + "<PublishDate>2026-12-01</PublishDate><PublishDescription><en-US>Fixes</en-US><zh-CN>修复</zh-CN>"
                + "</PublishDescription><PublishDownloadUrl>https://d.cloudapp.example/a.apk</PublishDownloadUrl></App>").getBytes("UTF-8"));
        // Success arrives as PARSESUCCWSS in the handler message's what field, and the parsed
        // values are left in AppPublish's static fields.
        assertEquals(AppPublish.PARSESUCCWSS, publish());
        assertEquals("2.0.8", AppPublish.PublishVersion);
        assertEquals("2026-12-01", AppPublish.PublishDate);
        assertArrayEquals(new String[]{"Fixes", "修复"}, AppPublish.PublishDescription);
        assertEquals("https://d.cloudapp.example/a.apk", AppPublish.PublishDownloadUrl);

        xml.delete();
        // Once the file is gone, the fetch fails and the handler receives PARSEFAIL.
        assertEquals(AppPublish.PARSEFAIL, publish());
    }

    private static int publish() throws InterruptedException {
        List<Integer> results = new ArrayList<>();
        // The handler is bound to the main looper, which Robolectric drains only when idle() is
        // called, so the loop below has to pump it.
        AppPublish.getXml(new Handler(Looper.getMainLooper(), msg -> results.add(msg.what)));
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws if no result arrived within the 5 s wait.
        return results.get(0);
    }
}
