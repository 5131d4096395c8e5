package com.dralaro.cloudapp.app_widgets;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码界面：由 IntentIntegrator.setCaptureActivity 指定，扫码结果经 onActivityResult 返回
 */
public class CaptureQRCodeView extends CaptureActivity {
}
