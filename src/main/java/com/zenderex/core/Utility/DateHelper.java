/*
 * Supplies shared date formats: two fixed patterns for parsing timestamps, and two short
 * locale-dependent formats built lazily on first call and then cached. Each lazy getter reads the
 * default locale only once, so a locale change after that first call is not reflected. Swedish,
 * Norwegian and Danish locales get special handling in both getters.
 */
package com.zenderex.core.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

@Deprecated
public class DateHelper {
    /**
     * Parse patterns for timestamps with and without milliseconds; SoapHelper tries the first and
     * falls back to the second.
     */
    public static SimpleDateFormat dateFormatWithMili = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static SimpleDateFormat dateFormatWithoutMili = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private static SimpleDateFormat dateNoYearFormat;
    private static SimpleDateFormat dateFormat;

    public static SimpleDateFormat getDateNoYearFormat() {
        if (dateNoYearFormat == null) {
            String language = Locale.getDefault().getLanguage();
            String itemDateFormat;

            // For these three languages the day/month pattern is fixed rather than derived from
            // the locale.
            if (language.equals("sv") || language.equals("no")
                    || language.equals("da")) {
                itemDateFormat = "dd/MM";
            } else {
                // getDateInstance(3) is DateFormat.SHORT; deleting the year letters turns a short
                // pattern such as "M/d/yy" into "M/d/", and the loop below trims the trailing
                // slash to leave "M/d".
                itemDateFormat = ((SimpleDateFormat) DateFormat.getDateInstance(3)).toPattern();
                itemDateFormat = itemDateFormat.replaceAll("y", "");
                itemDateFormat = itemDateFormat.replaceAll("Y", "");
                String[] seperators = {"/", ".", "-"};
                // At most one leading or trailing separator is removed: the loop stops at the
                // first separator that matches at either end.
                for (String seperator : seperators) {
                    if (itemDateFormat.startsWith(seperator)) {
                        itemDateFormat = itemDateFormat.substring(1);
                        break;
                    } else if (itemDateFormat.endsWith(seperator)) {
                        itemDateFormat = itemDateFormat.substring(0, itemDateFormat.length() - 1);
                        break;
                    }

                }
            }
            dateNoYearFormat = new SimpleDateFormat(itemDateFormat);
        }
        return dateNoYearFormat;
    }


    public static SimpleDateFormat getDateFormat() {

        if (dateFormat == null) {
            String language = Locale.getDefault().getLanguage();
            if (language.equals("sv")
                    || language.equals("no")
                    || language.equals("da")) {
                // These languages take the French short pattern instead of their own.
                dateFormat = (SimpleDateFormat) DateFormat
                        .getDateInstance(
                                DateFormat.SHORT, new Locale("fr"));

            } else {
                dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
            }
        }

        return dateFormat;
    }
}
