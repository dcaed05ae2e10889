// Stand-in (main class path): the AppsFlyer attribution SDK (an analytics service); logs nothing and sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    /** One fixed id, as for a single install. */
    public String getAppsFlyerUID(Context context) {
        return "0000000000000-0000000000000000000";
    }
}
