/*
 * Receives broadcasts and passes on only those whose action equals NotificationUtils.ACTION to
 * NotificationUtils.onAlarm; it ignores every other action.
 */
package com.prileren.klondike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotificationUtils.ACTION.equals(intent.getAction()))
            NotificationUtils.onAlarm(context, intent);
    }

}
