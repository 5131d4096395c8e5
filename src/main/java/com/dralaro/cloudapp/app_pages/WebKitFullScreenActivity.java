package com.dralaro.cloudapp.app_pages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppSession;
import com.dralaro.cloudapp.app_code.AppUtil;
import com.dralaro.cloudapp.app_code.Utils.DateUtil;
import com.dralaro.cloudapp.app_code.Utils.StringUtil;
import com.dralaro.cloudapp.app_widgets.CaptureQRCodeView;

import java.net.URLDecoder;
import java.util.Date;

import org.json.JSONObject;

/**
 * 全屏网页
 * 全屏WebView容器，支持PDF预览、扫码、双击返回键退出，无页面头部
 */
public class WebKitFullScreenActivity extends AppCompatActivity {

    public final String TAG = "WebKitFullScreenActivity";
    // 网页控件
    private WebView _WebView;
    private ProgressDialog _ProgressDialog;
    protected volatile boolean IsInitializationCompleted = false;
    // 网页参数
    protected String Domain = null;                             // 域名
    protected String StartUrl = null;                           // 起始URL
    // 一维码
    private IntentIntegrator _Integrator;
    /**
     * Request code given to the scanner; onActivityResult only handles results carrying this code.
     */
    private final int REQ_QR_CODE = 1;
    // 一维码回传js参数
    private String _JavaScriptMethod = null;                    // 回调Method
    private String _JavaScriptParameters = null;                // 回调Parameters
    private String _JavaScriptCallback = null;                  // 回调JS方法名
    private String _JavaScriptCallbackParameter = null;         // 回调JS参数

    // WebChrome客户端，处理 JS Alert 弹窗
    private WebChromeClient _WebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int i) {
            super.onProgressChanged(view, i);
        }

        @Override //拦截JS的警告框
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(R.string.l_001)
                    .setMessage(message)
                    .setPositiveButton(R.string.l_017, null)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    })
                    .setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

            // The result is confirmed before OK is pressed, so page scripts resume while the alert
            // is still showing. The alert can be closed only by its button.
            result.confirm();
            return true;
        }
    };

    // WebView客户端，控制页面跳转和加载
    private WebViewClient _WebViewClient = new WebViewClient() {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                // 解析js回调
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {

                    if(uri.getAuthority().equals("webkit")) {

                        // 获取参数
                        String params = uri.getQueryParameter("data");
                        // 解密内容
                        String data = StringUtil.Base64DecoderToString(params);
                        // 处理内容
                        JSONObject jObject = new JSONObject(data);
                        // 接口Method
                        _JavaScriptMethod = jObject.getString("method").toLowerCase();
                        // 接口参数
                        _JavaScriptParameters = jObject.getString("parameters");
                        // 接口回调Javascript方法名
                        _JavaScriptCallback = jObject.getString("callback");
                        // 回调参数
                        _JavaScriptCallbackParameter = "";
                        // The method is lowercased when parsed and compared with lowercased
                        // constants, so any casing from the page matches, e.g. "SCANBARCODE".
                        if (_JavaScriptMethod.equals("ScanBarcode".toLowerCase())) {

                            // 扫一维码
                            _Integrator.initiateScan();
                        }
                        else if(_JavaScriptMethod.equals("OpenWebUrl".toLowerCase())) {

                            // 调用内置浏览
                            if(!StringUtil.IsNullOrEmpty(_JavaScriptParameters)) {

                                // The new screen gets a fixed domain string for its title and
                                // cookies, not this activity's Domain. The page-supplied URL gains
                                // an iscloudapp flag: "/p?a=1" becomes "/p?a=1&iscloudapp=true"
                                // and "/p" becomes "/p?iscloudapp=true".
                                Intent intent = new Intent(WebKitFullScreenActivity.this, WebKitActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("domain", "https://app.example");
                                if(_JavaScriptParameters.contains("?")) {

                                    bundle.putString("startUrl", _JavaScriptParameters + "&iscloudapp=true");
                                }
                                else {

                                    bundle.putString("startUrl", _JavaScriptParameters + "?iscloudapp=true");
                                }
                                intent.putExtras(bundle);
                                WebKitFullScreenActivity.this.startActivity(intent);
                            }
                        }
                        else {

                            // 无具体方法，直接回调JS
                            if(StringUtil.IsNullOrEmpty(_JavaScriptCallbackParameter)) {

                                // For any other method the named page function is called straight
                                // away. The parameter was reset to empty above, so the empty check
                                // picks between callback() and callback("value").
                                view.loadUrl("javascript:" + _JavaScriptCallback + "()");
                            }
                            else {

                                view.loadUrl("javascript:" + _JavaScriptCallback + "(\"" + _JavaScriptCallbackParameter + "\")");
                            }
                        }
                        // Returning true keeps the WebView from trying to load the js: URL itself.
                        return true;
                    }
                }

                // PDF预览
                if (url.toLowerCase().endsWith(".pdf")) {

                    // Any URL ending in .pdf, in any letter case, opens the viewer with the URL as
                    // its file path instead of loading in the WebView.
                    Intent intent = new Intent(WebKitFullScreenActivity.this, PdfViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", "PDF");
                    bundle.putString("filepath", url);
                    intent.putExtras(bundle);
                    WebKitFullScreenActivity.this.startActivity(intent);
                    return true;
                }

                if (url.toLowerCase().endsWith(".xlsx")) {
                }

                // 处理Cookies
                String Path = uri.getPath();
                // A load of the root path is where login values are read. Each non-empty value
                // found in AppCookies overwrites its AppSession field, then SubmitChange runs. A
                // non-numeric UserId makes parseInt throw; the catch logs it, fields already set
                // stay set and SubmitChange is skipped.
                if (Path.equals("/")) {

                    // 保存cookies
                    String Authorization = GetAppCookie("Authorization");
                    if (!StringUtil.IsNullOrEmpty(Authorization)) {
                        AppSession.Authorization = Authorization;
                    }
                    String UserId = GetAppCookie("UserId");
                    if (!StringUtil.IsNullOrEmpty(UserId)) {
                        AppSession.UserId = Integer.parseInt(UserId);
                    }
                    String UserName = GetAppCookie("UserName");
                    if (!StringUtil.IsNullOrEmpty(UserName)) {
                        AppSession.UserName = UserName;
                    }

                    // 写入cookies
                    AppSession.SubmitChange();
                }
                else if (Path.indexOf("/Account/Logout") != -1) {
                    // Any path containing /Account/Logout clears the session, and the URL still
                    // loads through the default call below.
                    AppSession.Clear();
                }
            }
            catch (Exception ex) {

                Log.e(TAG, "shouldOverrideUrlLoading: " + ex.getMessage());
            }

            // The default result lets the WebView load every URL not handled above, including
            // after an exception.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Setting the flag ends the timeout loop; the isShowing check covers later navigations
            // after the dialog is gone.
            IsInitializationCompleted = true;
            if (_ProgressDialog != null && _ProgressDialog.isShowing()) {

                _ProgressDialog.dismiss();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // 证书校验失败则不继续访问
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // The only action cancels the handler, so a page with a certificate error is not
            // loaded.
            builder.setMessage("SSL authentication has failed. The page can't be opened.");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_kit_full_screen);

        _WebView = findViewById(R.id.webView);
        // The scanner opens CaptureQRCodeView with camera 0, beeps on a read and reports back
        // under REQ_QR_CODE.
        _Integrator = new IntentIntegrator(WebKitFullScreenActivity.this);
        _Integrator.setPrompt("");
        _Integrator.setCameraId(0);
        _Integrator.setBeepEnabled(true);
        _Integrator.setCaptureActivity(CaptureQRCodeView.class);
        _Integrator.setRequestCode(REQ_QR_CODE);

        // 获取参数
        try {

            Domain = this.getIntent().getExtras().getString("domain");
            StartUrl = this.getIntent().getExtras().getString("startUrl");
            // A missing extras bundle or key throws, for example a null Domain failing on isEmpty.
            // The catch handles that the same way as an empty value.
            if (Domain.isEmpty() || StartUrl.isEmpty()) {

                Toast.makeText(this, R.string.l_015, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        catch (Exception ex) {

            Toast.makeText(this, R.string.l_015, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initialize();
    }

    protected void initialize() {

        // A dialog left from an earlier initialize call is dismissed before the field is replaced.
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {

            _ProgressDialog.dismiss();
        }

        IsInitializationCompleted = false;
        initWebSettings();
        SetCookie();

        // 设置加载进度框
        _ProgressDialog = ProgressDialog.show(this, "", getString(R.string.l_016),
                true, true,
                new DialogInterface.OnCancelListener() {
                    // Reached by backing out of the loading dialog or by the timeout thread's
                    // cancel; the non-cancelable alert's only button finishes the activity.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        // 取消加载则退出
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebKitFullScreenActivity.this);
                        builder.setTitle(R.string.l_001)
                                .setMessage(R.string.l_018)
                                .setNegativeButton(R.string.l_017, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        finish();
                                    }
                                })
                                .setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

        // 加载超时监听：60秒未加载完成则取消进度框
        Thread TimeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Polls every 10 ms for up to 60000 ms; a page that finishes at 5 s ends the
                    // loop then, and onPageFinished closes the dialog.
                    int Time = 60000;
                    Date StartTime = new Date();
                    do {

                        if((new Date().getTime() - StartTime.getTime()) >= Time) break;
                        if(IsInitializationCompleted) break;
                        Thread.sleep(10);
                    }
                    while (true);

                    if (!IsInitializationCompleted) {

                        if(_ProgressDialog != null && _ProgressDialog.isShowing()) {

                            // cancel fires the OnCancelListener, so a timed-out load ends in the
                            // exit alert; exceptions in this thread are swallowed.
                            _ProgressDialog.cancel();
                        }
                    }

                }
                catch (Exception ex) {

                }
            }
        });
        TimeoutThread.start();
    }

    protected void SetCookie() {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Language and TimeZone are stored as separate cookies under the Domain URL; flush writes
        // them to persistent storage.
        cookieManager.setCookie(Domain, "Language=" + AppUtil.GetLanguage(this));
        cookieManager.setCookie(Domain, "TimeZone=" + DateUtil.GetSystemTimeZone());
        cookieManager.flush();
    }

    // 获取cookie：从AppCookies中解码并查找指定项
    protected String GetAppCookie(String Name) {

        String Value = "";

        try {

            // The header stored for Domain, e.g. "Language=en; AppCookies=abc", is split on ";"
            // and then "=" into the key "AppCookies" and the value "abc". Only the text between
            // the first and second "=" is kept.
            String cookie = CookieManager.getInstance().getCookie(Domain);
            if (cookie != null) {

                String[] splits = cookie.split(";");
                for (String s : splits) {

                    String[] ss = s.split("=");
                    String key = ss[0].trim();
                    if (key.equals("AppCookies")) {
                        Value = ss[1].trim();
                        break;
                    }
                }
            }

            if (!StringUtil.IsNullOrEmpty(Value)) {

                // The value is URL-decoded, then Base64-decoded into pairs such as
                // "UserId=42;UserName=demo". Each pair is split at its first "=", so Name "UserId"
                // returns "42". A pair with no "=" makes substring throw, and the method then
                // returns null.
                String AppCookie = URLDecoder.decode(Value, "UTF-8");
                AppCookie = StringUtil.Base64DecoderToString(AppCookie);

                String[] splits = AppCookie.split(";");
                for (String s : splits) {
                    int n1 = s.indexOf("=");
                    String key = s.substring(0, n1).trim();
                    if (key.equals(Name)) {
                        return s.substring(n1 + 1);
                    }
                }
            }

            // Empty string means there is no AppCookies cookie or no matching entry; null below
            // means an exception was caught.
            return "";
        }
        catch (Exception e) {

            Log.e(TAG, "GetAppCookie: " + e.getMessage());
        }

        return null;
    }

    protected void initWebSettings() {

        WebSettings settings = _WebView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        else {

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 缩放配置
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport and overview mode fit the page width to the screen at 100 percent, with
        // pinch zoom on and the zoom buttons hidden.
        _WebView.setInitialScale(100);

        settings.setJavaScriptEnabled(true);
        _WebView.setWebChromeClient(_WebChromeClient);
        _WebView.setWebViewClient(_WebViewClient);
        _WebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming long presses stops text selection and context menus.
                return true;
            }
        });
        _WebView.loadUrl(StartUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_QR_CODE) {

            try {

                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                String value = result.getContents();

                // A cancelled or empty scan sends nothing to the page; sending also needs a method
                // and a callback stored by an earlier bridge command.
                if (!StringUtil.IsNullOrEmpty(value) && !StringUtil.IsNullOrEmpty(_JavaScriptMethod) && !StringUtil.IsNullOrEmpty(_JavaScriptCallback)) {

                    // JSONObject.quote wraps the text in double quotes and escapes quotes,
                    // backslashes and control characters, so a scan of 12345 becomes
                    // callback("12345") and a scan with a quote still forms a valid call.
                    if (_JavaScriptMethod.equals("ScanBarcode".toLowerCase())) {

                        // 获取扫码成功返回的值
                        _JavaScriptCallbackParameter = value;

                        // 回传js（扫码内容转义为JS字符串）
                        _WebView.loadUrl("javascript:" + _JavaScriptCallback + "(" + JSONObject.quote(_JavaScriptCallbackParameter) + ")");
                    }
                }
            }
            catch (Exception ex) {

                Log.e(TAG, "onActivityResult: " + ex.getMessage());
            }
        }
    }

    /**
     * IsExiting stays true after the first back press, and ExitTime holds the time of the press
     * that last showed the toast.
     */
    private boolean IsExiting = false;
    private Date ExitTime = new Date();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 退出逻辑：3秒内连按两次返回键退出
            if (IsExiting && ((new Date().getTime() - ExitTime.getTime()) < 3000)) {

                // A press within 3000 ms of the toast press closes the activity and ends the
                // process. E.g. presses at 0 s and 2.5 s exit; presses at 0 s and 4 s show the
                // toast again and restart the window.
                finish();
                System.exit(0);
            }
            else {

                IsExiting = true;
                ExitTime = new Date();
                Toast.makeText(getApplicationContext(), R.string.l_019, Toast.LENGTH_SHORT).show();
            }

            // Back is consumed in both branches, so it never steps through the WebView's history.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
