/*
 * Tests text for null or blank and decodes Base64 text into a UTF-8 string.
 */
package com.dralaro.cloudapp.app_code.Utils;

import android.os.Build;

import java.util.Base64;

public class StringUtil {
    public static boolean IsNullOrEmpty(String Source) {
        if (Source == null)
            return true;
        // Trimming makes whitespace-only text such as "  " count as empty.
        Source = Source.trim();
        return Source.isEmpty() || Source.equals("");
    }

    public static String Base64DecoderToString(String Source) {
        try {
            if (IsNullOrEmpty(Source))
                return null;
            byte[] BytesContent = new byte[0];
            // Below API level 26 the byte array stays empty, so the result is an empty string.
            // Invalid Base64 or blank input gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                BytesContent = Base64.getDecoder().decode(Source);
            return new String(BytesContent, "UTF-8");
        } catch (Exception ex) {
        }
        return null;
    }
}
