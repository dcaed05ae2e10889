package com.prileren.klondike.board;

import java.util.TimeZone;

public class BuildStamp {
    /** The local day number (days since 1970-01-01) at the time of the call. */
    public static long localDay() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }
}
