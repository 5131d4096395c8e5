package com.dralaro.cloudapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the manifest's launcher activity
 * under Robolectric as Android would, follows each activity that a screen opens, and prints each
 * screen with the URL that its WebView loads. With -Dcloudapp.server=HOST:PORT (the stand-in
 * cloud server) and -Dcloudapp.session=TOKEN (a stored session), it then prints the notifications
 * that the app posts for that session's unread messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredSessionApp.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows the chain of started screens; getNextStartedActivity returns null once a screen
        // starts none.
        while (intent != null) {
            // asSubclass throws if the intent names a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            WebView webView = screen.findViewById(R.id.webView);
            // Screens without R.id.webView print only their class name.
            System.out.println(type.getSimpleName() + (webView == null ? "" : " " + shadowOf(webView).getLastLoadedUrl()));
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // Without a stored session no messages are fetched, so there is nothing to wait for.
        if (System.getProperty("cloudapp.session") == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits at most 100 × 100 ms = 10 s for the first notification.
        for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++) {
            Thread.sleep(100);
        }
        // One more second, so the rest of the same poll's notifications are posted before the list
        // is printed.
        Thread.sleep(1000);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
