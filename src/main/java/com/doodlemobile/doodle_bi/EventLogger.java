/*
 * Sends analytics events. init captures app, device, timezone, A/B, attribution and country
 * attributes once into a singleton. logEvent stamps them, plus the current ad id and session id,
 * onto a RecordEventRequest that wraps the caller's event items. dispatchEvent drops the request
 * when tracking is not allowed; otherwise it queues uploadEvent, which POSTs the request as JSON
 * on one background thread. getInstance returns null until init has run, so callers check it
 * first.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.event.RecordEventRequest;
import com.doodlemobile.doodle_bi.util.CountryResolver;
import com.doodlemobile.doodle_bi.util.DeviceInfo;
import com.doodlemobile.helper.DebugLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventLogger {

    private static EventLogger instance;

    public static EventLogger getInstance() {
        return instance;
    }

    private OkHttpClient httpClient;
    private String baseUrl;
    /**
     * One worker thread, so uploads run one at a time in the order they were queued, and the
     * caller never waits on the network.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private String appId;
    private String afId;
    /**
     * Offset from UTC in whole hours, fixed at init; it is not recomputed if the device zone
     * changes later.
     */
    private int timezone;
    private String appVersion;
    private String abVersion;
    private String deviceName;
    private String deviceType;
    private String hardwareVersion;
    private String manufacturer;
    private String osVersion;
    private String installDate;
    /**
     * Only init assigns these, and only when ConversionTracker already reports dataReady, so they
     * can stay null for the whole process.
     */
    private String mediaSource;
    private String campaign;
    private String country;

    /**
     * Runs on the executor thread. Any exception, or any response other than code() == 200 with a
     * non-null body(), ends in the catch. The event is logged there and dropped, with no retry.
     */
    private void uploadEvent(RecordEventRequest req) {
        try {
            String json = new Gson().toJson(req, new TypeToken<RecordEventRequest>() {}.getType());
            DebugLog.log(DebugLog.defaultLevel, "EventLogger", "event record " + json);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(baseUrl)
                    .post(body)
                    .build();
            Response response = httpClient.newCall(request).execute();
            response.close(); // only the status is read
            // Only status 200 counts as success; any other code, including other 2xx codes, takes
            // the failure branch.
            if (response.code() == 200 && response.body() != null) {
                DebugLog.log(DebugLog.defaultLevel, "EventLogger", "记录Event 成功" + response.toString());
            } else {
                DebugLog.log(DebugLog.defaultLevel, "EventLogger", "记录Event 失败" + response.toString());
                // The bare exception routes a bad status into the same catch as network and
                // serialization errors, so the failure is logged once more there and then dropped.
                throw new Exception();
            }
        } catch (Exception e) {
            DebugLog.log(DebugLog.defaultLevel, "EventLogger", "记录Event 失败ex" + e.toString());
        }
    }

    private void dispatchEvent(RecordEventRequest req) {
        // Checked per event at dispatch time. UserExistenceChecker allows tracking unless its
        // stored state is 1, so events logged before its server check finishes still go out.
        if(!UserExistenceChecker.getInstance().isTrackingAllowed()) return;

        executor.execute(() -> uploadEvent(req));
    }

    /**
     * A second call returns at once and ignores its arguments.
     */
    protected static void init(@NonNull Context context, @NonNull String afId, @NonNull String baseURL, @NonNull String abVersion) {
        if (instance != null) return;
        instance = new EventLogger();

        instance.baseUrl = baseURL;
        instance.httpClient = new OkHttpClient();

        instance.appId = context.getPackageName();
        instance.afId = afId;
        // getOffset gives milliseconds, including daylight time, and integer division truncates
        // toward zero: UTC+5:30 (19800000 ms) becomes 5, and UTC-3:30 (-12600000 ms) becomes -3.
        instance.timezone = (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);
        // DeviceInfo fills its static fields here, so this call must come before they are read
        // below.
        DeviceInfo.init(context);
        instance.appVersion = DeviceInfo.appVersion;
        instance.deviceName = DeviceInfo.deviceName;
        instance.deviceType = DeviceInfo.deviceType;
        instance.hardwareVersion = DeviceInfo.model;
        instance.manufacturer = DeviceInfo.manufacturer;
        instance.osVersion = DeviceInfo.osVersion;
        instance.installDate = DeviceInfo.installDate;
        instance.abVersion = abVersion;

        if (ConversionTracker.getInstance().dataReady) {
            instance.mediaSource = ConversionTracker.getInstance().mediaSource;
            instance.campaign = ConversionTracker.getInstance().campaign;
        }

        //国家码
        instance.country = CountryResolver.resolveCountry(context, (country) -> {
            //异步了
            instance.country = country;
            instance.logAttributes();
        });

        instance.logAttributes();
    }

    private void logAttributes() {
        final String TAG = "BI_ATTR";
        Log.d(TAG, "---------------------------------------");
        Log.d(TAG, String.format("appid: %s", appId));
        Log.d(TAG, String.format("afID: %s", afId));
        Log.d(TAG, String.format("timezone: %d", timezone));
        Log.d(TAG, String.format("appVersion: %s", appVersion));
        Log.d(TAG, String.format("abVersion: %s", abVersion));
        Log.d(TAG, String.format("deviceName: %s", deviceName));
        Log.d(TAG, String.format("deviceType: %s", deviceType));
        Log.d(TAG, String.format("hardwareVersion: %s", hardwareVersion));
        Log.d(TAG, String.format("manufacturer: %s", manufacturer));
        Log.d(TAG, String.format("osVersion: %s", osVersion));
        Log.d(TAG, String.format("installDate: %s", installDate));
        Log.d(TAG, String.format("mediaSource: %s", mediaSource));
        Log.d(TAG, String.format("campaign: %s", campaign));
        Log.d(TAG, String.format("country: %s", country));
    }


    /**
     * Reads the cached attributes, the ad id and the current session id at call time, so an event
     * carries the values that hold when it is logged, not when it is uploaded.
     */
    public void logEvent(List<RecordEventRequest.EventItem> events) {

        RecordEventRequest request = new RecordEventRequest(appId, events);
        request.afId = afId;
        request.adId = AdShowRecorder.getInstance().userId;
        // SessionTracker.startSession sets this id, so events logged before the first session get
        // whatever DoodleBI holds at that moment.
        request.sessionId = DoodleBI.getInstance().getCurrSessionID();
        request.clientVersion = appVersion;
        request.abVersion = abVersion;
        request.userCountry = country;

        request.sdkVersion = DoodleBI.BI_VERSION;
        request.timeZoneOffset = timezone;
        request.deviceName = deviceName;
        request.deviceType = deviceType;
        request.hardwareVersion = hardwareVersion;
        request.manufacturer = manufacturer;
        request.osVersion = osVersion;
        request.installDate = installDate;
        request.acquisitionSource = mediaSource;
        request.acquisitionCampaign = campaign;
        dispatchEvent(request);
    }
}
