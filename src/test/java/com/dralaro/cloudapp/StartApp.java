package com.dralaro.cloudapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the manifest's launcher activity
 * under Robolectric as Android would, follows each activity that a screen opens, and prints each
 * screen with the URL that its WebView loads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            WebView webView = screen.findViewById(R.id.webView);
            System.out.println(type.getSimpleName() + (webView == null ? "" : " " + shadowOf(webView).getLastLoadedUrl()));
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }
}
