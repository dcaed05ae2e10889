// Stand-in (main class path): the ad helper's debug log (com.doodlemobile.helper, not served); writes to logcat.
package com.doodlemobile.helper;

import android.util.Log;

public class DebugLog {
    public static int logLevel = Log.DEBUG;
    public static int defaultLevel = Log.DEBUG;

    public static void log(int level, String tag, String msg) {
        Log.println(level, tag, msg);
    }
}
