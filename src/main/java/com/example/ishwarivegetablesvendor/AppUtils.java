/*
 * Reformats dates between text patterns, using the device's default locale both to parse and to
 * format.
 */
package com.example.ishwarivegetablesvendor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static String formatDateForDisplay(Date date, String pattern) {
        // Each call builds its own formatter, so no formatter state is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "2024-03-05" becomes "05-03-2024"; text that is not such a date is returned as it is.
     */
    public static String convertDateyyyymmddToddmmyyyy(String date) {
        try {
            // DateFormat.parse reads from the start of the text and accepts a valid leading date,
            // so characters after it do not cause the fallback.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
            return formatDateForDisplay(parsed, "dd-MM-yyyy");
        } catch (ParseException e) {
            return date;
        }
    }
}
