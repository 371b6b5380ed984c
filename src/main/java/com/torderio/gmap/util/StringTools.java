/*
 * Formats a date with a pattern, using a new SimpleDateFormat on each call.
 */
package com.torderio.gmap.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringTools {

    public static String getDateString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
