/*
 * Checks, under Robolectric, that turning the notification setting on schedules a daily repeating
 * alarm. Firing that alarm must post one notification and raise a stored counter, and turning the
 * setting off must cancel the alarm and save the choice. The second test posts the reminder
 * directly and rebuilds the activity from the notification's content intent. It then checks that
 * NotificationTracker tells that launch apart from an ordinary one. JUnit builds the fields anew
 * for each test, so every test gets a fresh activity and fresh shadows of its alarm and
 * notification services.
 */
package com.prileren.klondike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import com.prileren.klondike.host.AnalyticsServer;
import com.prileren.klondike.host.Start;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    AnalyticsServer analytics = Start.analytics();
    KlondikeActivity activity = Robolectric.buildActivity(KlondikeActivity.class).setup().get();
    /**
     * The shadows wrap the activity's own system services, so the tests can read scheduled alarms
     * and posted notifications without a device.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void theSettingSetsTheAlarmWhoseBroadcastPostsTheReminderAndCountsIt() {
        // A tick sent straight to AlarmReceiver while the setting is off must post nothing. The
        // main looper is idled first because Robolectric runs the receiver there, so without it
        // the count would be 0 for the wrong reason.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK).setClass(activity, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());

        activity.getGameSettings().setNotifications(true);
        // The alarm that setNotifications registered is the next scheduled one, and its
        // INTERVAL_DAY interval shows that it repeats daily.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Firing sends the alarm's pending intent, and idling runs the receiver. Both the
        // notification count and "notification_times" must go from 0 to 1.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        assertEquals(1, activity.getPreferences().getInt("notification_times", 0));

        activity.getGameSettings().setNotifications(false);
        // After turning it off, no alarm may remain. The default of true in getBoolean makes a
        // missing "notifications" key fail the check instead of passing it.
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(activity.getSharedPreferences("settings", 0).getBoolean("notifications", true));
    }

    @Test
    public void aLaunchFromTheNotificationIsToldApartAndLogged() {
        // Calling onAlarm with an empty intent posts the reminder without any alarm, and the first
        // posted notification's content intent must open KlondikeActivity.
        NotificationUtils.onAlarm(activity, new Intent());
        Notification shown = notifications.getAllNotifications().get(0);
        Intent fromNotification = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(KlondikeActivity.class.getName(), fromNotification.getComponent().getClassName());

        KlondikeActivity launched = Robolectric.buildActivity(KlondikeActivity.class, fromNotification).setup().get();
        List<String> logged = new ArrayList<>();
        // The anonymous subclass records "action label" in place of sending events, so the test
        // can read exactly what would be logged.
        NotificationTracker tracker = new NotificationTracker(launched) {
            @Override
            public void logEvent(String category, String action, String label) {
                logged.add(action + " " + label);
            }
        };
        // The expected list shows that the launch intent yields one start event, the plain
        // ACTION_MAIN intent adds nothing, and the notification's intent seen later yields one
        // resume event.
        tracker.checkActivityIntent();
        tracker.checkIntent(new Intent(Intent.ACTION_MAIN));
        tracker.logPendingEvents();
        tracker.checkIntent(fromNotification);
        tracker.logPendingEvents();
        assertEquals(Arrays.asList("notification start_game_times", "notification resume_game_times"), logged);
    }
}
