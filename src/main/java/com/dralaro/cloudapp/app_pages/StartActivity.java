/*
 * Entry screen that opens a shared page in WebKitActivity for a scanned or typed device id, and
 * opens the login page in WebKitFullScreenActivity. Scanning runs through the zxing
 * IntentIntegrator with CaptureQRCodeView, and the result comes back in onActivityResult, which
 * fills the id field. onCreate ends by opening the full-screen login page, which also finishes
 * this activity unless that launch throws.
 */
package com.dralaro.cloudapp.app_pages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.dralaro.cloudapp.R;
import com.dralaro.cloudapp.app_code.AppUtil;
import com.dralaro.cloudapp.app_code.Utils.DateUtil;
import com.dralaro.cloudapp.app_widgets.CaptureQRCodeView;

public class StartActivity extends AppCompatActivity {
    public final String TAG = StartActivity.class.getSimpleName();
    /**
     * Request code given to the integrator and matched in onActivityResult.
     */
    private final int REQ_QR_CODE = 1;
    private IntentIntegrator integrator;
    private EditText txtDeviceId;
    private ImageView CircleImageViewScan;
    private Button btnSearch;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        txtDeviceId = findViewById(R.id.txtDeviceId);
        CircleImageViewScan = findViewById(R.id.CircleImageViewScan);
        btnSearch = findViewById(R.id.btnSearch);
        btnLogin = findViewById(R.id.btnLogin);

        this.integrator = new IntentIntegrator(this);
        this.integrator.setPrompt("");
        this.integrator.setCameraId(0);  // Use a specific camera of the device
        this.integrator.setBeepEnabled(true);
        this.integrator.setCaptureActivity(CaptureQRCodeView.class);
        this.integrator.setRequestCode(REQ_QR_CODE);

        CircleImageViewScan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The scan button is disabled for 2000 ms after a tap, so a quick second tap can't
                // start a second scan; the search and login buttons use the same delay.
                CircleImageViewScan.setEnabled(false);
                integrator.initiateScan();
                CircleImageViewScan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CircleImageViewScan.setEnabled(true);
                    }
                }, 2000);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String deviceId = txtDeviceId.getText().toString();
                // An empty id starts nothing. The id is not trimmed, so text made only of spaces
                // is passed on as it is.
                if (deviceId.isEmpty()) {
                    btnSearch.setEnabled(true);
                    return;
                }

                btnSearch.setEnabled(false);
                openWebkit("Simple", new String[]{deviceId});
                btnSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnSearch.setEnabled(true);
                    }
                }, 2000);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btnLogin.setEnabled(false);
                openWebkitFullScreen("Login", null);
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnLogin.setEnabled(true);
                    }
                }, 2000);
            }
        });

        //首页直接显示登录界面
        openWebkitFullScreen("Login", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_QR_CODE:
                try {
                    // A scan result without contents throws inside the try and is only logged,
                    // leaving the field unchanged.
                    String contents = IntentIntegrator.parseActivityResult(resultCode, data).getContents();
                    if (!contents.isEmpty()) {
                        txtDeviceId.setText(contents);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "onActivityResult: " + ex.getMessage());
                }
                break;
        }
    }

    private void openWebkit(String type, String[] args) {
        try {
            // Only the "Simple" type builds a link; any other type starts nothing.
            if (type == "Simple") {
                String domain = "https://cloud.vendor.example";
                // The device id is URL-encoded into the query.
                String url = domain + "/Share?id=" + Uri.encode(args[0]) + "&iscloudapp=true";
                Intent intent = new Intent(this, WebKitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("domain", domain);
                bundle.putString("startUrl", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception ex) {
            // Any failure, such as args being null or empty, shows a short error toast.
            Toast.makeText(this, R.string.l_020, Toast.LENGTH_SHORT).show();
        }
    }

    private void openWebkitFullScreen(String type, String[] args) {
        try {
            String domain = "h5-cloud.vendor.example";
            // The loader URL carries the app version, the language and the UTC offset in minutes
            // from DateUtil; at UTC+8, for example, it ends in "&TimeZone=480" before the page
            // suffix is added.
            String url = "https://" + domain + "/Loader?OS=android&AppVersion=" + AppUtil.getVersion(this) + "&Language=" + AppUtil.GetLanguage(this) + "&TimeZone=" + DateUtil.GetSystemTimeZone();
            // Login appends "ToPageUrl=/" and Register appends the registration path. Any other
            // type returns without launching.
            if (type == "Login") {
                url += "&ToPageUrl=/";
            } else if (type == "Register") {
                url += "&ToPageUrl=/Account/Register";
            } else {
                return;
            }

            // The domain extra here has no scheme, unlike the one in openWebkit.
            Intent intent = new Intent(this, WebKitFullScreenActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("domain", domain);
            bundle.putString("startUrl", url);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing right after startActivity removes this screen from the back stack, so
            // pressing back on the web page does not return here.
            finish();
        } catch (Exception ex) {
            Toast.makeText(this, R.string.l_020, Toast.LENGTH_SHORT).show();
        }
    }
}
