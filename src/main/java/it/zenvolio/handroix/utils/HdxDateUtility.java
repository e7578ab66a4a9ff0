/*
 * Converts between Date and String with a new SimpleDateFormat on each call, in the default locale
 * and time zone, so no formatter is shared between calls.
 */
package it.zenvolio.handroix.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import it.zenvolio.handroix.Constant;

public class HdxDateUtility {

    /**
     * Returns null if the text does not match the pattern.
     */
    public static Date convertStringToDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as a thirteenth
            // month roll over instead of failing. parse also ignores characters after the matched
            // prefix.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            Log.e(Constant.TAG, "cannot parse date " + text, e);
            return null;
        }
    }

    public static String convertDateToString(Date date, String pattern) {
        // The same pattern used for both methods gives round trips only down to the fields the
        // pattern contains.
        return new SimpleDateFormat(pattern).format(date);
    }
}
