/*
 * Labels versions per game type (0 gives -A, 1 gives -B, others plain) and stores a day at class
 * load.
 */
package com.prileren.klondike.board;

public class GameVersion {
    public static final long launchDay;

    static {
        launchDay = BuildStamp.localDay();
    }

    public static String versionName(int gameType) {
        if (gameType < 0 || gameType > 1) return "2.4";
        return "2.4" + (gameType == 1 ? "-B" : "-A");
    }
}
