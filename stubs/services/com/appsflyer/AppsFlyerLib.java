// Stand-in (main class path): the AppsFlyer attribution SDK (an analytics service); logs nothing and sends nothing.
// An install here comes from no campaign, so its conversion data is organic.
package com.appsflyer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        // The listener is called at once on the caller's thread, unlike the SDK, which answers
        // later, after it has started.
        listener.onConversionDataSuccess(conversionData);
    }

    /** One fixed id, as for a single install. */
    public String getAppsFlyerUID(Context context) {
        return "0000000000000-0000000000000000000";
    }
}
