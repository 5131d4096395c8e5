/*
 * Checks StartActivity's launch and button handling under the manifest's AppApplication. Each
 * test's setup builds the activity, which already starts the full-screen loader, so the later
 * tests first discard that intent with getNextStartedActivity. nextUrl checks which activity an
 * intent targets and returns its startUrl extra.
 */
package com.dralaro.cloudapp.app_pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppApplication;
import com.dralaro.cloudapp.app_code.AppBase;
import com.dralaro.cloudapp.app_widgets.CaptureQRCodeView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private String nextUrl(Class<?> expected) {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("startUrl");
    }

    @Test
    public void startOpensTheFullScreenLoaderAndCloses() {
        // The real application class runs here, so AppBase setup, which creates the report folder,
        // has already happened.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        assertTrue(new File(AppBase.ReportFolderPath).isDirectory());
        // The loader URL carries the OS, version 2.0.7, language en_US, the target path / and a
        // signed time-zone number that depends on the machine's zone.
        assertTrue(nextUrl(WebKitFullScreenActivity.class).matches(
                "https://h5-cloud\\.vendor\\.example/Loader\\?OS=android&AppVersion=2\\.0\\.7&Language=en_US&TimeZone=-?\\d+&ToPageUrl=/"));
        // The start screen finishes itself after handing over to the loader.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchOpensTheDevicePageAndIgnoresAnEmptyField() {
        shadow.getNextStartedActivity();
        activity.findViewById(R.id.btnSearch).performClick();
        // An empty device id field starts nothing.
        assertNull(shadow.getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.txtDeviceId)).setText("D42");
        activity.findViewById(R.id.btnSearch).performClick();
        // The id goes into the share URL, with iscloudapp=true appended.
        assertEquals("https://cloud.vendor.example/Share?id=D42&iscloudapp=true", nextUrl(WebKitActivity.class));
    }

    @Test
    public void scanOpensTheCaptureScreenAndFillsTheField() {
        shadow.getNextStartedActivity();
        activity.findViewById(R.id.CircleImageViewScan).performClick();
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(CaptureQRCodeView.class.getName(), scan.getComponent().getClassName());
        // Building the capture screen from that intent checks that it can actually start.
        assertNotNull(Robolectric.buildActivity(CaptureQRCodeView.class, scan).setup().get());

        // The scanned text comes back in the SCAN_RESULT extra and is written into the device id
        // field.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "D77"));
        assertEquals("D77", ((EditText) activity.findViewById(R.id.txtDeviceId)).getText().toString());
    }

    @Test
    public void loginOpensTheFullScreenPageAgain() {
        shadow.getNextStartedActivity();
        activity.findViewById(R.id.btnLogin).performClick();
        assertTrue(nextUrl(WebKitFullScreenActivity.class).endsWith("&ToPageUrl=/"));
    }
}
