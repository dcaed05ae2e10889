package com.doodlemobile.doodle_bi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss z in UTC, using one shared SimpleDateFormat.
 */
public class TimeFormatter {
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

    static {
        // Every output is in UTC regardless of the device time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * SimpleDateFormat keeps mutable state, so both methods are synchronized around the shared
     * instance.
     */
    public static synchronized String formatNow() {
        return formatter.format(new Date());
    }

    public static synchronized String format(long time) {
        return formatter.format(new Date(time));
    }
}
