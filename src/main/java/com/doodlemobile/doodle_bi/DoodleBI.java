/*
 * Entry point that sets up the analytics components in order and then routes app events, purchases
 * and ad revenue to them. onCreate builds one instance whose handler uses the calling thread's
 * looper. It settles the A/B label, then initialises the database, attribution, tracking check, ad
 * recorder, sessions and event logger. Custom events are added to a list on a single worker
 * thread, and a delayed handler post sends the list five seconds after the last event. The revenue
 * methods here are called back by AdShowRecorder.
 */
package com.doodlemobile.doodle_bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.doodlemobile.doodle_bi.db.BiDatabase;
import com.doodlemobile.doodle_bi.db.entity.MiscRecord;
import com.doodlemobile.doodle_bi.session.Session;
import com.doodlemobile.doodle_bi.event.RecordEventRequest;
import com.doodlemobile.helper.AdListener;
import com.doodlemobile.helper.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DoodleBI {
  private static final String TAG = "DoodleBI";
  /**
   * Sent as the version field of every ad record that AdShowRecorder builds.
   */
  protected static final int BI_AD_VERSION = 8;
  protected static String BI_VERSION = "DDW-1.0";
  private String currSessionID;

  private static DoodleBI instance;
  public final Executor executor = Executors.newSingleThreadExecutor();
  private String appVersion;
  private static final String BI_DEFAULT_AD_RECORD_URL =
      "https://records.example/bi";
  private static final String BI_DEFAULT_EVENT_RECORD_URL =
      "https://events.example";
  private Handler mHandler;
  private FirebaseAnalytics firebaseAnalytics = null;
  private Context context = null;
  private String afID;
  /**
   * Read and replaced only inside executor tasks, so adding and sending never run at the same
   * time.
   */
  private List<RecordEventRequest.EventItem> pendingEvents = new ArrayList<>();

  /**
   * Keeps one A/B label across launches. An empty label, or one that differs from the stored one,
   * stores and returns "NOAB". Example: "A" is stored on the first launch, "A" later returns "A",
   * and "B" stores "NOAB". After that, any label other than "NOAB" keeps returning "NOAB".
   */
  private static String resolveAbVersion(Context context, String abVersion) {
    SharedPreferences prefs = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
    if (abVersion.equals("")) {
      prefs.edit().putString("ab_test_v", "NOAB").apply();
      return "NOAB";
    } else {
      String oldVersion = prefs.getString("ab_test_v", "");
      if (oldVersion.equals("")) {
        prefs.edit().putString("ab_test_v", abVersion).apply();
        return abVersion;
      } else {
        if (oldVersion.equals(abVersion)) {
          return oldVersion;
        } else {
          prefs.edit().putString("ab_test_v", "NOAB").apply();
          return "NOAB";
        }
      }
    }
  }

  /**
   * Hands the whole list to EventLogger and starts a new one; the old list is not cleared, so the
   * list EventLogger received is not changed afterwards.
   */
  private void commitPendingEvents() {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    executor.execute(
        () -> {
          EventLogger.getInstance().logEvent(pendingEvents);
          pendingEvents = new ArrayList<>();
        });
  }

  public static AdListener configBiListener() {
    DebugLog.log(DebugLog.logLevel, TAG, "configBiListener");
    return AdShowRecorder.getInstance();
  }

  public static DoodleBI getInstance() {
    return instance;
  }

  /**
   * Safe to call before onCreate, since ConversionTracker keeps the map statically and applies it
   * when it is created.
   */
  public static void onConversionDataSuccess(Map<String, Object> conversionData) {
    ConversionTracker.onConversionData(conversionData);
  }

  /**
   * Uses the default URLs and an empty A/B label, which resolveAbVersion turns into "NOAB". No session
   * listener is passed.
   */
  public static void onCreate(@NonNull Application application, @NonNull String afId) {
    onCreate(
        application,
        afId,
        BI_DEFAULT_AD_RECORD_URL,
        BI_DEFAULT_EVENT_RECORD_URL,
        "",
        null);
  }

  /**
   * Does nothing before onCreate, because the recorder instance is still null then.
   */
  public static void recordInAppPurchase(
      float price, int ver, String goodsName, String goodsCount) {
    if (AdShowRecorder.getInstance() != null) {
      AdShowRecorder.getInstance().recordPurchase(price, ver, goodsName, goodsCount);
    }
  }

  public static void recordInAppPurchaseNoCheck(float price, int ver) {
    if (AdShowRecorder.getInstance() != null) {
      AdShowRecorder.getInstance().recordPurchase(price, ver, "", "");
    }
  }

  private void refreshSessionWhenLoggingEvent() {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    if (SessionTracker.getInstance() != null) {
      SessionTracker.getInstance().onAppStarted(false);
    }
  }

  /**
   * Requires onCreate first, because it uses the recorder instance without a null check.
   */
  public static void setABVersion(String ver1, String ver2, String ver3) {
    AdShowRecorder.getInstance().setAbVersion1(ver1);
    AdShowRecorder.getInstance().setAbVersion2(ver2);
    AdShowRecorder.getInstance().setAbVersion3(ver3);
  }

  public static void setAppVersion(String ver) {
    AdShowRecorder.getInstance().setAppVersion(ver);
    SessionTracker.getInstance().setAppVersion(ver);
  }

  public void LogAroFirebaseAdRevenueEvent(float adrevenue) {
    Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
    params.putDouble(FirebaseAnalytics.Param.VALUE, adrevenue);
    this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
  }

  /**
   * Any exception, including one thrown before the instance has a context, is caught and only
   * logged.
   */
  public void LogFbvoAppsflyerAdRevenueEvent(float adrevenue) {
    try {
      Map<String, Object> eventValue = new HashMap<>();
      eventValue.put("af_revenue", adrevenue);
      eventValue.put("af_content_type", "sku");
      eventValue.put("af_content_id", "fbvo");
      eventValue.put("af_currency", "USD");
      AppsFlyerLib.getInstance()
          .logEvent(
              instance.context,
              "af_purchase",
              eventValue);
    } catch (Exception e) {
      DebugLog.log(DebugLog.logLevel, "DoodleBI", "log fbvo error " + e.getMessage());
    }
  }

  public void LogTaichiTroasFirebaseAdRevenueEvent(float adrevenue) {
    Bundle params = new Bundle();
    params.putDouble(FirebaseAnalytics.Param.VALUE, adrevenue);
    params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
    this.firebaseAnalytics.logEvent("Total_Ads_Revenue_001_v3", params);
  }

  public String getCurrSessionID() {
    return currSessionID;
  }

  /**
   * Acts as a debounce. Each event removes the handler's what-0 messages, which include earlier
   * posted runnables, and posts a new commit five seconds later. A burst of events is therefore
   * sent together once five seconds pass with no new event.
   */
  public void logEvent(String eventName, Map<String, Object> eventParams) {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    executor.execute(
        () -> {
          mHandler.removeMessages(0);
          pendingEvents.add(new RecordEventRequest.EventItem(eventName, eventParams));
          mHandler.postDelayed(this::commitPendingEvents, 5000);
        });
    refreshSessionWhenLoggingEvent();
    notifySessionActive();
  }

  /**
   * Sends each event name and key pair only once across launches: for example "level_up" and "5"
   * give the key "level_up_5", which is stored in the database before the event is queued. Because
   * the check and the insert run on the single executor, a quick repeat call sees the stored key
   * and is skipped.
   */
  public void logOnlyOnceEvent(String eventName, String eventKey, Map<String, Object> eventParams) {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    executor.execute(
        () -> {
          final String dedupKey = eventName + "_" + eventKey;
          int count = BiDatabase.getInstance().getMiscDao().countByKey(dedupKey);
          if (count == 0) {
            mHandler.removeMessages(0);
            MiscRecord record = new MiscRecord(dedupKey);
            BiDatabase.getInstance().getMiscDao().insert(record);
            pendingEvents.add(new RecordEventRequest.EventItem(eventName, eventParams));
            DebugLog.log(DebugLog.logLevel, TAG, "Event Not Exist " + dedupKey);
            mHandler.postDelayed(this::commitPendingEvents, 5000);
          } else {
            DebugLog.log(DebugLog.logLevel, TAG, "Event Exist " + dedupKey);
          }
        });
    refreshSessionWhenLoggingEvent();
    notifySessionActive();
  }

  public void notifySessionActive() {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    if (SessionTracker.getInstance() != null) {
      SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
    }
  }

  public void setAdPlacement(int placement) {
    AdShowRecorder.getInstance().setAdPlacement(placement);
  }

  public void setCurrSessionID(String currSessionID) {
    this.currSessionID = currSessionID;
  }

  public static void onCreate(
      @NonNull Application application,
      @NonNull String afId,
      @NonNull String abVersion,
      @NonNull SessionListener sessionListener) {
    onCreate(
        application,
        afId,
        BI_DEFAULT_AD_RECORD_URL,
        BI_DEFAULT_EVENT_RECORD_URL,
        abVersion,
        sessionListener);
  }

  public static void onCreate(
      @NonNull Application application, @NonNull String afId, @NonNull String abVersion) {
    onCreate(
        application,
        afId,
        BI_DEFAULT_AD_RECORD_URL,
        BI_DEFAULT_EVENT_RECORD_URL,
        abVersion,
        null);
  }

  /**
   * Only the first call has any effect. It must run on a thread with a looper, since the handler
   * is bound to Looper.myLooper().
   */
  public static void onCreate(
      @NonNull Application application,
      @NonNull String afId,
      @NonNull String recordUrl,
      @NonNull String eventUrl,
      @NonNull String abVersion,
      SessionListener listener) {
    if (instance == null) {
      instance = new DoodleBI();

      instance.mHandler = new Handler(Looper.myLooper());

      // The label is settled before the recorders are initialised, so each one receives the
      // resolved value.
      abVersion = resolveAbVersion(application, abVersion);

      BiDatabase.initialize(application);

      ConversionTracker.init(application);

      // Set up before the recorders, whose methods consult it before queueing any work.
      UserExistenceChecker.init(application, afId, recordUrl);

      AdShowRecorder.init(application, afId, recordUrl, abVersion);
      SessionTracker.init(application, afId, recordUrl, abVersion, listener);
      EventLogger.init(application, afId, eventUrl, abVersion);
      instance.firebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
      instance.context = application.getApplicationContext();
    }
  }

  public interface SessionListener {
    void onSessionReady(@NonNull Session session);
  }
}
