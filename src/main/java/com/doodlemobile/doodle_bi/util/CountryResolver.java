/*
 * Determines a country code for reporting. A network-derived country saved in SharedPreferences is
 * preferred. When none is saved, resolveCountry starts an HTTP lookup on a new thread, and a
 * successful lookup saves the code and passes it to the caller's callback. The call itself returns
 * a local country, taken from the SIM if it matches an entry in R.array.countries and otherwise
 * from the default locale. The local result is cached in a static field for the life of the
 * process.
 */
package com.doodlemobile.doodle_bi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.doodlemobile.doodle_bi.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.Locale;

public class CountryResolver {
    private static String cachedCountry;
    private static String cachedNetworkCountry;
    public static String lookupUrl = "https://iplist.cc/api";

    /**
     * Creates a fresh client and thread per call; the callback fires only when the response body
     * parses to a non-null country code.
     */
    private static void fetchNetworkCountry(CountryCallback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(lookupUrl).get().build();

        new Thread(() -> {
            try {
                Response resp = client.newCall(request).execute();
                Gson gson = new Gson();
                ResponseBody body = resp.body();
                if(body != null) {
                    // The body is read as a string and parsed into CountryResponse, which keeps
                    // only the countrycode field.
                    CountryResponse response = gson.fromJson(body.string(), CountryResponse.class);
                    if(callback != null && response != null && response.countryCode != null) {
                        callback.onResult(response.countryCode);
                    }
                }
            } catch (Exception e) {
                // the network country stays unknown; the local fallback is used
            }
        }).start();
    }

    // Returns the stored network country; if none is stored yet, starts a lookup and returns the SIM/locale country.
    public static String resolveCountry(Context context, CountryCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("BI_COUNTRY_SP", Context.MODE_PRIVATE);
        // Read from preferences on every call, so a code saved by an earlier lookup is picked up
        // without restarting.
        cachedNetworkCountry = prefs.getString("BI_NETWORK_COUNTRY", null);
        if(cachedNetworkCountry == null) {
            // The callback runs on the lookup thread after the code is saved, so it can arrive
            // after this method has already returned the local country.
            fetchNetworkCountry(network -> {
                prefs.edit().putString("BI_NETWORK_COUNTRY", network).apply();
                if(callback != null) {
                    callback.onResult(network);
                }
            });
            // The local country is computed at most once per process; later calls while no network
            // country is saved reuse it, but each such call starts another lookup.
            if(cachedCountry == null) {
                cachedCountry = getLocalCountry(context);
            }
            return cachedCountry;
        } else {
            return cachedNetworkCountry;
        }
    }

    public static String getLocalCountry(Context context) {
        try {
            String sim = getSimCountry(context);
            String local = getLocaleCountry(context);
            // A non-empty SIM match wins, and the locale match is used otherwise. Any exception,
            // for example an entry without a comma or a missing telephony service, gives the fixed
            // value MARS.
            return sim.equals("") ? local : sim;
        } catch (Exception e) {
            return "MARS";
        }
    }

    public static String getLocaleCountry(Context context) {
        String result = "";
        // Each resource entry is split on commas, and its second field is compared with the
        // upper-cased locale country. For an entry such as Name,US and locale country us, the
        // result is US. Without a match the result is empty, and an entry without a comma throws.
        String country = Locale.getDefault().getCountry().toUpperCase();
        String[] entries = context.getResources().getStringArray(R.array.countries);
        for (String entry : entries) {
            String[] fields = entry.split(",");
            if(fields[1].trim().equals(country.trim())) {
                result = fields[1];
                break;
            }
        }
        return result;
    }
    /**
     * Same matching as getLocaleCountry but keyed on the SIM's ISO country; with no SIM the ISO
     * value is empty and usually matches nothing.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result="";
        String country = telephonyManager.getSimCountryIso().toUpperCase();
        String[] entries = context.getResources().getStringArray(R.array.countries);
        for (String entry : entries) {
            String[] fields = entry.split(",");
            if(fields[1].trim().equals(country.trim())) {
                result = fields[1];
                break;
            }
        }
        return result;
    }

    /**
     * Gson target for the lookup reply; unknown JSON fields are ignored.
     */
    public static class CountryResponse {
        @SerializedName("countrycode")
        public String countryCode;
    }

    public interface CountryCallback {
        void onResult(String country);
    }
}
