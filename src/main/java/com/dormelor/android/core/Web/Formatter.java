/*
 * Formats a Date as ISO 8601 text with a numeric UTC offset, in the default time zone.
 */
package com.dormelor.android.core.Web;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {
    public static String formatIsoDate(Date date) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        String dateString = dateFormatter.format(date);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 the regex puts a colon between the last two digit pairs, so an offset
            // of +0100 becomes +01:00.
            dateString = dateString.replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2");
        }
        return dateString;
    }
}
