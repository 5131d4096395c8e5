/*
 * Converts between Date objects, epoch milliseconds and text, using "yyyy/MM/dd HH:mm:ss" when no
 * pattern is given, and reports the device's current UTC offset in minutes. Each call builds its
 * own SimpleDateFormat, so calls share no formatter state.
 */
package com.dralaro.cloudapp.app_code.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static int GetSystemTimeZone() {
        try {
            Calendar cal = Calendar.getInstance();
            int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
            int dstOffset = cal.get(Calendar.DST_OFFSET);
            // Both offsets are in milliseconds. For example, UTC+8 without DST gives 28,800,000 /
            // 60,000 = 480, and UTC-5 during DST gives (-18,000,000 + 3,600,000) / 60,000 = -240.
            return (zoneOffset + dstOffset) / (60 * 1000);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static Date fromString(String DateString, String Pattern) {
        Date result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(Pattern);
        try {
            // A parse failure is swallowed, so callers get null for text that does not match the
            // pattern.
            result = sdf.parse(DateString);
        } catch (ParseException e) {
        }
        return result;
    }

    public static Date fromString(String DateString) {
        return fromString(DateString, "yyyy/MM/dd HH:mm:ss");
    }

    public static String ToString(Date date, String Pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(Pattern);
        return sdf.format(date);
    }

    public static String ToString(Date date) {
        return ToString(date, "yyyy/MM/dd HH:mm:ss");
    }

    public static String ToString(long date, String Pattern) {
        Date d = new Date();
        d.setTime(date);
        return ToString(d, Pattern);
    }

    public static String ToString(long date) {
        return ToString(date, "yyyy/MM/dd HH:mm:ss");
    }
}
