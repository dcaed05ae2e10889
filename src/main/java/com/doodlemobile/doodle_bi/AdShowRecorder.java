/*
 * Records ad events and in-app purchases as JSON batches posted to a configured URL, and feeds ad
 * revenue into three running totals that trigger analytics events. A single instance is built once
 * by init, which also starts a background lookup of the advertising and Android IDs on a
 * one-thread executor. Ad SDK callbacks arrive through the AdListener methods and go to onAdEvent,
 * which queues a record and updates the revenue counters. sendAdRecord merges each new record with
 * the unsent batch kept in SharedPreferences, posts the whole batch, and on failure saves at most
 * the last five records.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.doodlemobile.doodle_bi.ad.AdRecordRequest;
import com.doodlemobile.doodle_bi.util.CountryResolver;
import com.doodlemobile.helper.AdListener;
import com.doodlemobile.helper.AdNetwork;
import com.doodlemobile.helper.DebugLog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdShowRecorder implements AdListener {
  /**
   * One worker thread, so tasks run in the order they are submitted: the ID lookup queued by init
   * runs before any record later queued through recordAdAsync.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();
  private static AdShowRecorder instance;
  private OkHttpClient httpClient; // 不暴露
  private String appVersion = "";

  private String country = null;
  /**
   * Placement code that the AdListener callbacks attach to every ad record; it is changed only
   * through setAdPlacement.
   */
  private int adPlacement = 0;
  private SharedPreferences prefs = null;
  /**
   * Stays null when the advertising ID cannot be read, and every request built in the meantime
   * carries null.
   */
  public volatile String userId = null;
  private volatile String androidId = null;
  private String afId = null;
  private String appId = null;
  private String recordUrl; // 不暴露
  private boolean enabled = true;

  private String abVersion1;
  private String abVersion2;
  private String abVersion3;

  public void setAbVersion1(String abVersion1) {
    this.abVersion1 = abVersion1;
  }

  public void setAbVersion2(String abVersion2) {
    this.abVersion2 = abVersion2;
  }

  public void setAbVersion3(String abVersion3) {
    this.abVersion3 = abVersion3;
  }

  /**
   * An empty string here means no pending batch, because loadPendingRecord builds a fresh request
   * when the stored text has length zero.
   */
  private void clearPendingRecord() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("AD_REQ_PENDING_RECORD_KEY2", "");
    editor.apply();
  }

  /**
   * Only a positive price reaches the Firebase ad-impression event; zero or a negative price is
   * only written to the log.
   */
  private void logFirebaseRevenue(float afterTaxPriceInUSD) {
    Log.d("BI_FIREBASE", "ad price is " + afterTaxPriceInUSD);
    if (afterTaxPriceInUSD > 0) {
      Log.d("BI_FIREBASE", "firebase log");
      DoodleBI.getInstance().LogAroFirebaseAdRevenueEvent(afterTaxPriceInUSD);
    } else {
      Log.d("BI_FIREBASE", "no no no log");
    }
  }

  /**
   * Revenue is added up in preferences until the total reaches 0.2 USD, then sent as one AppsFlyer
   * event and reset; for example 0.15 is stored, a later 0.1 makes 0.25, which is sent, and the
   * stored value returns to 0.
   */
  private void reportFbvoRevenue(float afterTaxPriceInUSD) {
    if (afterTaxPriceInUSD > 0) {
      float cached = prefs.getFloat("FBVO_TROAS_CACHE", 0) + afterTaxPriceInUSD;
      if (cached >= 0.2f) {
        DoodleBI.getInstance().LogFbvoAppsflyerAdRevenueEvent(cached);
        prefs.edit().putFloat("FBVO_TROAS_CACHE", 0).apply();
      } else {
        prefs.edit().putFloat("FBVO_TROAS_CACHE", cached).apply();
      }
    }
  }

  /**
   * Returns null until init has run.
   */
  public static AdShowRecorder getInstance() {
    return instance;
  }

  /**
   * Rebuilds the batch left unsent by earlier calls from its stored JSON, or returns an empty
   * request when nothing is stored.
   */
  private AdRecordRequest loadPendingRecord() {
    String data = prefs.getString("AD_REQ_PENDING_RECORD_KEY2", "");
    Gson gson = new Gson();
    AdRecordRequest request;
    if (data.length() > 0) {
      request = gson.fromJson(data, new TypeToken<AdRecordRequest>() {}.getType());
    } else {
      request = new AdRecordRequest();
    }
    return request;
  }

  /**
   * Drops the record when tracking is not allowed; otherwise it queues a task, so the HTTP call
   * runs on the worker thread and not on the caller's.
   */
  private void recordAdAsync(
      boolean purchased,
      boolean loadOrFail,
      int adPlacement,
      AdNetwork network,
      float price,
      String adUnitID,
      String requestID,
      boolean impression,
      String secretId,
      String realCcy,
      String sku,
      String iapToken) {
    if (!UserExistenceChecker.getInstance().isTrackingAllowed()) {
      return;
    }
    executor.execute(
        new RecordAdTask(
            this,
            purchased,
            loadOrFail,
            adPlacement,
            network,
            price,
            adUnitID,
            requestID,
            impression,
            secretId,
            realCcy,
            sku,
            iapToken));
  }

  /**
   * Sends the record on the current thread and blocks until the HTTP call finishes.
   */
  private void recordAdNow(
      boolean purchased,
      boolean loadOrFail,
      int adPlacement,
      AdNetwork network,
      float price,
      String adUnitID,
      String requestID,
      boolean impression,
      String secretId,
      String realCcy,
      String sku,
      String iapToken) {
    sendAdRecord(
        purchased,
        loadOrFail,
        adPlacement,
        network,
        price,
        adUnitID,
        requestID,
        impression,
        secretId,
        realCcy,
        sku,
        iapToken);
  }

  /**
   * Only the first call has any effect, and later calls are ignored. The instance is fully
   * configured before the ID lookup is queued, so the lookup can write into it.
   */
  protected static void init(
      @NonNull Context context,
      @NonNull String afId,
      @NonNull String recordUrl,
      @NonNull String appVersion) {
    if (instance == null) {
      instance = new AdShowRecorder();
      instance.recordUrl = recordUrl;
      instance.httpClient = new OkHttpClient();
      instance.appId = context.getPackageName();
      instance.afId = afId;
      instance.country = CountryResolver.getLocalCountry(context);
      instance.prefs = context.getSharedPreferences("bi_sp", Context.MODE_PRIVATE);
      instance.appVersion = appVersion;

      // The advertising ID lookup blocks, so it runs on the executor and not on the calling
      // thread. Any failure leaves adInfo null, and the caught NullPointerException leaves userId
      // null.
      Runnable task =
          new Runnable() {
            @Override
            public void run() {
              AdvertisingIdClient.Info adInfo = null;
              try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
              } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
              } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              }
              try {
                instance.userId = adInfo.getId();
              } catch (NullPointerException e) {
                e.printStackTrace();
              }

              instance.androidId =
                  Settings.System.getString(
                      context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
          };
      instance.executor.execute(task);
    }
  }

  /**
   * Unlike the listener path, this sends at once on the caller's thread, including the network
   * call, and checks neither enabled nor the tracking permission.
   */
  public void recordAd(
      boolean purchased,
      boolean loadOrFail,
      int adPlacement,
      AdNetwork network,
      float price,
      String adUnitID,
      String requestID,
      boolean impression,
      String secretId,
      String realCcy,
      String sku,
      String iapToken) {
    recordAdNow(
        purchased, loadOrFail, adPlacement, network, price, adUnitID, requestID, impression,
            secretId, realCcy,
        sku, iapToken);
  }

  /**
   * Synchronized so that two sends cannot interleave the read, change and write of the stored
   * pending batch, which would lose records.
   */
  private synchronized void sendAdRecord(
      boolean purchased,
      boolean loadOrFail,
      int adPlacement,
      AdNetwork network,
      float price,
      String adUnitID,
      String requestID,
      boolean impression,
      String secretId,
      String realCcy,
      String sku,
      String iapToken) {
    int adProvider = 0;
    int adType = 0;
    DebugLog.log(DebugLog.logLevel, "AdShowRecorder", "记录广告 1");

    // Purchases get -1 for both provider and type. Ad records map each network to a fixed code,
    // with -100 for a null or unlisted network.
    if (purchased) {
      adProvider = -1;
      adType = -1;
    } else {
      // For ad records, type 1 marks load or fail events and 0 marks show or click events.
      adType = loadOrFail ? 1 : 0;
      if (network != null) {
        switch (network) {
          case Admob:
            adProvider = 0;
            break;
          case UnityAds:
            adProvider = 1;
            break;
          case Facebook:
          case FacebookBidder:
            adProvider = 2;
            break;
          case IronSource:
            adProvider = 3;
            break;
          case Vungle:
            adProvider = 4;
            break;
          case MAX:
            adProvider = 5;
            break;

          default:
            adProvider = -100;
            break;
        }
      } else {
        adProvider = -100;
      }
    }

    AdRecordRequest.AdRecordSingle record =
        new AdRecordRequest.AdRecordSingle(
            DoodleBI.BI_AD_VERSION,
            adProvider,
            adType,
            adPlacement,
            this.country,
            price,
            adUnitID,
            requestID,
            impression,
            DoodleBI.getInstance().getCurrSessionID(), this.appVersion,
                secretId, realCcy, sku, iapToken
                );
    // These stay null until setABVersion has been called.
    record.setAbVersion_1(abVersion1);
    record.setAbVersion_2(abVersion2);
    record.setAbVersion_3(abVersion3);

    // Starts from the unsent batch and stamps it with the current IDs, so records left over from
    // before the ID lookup finished go out with the IDs known now.
    AdRecordRequest request = loadPendingRecord();

    request.setAndroidID(this.androidId);
    request.setUserID(this.userId);
    request.setAfID(this.afId);
    request.setAppID(this.appId);

    // 增加尝试次数
    for (AdRecordRequest.AdRecordSingle rec : request.getRecords()) {
      rec.setAttempt(rec.getAttempt() + 1);
    }

    request.getRecords().add(record);

    Gson gson = new Gson();
    String data = gson.toJson(request, new TypeToken<AdRecordRequest>() {}.getType());

    DebugLog.log(DebugLog.logLevel, "AdShowRecorder", "记录广告 " + data);

    try {
      // The whole batch, old and new, goes out in one POST, and a 200 reply confirms all of it.
      final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
      RequestBody body = RequestBody.create(JSON, data);
      Request req = new Request.Builder().url(recordUrl).post(body).build();
      Response response = httpClient.newCall(req).execute();
      response.close(); // only the status is read
      // Any status other than 200, and any exception, keeps the full batch, new record included,
      // for the next send.
      if (response.code() != 200) {
        DebugLog.log(DebugLog.logLevel, "AdShowRecorder", "记录广告 失败" + response.toString());
        savePendingRecord(request);
      } else {
        DebugLog.log(DebugLog.logLevel, "AdShowRecorder", "记录广告 成功" + response.toString());
        clearPendingRecord();
      }
    } catch (Exception e) {
      e.printStackTrace();
      DebugLog.log(DebugLog.logLevel, "AdShowRecorder", "记录广告 失败ex");
      savePendingRecord(request);
    }
  }

  /**
   * Keeps only the newest five records; with 7 records the view subList(2, 7) is stored, and the
   * two oldest are dropped.
   */
  private void savePendingRecord(AdRecordRequest request) {
    // 只缓存最近的几条数据
    if (request.getRecords().size() > 5) {
      request
          .setRecords(
              request
                  .getRecords()
                  .subList(
                      request.getRecords().size() - 5,
                      request.getRecords().size()));
    }
    // 缓存没有记录成功的记录
    Gson gson = new Gson();
    String data = gson.toJson(request, new TypeToken<AdRecordRequest>() {}.getType());

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("AD_REQ_PENDING_RECORD_KEY2", data);
    editor.apply();
  }

  /**
   * Works like reportFbvoRevenue but uses its own stored total and a 0.01 USD threshold, so almost
   * any positive price is sent at once.
   */
  private void accumulateTaichiRevenue(float afterTaxPriceInUSD) {
    if (afterTaxPriceInUSD > 0) {
      float cached = prefs.getFloat("TAIJI_TROAS_CACHE", 0) + afterTaxPriceInUSD;
      if (cached >= 0.01) {
        DoodleBI.getInstance().LogTaichiTroasFirebaseAdRevenueEvent(cached);
        prefs.edit().putFloat("TAIJI_TROAS_CACHE", 0).apply();
      } else {
        prefs.edit().putFloat("TAIJI_TROAS_CACHE", cached).apply();
      }
    }
  }

  /**
   * Show and load records always carry an empty currency string, whatever realCcy the network
   * supplies.
   */
  @Override
  public void onAdShow(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy) {
    onAdEvent(false, adPlacement, source, price, adUnitID, requestID, true, secretId, "");
  }

  @Override
  public void onAdClick(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy) {
    // Facebook and FacebookBidder clicks and failures are not recorded; only MAX passes its
    // realCcy on, and every other network sends an empty string.
    if (source != AdNetwork.Facebook && source != AdNetwork.FacebookBidder) {
      onAdEvent(false, adPlacement, source, price, adUnitID, requestID, false, secretId, source != AdNetwork.MAX ? "" : realCcy);
    }
  }

  @Override
  public void onAdFail(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy) {
    if (source != AdNetwork.Facebook && source != AdNetwork.FacebookBidder) {
      onAdEvent(true, adPlacement, source, price, adUnitID, requestID, false, secretId, source != AdNetwork.MAX ? "" : realCcy);
    }
  }

  @Override
  public void onAdClose(AdNetwork source) {}

  @Override
  public void onAdLoad(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy) {
    onAdEvent(true, adPlacement, source, price, adUnitID, requestID, true, secretId, "");
  }

  /**
   * The placement slot carries ver, and goodsName and goodsCount fill the sku and iapToken fields;
   * the network is null and purchased is true, so provider and type both become -1.
   */
  public void recordPurchase(float price, int ver, String goodsName, String goodsCount) {
    if (enabled) {
      recordAdAsync(true, false, ver, null, price, "", "", true, "", "", goodsName, goodsCount
              );
    }
  }

  public void onAdEvent(
      boolean loadOrFail,
      int adPlacement,
      AdNetwork source,
      float price,
      String adUnitID,
      String requestID,
      boolean impression,
      String secretId,
      String realCcy) {
    if (enabled) {
      recordAdAsync(
          false,
          loadOrFail,
          adPlacement,
          source,
          AdNetwork.FacebookBidder == source ? 0 : price,
          adUnitID,
          requestID,
          impression,
          secretId,
          realCcy,
          "",
          "");
    }
    // These three run for every event, whether enabled is set or tracking is allowed, so load,
    // click and fail events with a positive price also add to the revenue totals.
    accumulateTaichiRevenue(price);
    logFirebaseRevenue(price);
    reportFbvoRevenue(price);
  }

  public void setAdPlacement(int adPlacement) {
    this.adPlacement = adPlacement;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  /**
   * Binds all twelve arguments into one Runnable so the executor can run recordAdNow later with
   * the values captured at queue time.
   */
  private static final class RecordAdTask implements Runnable {
    private final Runnable send;

    RecordAdTask(
        AdShowRecorder recorder,
        boolean purchased,
        boolean loadOrFail,
        int adPlacement,
        AdNetwork network,
        float price,
        String adUnitID,
        String requestID,
        boolean impression,
        String secretId,
        String realCcy,
        String sku,
        String iapToken) {
      send =
          () ->
              recorder.recordAdNow(
                  purchased, loadOrFail, adPlacement, network, price, adUnitID, requestID,
                  impression, secretId, realCcy, sku, iapToken);
    }

    @Override
    public void run() {
      send.run();
    }
  }
}
