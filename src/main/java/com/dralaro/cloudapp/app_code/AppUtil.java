/*
 * Small helpers that read the package name, the manifest version name and the first configured
 * locale from a Context.
 */
package com.dralaro.cloudapp.app_code;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class AppUtil {
    // 应用包名
    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    // 版本名称（清单中的versionName）
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the caller gets an empty string rather than null.
            return "";
        }
    }

    // 当前语言，形如 en_US
    public static String GetLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Example: an en-US locale gives en_US, which the loader URL in StartActivityTest expects.
        // A locale with no country gives a trailing underscore, such as en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
