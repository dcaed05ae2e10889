/*
 * Obtains the advertising ID and the Android ID and passes both to a callback. The values are kept
 * in static fields, so once both are non-empty later calls answer at once. Otherwise each call
 * starts a new background thread that queries Play services and the system settings, stores the
 * results, and calls back from that thread.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdProvider {
    private static String advertisingId = "";
    private static String androidId = "";

    public static void fetchIds(Context context, AdvertisingIdCallback callback) {
        // Both IDs must be non-empty to use the stored values; in that case the callback runs
        // synchronously on the caller's thread.
        if(advertisingId != null && !advertisingId.equals("") && androidId != null && !androidId.equals("")) {
            callback.onIds(advertisingId, androidId);
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Each failure is only printed, and adInfo stays null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // A null adInfo throws here and is caught, so the advertising ID keeps its
                    // previous value, which is empty on a first failed call, and the callback can
                    // still receive an empty advertising ID.
                    advertisingId = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                callback.onIds(advertisingId, androidId);
            }
        };

        new Thread(task).start();
    }

    public interface AdvertisingIdCallback {
        void onIds(String adId, String androidId);
    }
}
