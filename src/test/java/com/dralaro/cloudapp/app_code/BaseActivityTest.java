/*
 * Checks BaseActivity.applyPermissions through a subclass that records what reaches
 * handlePermissionResult. Permissions that are already granted are handed over at once without
 * asking the system. Missing permissions start a system request, and the later
 * onRequestPermissionsResult turns a denial or an empty grant array into false.
 */
package com.dralaro.cloudapp.app_code;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Records the last request code and result it receives, and returns claim from the callback.
     */
    public static class Asking extends BaseActivity {
        int code = -1;
        /**
         * It is boxed so that null can show no callback has happened yet.
         */
        Boolean result;
        boolean claim = true;

        @Override
        public boolean handlePermissionResult(int reqCode, boolean reqResult) {
            code = reqCode;
            result = reqResult;
            return claim;
        }
    }

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Test
    public void grantedPermissionsAreHandledAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Asking activity = Robolectric.buildActivity(Asking.class).setup().get();
        activity.applyPermissions(CAMERA, 7);
        assertEquals(7, activity.code);
        assertTrue(activity.result);
        // Null proves that no system request was made when the permission was already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAskTheSystemAndADenialGivesFalse() {
        Asking activity = Robolectric.buildActivity(Asking.class).setup().get();
        activity.applyPermissions(CAMERA, 8);
        assertNull(activity.result);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(8, request.requestCode);

        activity.onRequestPermissionsResult(8, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.result);
        // An empty grant array, which Android gives when the request is interrupted, also counts
        // as denied.
        activity.onRequestPermissionsResult(8, CAMERA, new int[0]);
        assertFalse(activity.result);

        // The callback's return value is now false, and code 9 matches no earlier request, yet the
        // call still reaches handlePermissionResult with code 9.
        activity.claim = false;
        activity.onRequestPermissionsResult(9, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(9, activity.code);
    }
}
