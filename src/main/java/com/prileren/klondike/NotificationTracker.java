/*
 * Notes whether the activity was started or resumed from a notification, and reports those events
 * and the number of shown notifications through DoodleBI. checkActivityIntent and checkIntent only
 * set flags; logPendingEvents later sends each flagged event once and clears its flag. The last
 * five methods have empty bodies.
 */
package com.prileren.klondike;

import android.content.Intent;

import com.doodlemobile.doodle_bi.DoodleBI;

import com.prileren.klondike.util.Pair;

import java.util.List;

public class NotificationTracker {
    private KlondikeActivity activity;
    private boolean startFromNotification;
    private boolean resumeFromNotification;

    public NotificationTracker(KlondikeActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the intent the activity was launched with. A source of "notification" marks a start
     * from a notification.
     */
    public void checkActivityIntent() {
        if ("notification".equals(NotificationUtils.getSource(activity.getIntent())))
            startFromNotification = true;
    }

    /**
     * Applies the same test to an intent passed in, recorded in a separate flag so that starts and
     * resumes are logged as different events.
     */
    public void checkIntent(Intent intent) {
        if ("notification".equals(NotificationUtils.getSource(intent)))
            resumeFromNotification = true;
    }

    public void logPendingEvents() {
        if (startFromNotification) {
            // The flag is cleared before logging, so a repeat call sends nothing more.
            startFromNotification = false;
            logEvent("notification", "notification", "start_game_times");
        }

        if (resumeFromNotification) {
            resumeFromNotification = false;
            logEvent("notification", "notification", "resume_game_times");
        }
    }

    /**
     * Compares the show count kept under "notification_times" with the count already reported
     * under "notification_logged". It stores the new mark first, then logs only the difference, so
     * each show is reported once across calls.
     */
    public void logNotificationShows() {
        Preferences prefs = activity.getPreferences();
        int shown = prefs.getInt("notification_times", 0);
        int logged = prefs.getInt("notification_logged", 0);
        if (shown > logged) {
            prefs.putInt("notification_logged", shown);

            // Report if this is the first time
            if (logged == 0)
                logEvent("notification", "notification", "show");

            // Example: logged 3 and shown 5 give show_streak_2, then total_show_times 4 and 5.
            logEvent("notification", "notification", "show_streak_" + (shown - logged));

            // The loop covers logged + 1 through shown, one show_times event per new show.
            int next = logged + 1;
            while (next <= shown) {
                logEvent("notification", "notification", "show_times");
                logEvent("notification", "total_show_times", String.valueOf(next));
                next = next + 1;
            }
        }
    }

    /**
     * Builds the event parameters from action and label with KlondikeActivity.params and logs them
     * under category.
     */
    public void logEvent(String category, String action, String label) {
        DoodleBI.getInstance().logEvent(category, KlondikeActivity.params(action, label));
    }

    public void logEventWithParams(String category, List<Pair<String, String>> params) {
        // Do nothing
    }

    public void logScreen(String screenName) {
        // Do nothing
    }

    public void setUserProperty(String name) {
        // Do nothing
    }

    public void startSession() {
        // Do nothing
    }

    public void flush() {
        // Do nothing
    }

}
