/*
 * Shows a page whose domain and start URL arrive as Intent extras, inside an in-app WebView under
 * a title bar with a back button. onCreate checks the "domain" and "startUrl" extras and leaves
 * with a toast if either is missing or empty. It then calls initialize, which configures the
 * WebView, starts loading the start URL, sets language and time-zone cookies and shows a loading
 * dialog. The page-finished callback and a background timeout thread share a volatile completion
 * flag. Whichever acts first either dismisses the dialog or cancels it, and cancelling leads to an
 * alert whose button closes the screen.
 */
package com.dralaro.cloudapp.app_pages;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppUtil;
import com.dralaro.cloudapp.app_code.Utils.DateUtil;

import java.util.Date;

/**
 * 网页
 * 通用网页加载容器，支持动态域名和起始URL，带进度条和基础 JS Alert 处理
 */
public class WebKitActivity extends AppCompatActivity {

    // 页面头部
    private ImageView btnBack;
    private TextView txtActivityTitle;

    // 网页控件
    private WebView _WebView;
    private ProgressDialog _ProgressDialog;
    /**
     * Written by onPageFinished on the UI thread and polled by the timeout thread; volatile so the
     * polling thread sees the write without locking. initialize resets it to false before each
     * load.
     */
    protected volatile boolean IsInitializationCompleted = false;

    // 网页参数
    protected String Domain = null;                                     // 域名
    protected String StartUrl = null;                                   // 起始URL

    // WebChrome客户端，处理 JS Alert 弹窗
    private WebChromeClient _WebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int i) {
            super.onProgressChanged(view, i);
        }

        @Override //拦截JS的警告框
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // The alert cannot be closed by the back key or an outside touch, because the key
            // listener consumes every key and cancelable is false, so only the OK button closes
            // it.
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

            // The JsResult is confirmed at once rather than when OK is pressed, so the page's
            // script resumes while the dialog is still showing. Returning true stops the WebView
            // from showing its own alert.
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

            // 所有链接在当前webview加载
            view.loadUrl(url);
            // Every link, whatever its host, is loaded into this same WebView; returning true
            // marks the navigation as handled here, so the WebView does not load it a second time.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Setting the flag first lets the timeout thread leave its loop. Later navigations
            // also land here, when the dialog is already gone and the isShowing check skips the
            // dismiss.
            IsInitializationCompleted = true;
            if (_ProgressDialog != null && _ProgressDialog.isShowing()) {

                _ProgressDialog.dismiss();
            }

            super.onPageFinished(view, url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_kit);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        txtActivityTitle = findViewById(R.id.txtActivityTitle);
        _WebView = findViewById(R.id.webView);

        // 核心参数校验：获取domain/startUrl，空值校验，不合法则退出（Intent 传参校验）
        try {

            // 获取传递过来的参数
            Domain = this.getIntent().getExtras().getString("domain");
            StartUrl = this.getIntent().getExtras().getString("startUrl");
            // A null extras bundle throws, and so does a missing key, since a null Domain fails on
            // isEmpty. The catch below treats both like an empty value: a toast, then finish.
            if (Domain.isEmpty() || StartUrl.isEmpty()) {

                Toast.makeText(this, R.string.l_015, Toast.LENGTH_SHORT).show();
                finish();
                // finish does not stop the rest of onCreate, so this return is what keeps
                // initialize from running with unset parameters.
                return;
            }

            // 显示标题
            txtActivityTitle.setText(Domain);
        }
        catch (Exception ex) {

            Toast.makeText(this, R.string.l_015, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 初始化对象
        initialize();
    }

    // 初始化网页、Cookie和加载进度框
    protected void initialize() {

        // initialize can run more than once on the same activity, so a dialog left from an earlier
        // call is dismissed before the field is replaced.
        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {

            _ProgressDialog.dismiss();
        }

        IsInitializationCompleted = false;
        initWebSettings(); // 初始化WebView
        SetCookie();       // 设置Cookie

        // 设置加载进度框
        _ProgressDialog = ProgressDialog.show(this, "", getString(R.string.l_016),
                true, true,
                new DialogInterface.OnCancelListener() {
                    // Runs both when the user backs out of the loading dialog and when the timeout
                    // thread cancels it. The follow-up alert is not cancelable, and its only
                    // button finishes the activity.
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        // 取消加载则退出
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebKitActivity.this);
                        builder.setTitle(R.string.l_001)
                                .setMessage(R.string.l_015)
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

        // 加载超时监听：30秒未加载完成则取消进度框
        Thread TimeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Polls every 10 ms until 30000 ms pass or the page reports it has finished;
                    // e.g. a page that finishes after 4 s ends the loop about 4 s in, and nothing
                    // is cancelled.
                    int Time = 30000;
                    Date StartTime = new Date();
                    do {

                        if ((new Date().getTime() - StartTime.getTime()) >= Time) break;
                        if (IsInitializationCompleted) break;
                        Thread.sleep(10);
                    } while (true);

                    if (!IsInitializationCompleted) {

                        if (_ProgressDialog != null && _ProgressDialog.isShowing()) {

                            // cancel, unlike dismiss, fires the OnCancelListener above, so a
                            // timed-out load ends in the exit alert. Any exception here, including
                            // an interrupted sleep, is swallowed.
                            _ProgressDialog.cancel();
                        }
                    }

                } catch (Exception ex) {

                }
            }
        });
        TimeoutThread.start();
    }

    // 设置Cookie（传递语言/时区等参数）
    protected void SetCookie() {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each setCookie call adds one name=value pair under the Domain URL; flush writes the
        // store to persistent storage.
        cookieManager.setCookie(Domain, "Language=" + AppUtil.GetLanguage(this));
        cookieManager.setCookie(Domain, "TimeZone=" + DateUtil.GetSystemTimeZone());
        cookieManager.flush();
    }

    protected void initWebSettings() {

        WebSettings settings = _WebView.getSettings();

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);

        // 布局方式处理
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        else {

            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // 开启数据库
        settings.setDatabaseEnabled(true);
        // 图片
        settings.setBlockNetworkImage(false);
        // 强制不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 缩放配置
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Wide viewport plus overview mode fit the page width to the screen, and a scale of 100
        // starts at 100 percent. Pinch zoom works while the on-screen zoom buttons stay hidden.
        _WebView.setInitialScale(100);

        // 开启js支持
        settings.setJavaScriptEnabled(true);
        // 设置WebChromeClient类
        _WebView.setWebChromeClient(_WebChromeClient);
        // 设置WebViewClient类
        _WebView.setWebViewClient(_WebViewClient);
        // 禁止长按
        _WebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Consuming the long press means the WebView shows no text selection or context
                // menu.
                return true;
            }
        });
        // 加载需要显示的网页
        _WebView.loadUrl(StartUrl);
    }
}
