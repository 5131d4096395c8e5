package com.dralaro.cloudapp.app_code;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base activity that routes permission results to handlePermissionResult.
 */
public class BaseActivity extends Activity {
    /**
     * 应用权限
     *
     * @param permissions 权限
     * @param reqCode     请求码
     */
    public void applyPermissions(@NonNull String[] permissions, int reqCode) {
        // 判斷权限
        if (checkPermissions(permissions)) {
            // When all permissions are already granted, the result is delivered at once without a
            // system dialog.
            handlePermissionResult(reqCode, true);
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(this, permissions, reqCode);
        }
    }

    /**
     * 檢查权限。
     * 判断一下APP是否已经允许过该权限，或者用户是否设置过不要提示了
     *
     * @return ture：已获得权限，false：未获得权限。
     */
    public boolean checkPermissions(@NonNull String[] permissions) {
        for (String permission : permissions) {
            int permissionResult = ContextCompat.checkSelfPermission(this, permission);
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED || showRationale) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理权限申请的回调
     *
     * @param requestCode  请求码
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single denial makes the whole result false. An empty grantResults, which arrives
        // when the request is cancelled, gives false too.
        boolean reqResult = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                reqResult = false;   //有未允许的权限则直接判断为权限不足
            }
        }

        // The superclass handler runs only when the subclass does not claim the result.
        if (!handlePermissionResult(requestCode, reqResult)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /***
     * 子类重写来获取权限申请的详细结果
     * @param reqCode 请求码
     * @param reqResult  true 表示权限全部给予     false  忽略部分权限
     * @return true 子类处理完毕不需要执行父类方法
     */
    public boolean handlePermissionResult(int reqCode, boolean reqResult) {
        return false;
    }
}
