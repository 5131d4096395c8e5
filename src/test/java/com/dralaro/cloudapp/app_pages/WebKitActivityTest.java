/*
 * Checks WebKitActivity. The domain extra becomes the title text, the startUrl extra is loaded
 * into the WebView, and the back button finishes the activity. When extras are missing, it shows
 * an R.string.l_015 toast and finishes at once.
 */
package com.dralaro.cloudapp.app_pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralaro.cloudapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebKitActivityTest {
    @Test
    public void showsTheDomainLoadsTheUrlAndBackCloses() {
        Intent intent = new Intent().putExtra("domain", "https://cloud.vendor.example")
                .putExtra("startUrl", "https://cloud.vendor.example/Share?id=1&iscloudapp=true");
        // setup() runs the activity through resume, so the title and the load are in place when it
        // returns.
        WebKitActivity activity = Robolectric.buildActivity(WebKitActivity.class, intent).setup().get();
        assertEquals("https://cloud.vendor.example", ((TextView) activity.findViewById(R.id.txtActivityTitle)).getText().toString());
        assertEquals("https://cloud.vendor.example/Share?id=1&iscloudapp=true",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.btnBack).performClick();
        // isFinishing shows that the back button called finish on the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingExtrasShowL015AndClose() {
        // Built without any intent, so neither the domain nor the startUrl extra is present.
        WebKitActivity activity = Robolectric.buildActivity(WebKitActivity.class).setup().get();
        assertEquals(activity.getString(R.string.l_015), ShadowToast.getTextOfLatestToast());
        // The activity closes at once instead of staying on screen with nothing loaded.
        assertTrue(activity.isFinishing());
    }
}
