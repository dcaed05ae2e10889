// Stand-in (main class path): the AppsFlyer attribution SDK's listener for an install's conversion data.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /**
     * Only the success callback is declared here; the SDK's listener also has failure and app-open
     * attribution callbacks.
     */
    void onConversionDataSuccess(Map<String, Object> conversionData);
}
