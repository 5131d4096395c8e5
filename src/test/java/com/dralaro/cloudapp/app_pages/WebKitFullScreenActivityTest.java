package com.dralaro.cloudapp.app_pages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppBase;
import com.dralaro.cloudapp.app_code.AppSession;
import com.dralaro.cloudapp.app_widgets.CaptureQRCodeView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebKitFullScreenActivityTest {
    private static final String DOMAIN = "h5-cloud.vendor.example";
    private static final String START = "https://" + DOMAIN + "/Loader?OS=android";
    private WebKitFullScreenActivity activity;
    private WebView webView;
    private WebViewClient client;

    private void open(String domain, String startUrl) {
        Intent intent = new Intent().putExtra("domain", domain).putExtra("startUrl", startUrl);
        activity = Robolectric.buildActivity(WebKitFullScreenActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webView);
        client = shadowOf(webView).getWebViewClient();
    }

    private static String encode(String text) throws Exception {
        // Base64 comes first and URL encoding second, because Base64 output can contain +, / and
        // =, which a query string would alter.
        return URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes("UTF-8")), "UTF-8");
    }

    private boolean bridge(String method, String parameters) throws Exception {
        // Parameters are pasted into the JSON unescaped, so callers pass values without quotes.
        String json = "{\"method\":\"" + method + "\",\"parameters\":\"" + parameters + "\",\"callback\":\"cb\"}";
        // The return value is whether the client consumed the URL.
        return client.shouldOverrideUrlLoading(webView, "js://webkit?data=" + encode(json));
    }

    private Intent next(Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void loadsThePageWithCookiesAndALoadingDialog() {
        open(DOMAIN, START);
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String cookies = CookieManager.getInstance().getCookie(DOMAIN);
        // The cookie string serves as the failure message, so a mismatch shows what was actually
        // set.
        assertTrue(cookies, cookies.contains("Language=en_US") && cookies.contains("TimeZone="));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Finishing the page is what dismisses the loading dialog.
        client.onPageFinished(webView, START);
        assertFalse(loading.isShowing());
    }

    @Test
    public void alertAndCancelledLoadingShowDialogs() {
        open(DOMAIN, START);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Cancelling the loading dialog asks whether to leave, with the l_018 message. The
        // negative button then finishes the activity.
        loading.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.l_018), shadowOf(leave).getMessage().toString());
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        boolean[] confirmed = {false};
        // The JsResult callback sets the flag when the alert is confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // onJsAlert confirms the result itself before returning true, and also shows the message
        // in a dialog.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, START, "hello", result));
        assertTrue(confirmed[0]);
        assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        List<String> answers = new ArrayList<>();
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        AlertDialog ssl = ShadowAlertDialog.getLatestAlertDialog();
        // The SSL dialog hides its positive button, so proceeding is not offered through it. The
        // click answers the handler with cancel only.
        assertEquals(View.GONE, ssl.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        ssl.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void missingOrEmptyExtrasShowL015AndClose() {
        // A null and an empty startUrl are handled the same way.
        for (String startUrl : new String[]{null, ""}) {
            open(DOMAIN, startUrl);
            assertEquals(activity.getString(R.string.l_015), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bridgeScansOpensPagesAndCallsBack() throws Exception {
        open(DOMAIN, START);
        assertTrue(bridge("ScanBarcode", ""));
        Intent scan = next(CaptureQRCodeView.class);
        // The scanned text contains a double quote, to check how it is escaped.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "A\"1"));
        // The callback receives the scan as a quoted string literal, with the inner quote escaped
        // by a backslash.
        assertEquals("javascript:cb(\"A\\\"1\")", shadowOf(webView).getLastLoadedUrl());

        assertTrue(bridge("OpenWebUrl", "https://x.example/p"));
        // iscloudapp=true is joined with ? or &, depending on whether the URL already has a query.
        assertEquals("https://x.example/p?iscloudapp=true", next(WebKitActivity.class).getStringExtra("startUrl"));
        assertTrue(bridge("OpenWebUrl", "https://x.example/p?a=1"));
        assertEquals("https://x.example/p?a=1&iscloudapp=true", next(WebKitActivity.class).getStringExtra("startUrl"));

        assertTrue(bridge("Other", ""));
        // An unknown method still answers by calling the callback with no argument.
        assertEquals("javascript:cb()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void malformedBridgeMessageIsIgnored() throws Exception {
        open(DOMAIN, START);
        // Three bad inputs: data that is not valid encoding, Base64 of text that is not JSON, and
        // JSON lacking parameters and callback. Each makes the client return false, start nothing
        // and call nothing back.
        for (String data : new String[]{"%%%", encode("not json"), encode("{\"method\":\"ScanBarcode\"}")}) {
            assertFalse(client.shouldOverrideUrlLoading(webView, "js://webkit?data=" + data));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(START, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pdfLinkOpensTheViewer() {
        open(DOMAIN, START);
        // An upper-case .PDF extension still counts as a PDF link.
        String pdf = "https://" + DOMAIN + "/f/report.PDF";
        assertTrue(client.shouldOverrideUrlLoading(webView, pdf));
        Intent viewer = next(PdfViewerActivity.class);
        assertEquals("PDF", viewer.getStringExtra("filename"));
        // The viewer receives the full link as filepath and PDF as filename.
        assertEquals(pdf, viewer.getStringExtra("filepath"));
    }

    @Test
    public void rootPageStoresTheSessionAndLogoutClearsIt() throws Exception {
        open(DOMAIN, START);
        // The AppCookies value is Base64 of semicolon-separated name=value pairs. The token itself
        // contains =, to check that only the first = splits a pair.
        CookieManager.getInstance().setCookie(DOMAIN, "AppCookies=" + encode("Authorization=tok=en;UserId=12;UserName=Ann"));
        // Navigating to the site root is what stores the session read from the cookie.
        client.shouldOverrideUrlLoading(webView, "https://" + DOMAIN + "/");

        AppSession.Authorization = "";
        AppSession.UserId = 0;
        AppSession.UserName = "";
        // The fields are blanked first, so these values can only come back from the stored file
        // through initialize.
        assertTrue(AppBase.initialize(AppBase.context));
        assertEquals("tok=en", AppSession.Authorization);
        assertEquals(12, AppSession.UserId);
        assertEquals("Ann", AppSession.UserName);

        // The logout path stores an empty token and resets the id to 0.
        client.shouldOverrideUrlLoading(webView, "https://" + DOMAIN + "/Account/Logout");
        AppSession.Authorization = "x";
        AppSession.Load();
        assertEquals("", AppSession.Authorization);
        assertEquals(0, AppSession.UserId);

        // A cookie without UserId still stores the token and the name.
        CookieManager.getInstance().setCookie(DOMAIN, "AppCookies=" + encode("Authorization=t2;UserName=Bo"));
        client.shouldOverrideUrlLoading(webView, "https://" + DOMAIN + "/");
        AppSession.Authorization = "";
        AppSession.UserName = "";
        AppSession.Load();
        assertEquals("t2", AppSession.Authorization);
        assertEquals("Bo", AppSession.UserName);
        // Clear leaves an empty session file for later tests.
        AppSession.Clear();
    }

    @Test
    public void appCookieParsing() throws Exception {
        open(DOMAIN, START);
        // A name that is not present gives an empty string.
        assertEquals("", activity.GetAppCookie("UserId"));
        // A space after a semicolon is tolerated, and a value may itself contain =.
        CookieManager.getInstance().setCookie(DOMAIN, "AppCookies=" + encode("UserId=7; UserName=a=b"));
        assertEquals("7", activity.GetAppCookie("UserId"));
        assertEquals("a=b", activity.GetAppCookie("UserName"));
        assertEquals("", activity.GetAppCookie("Authorization"));
        CookieManager.getInstance().setCookie(DOMAIN, "AppCookies=%%bad");
        // An AppCookies value that cannot be decoded gives null, unlike a missing name, which
        // gives an empty string.
        assertNull(activity.GetAppCookie("UserId"));
    }

    @Test
    public void firstBackPressWarnsAndStays() {
        open(DOMAIN, START);
        // The first back press is consumed (true), shows an l_019 toast and keeps the activity
        // open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.l_019), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
