/*
 * Holds the install's attribution result, a media source and a campaign, and keeps it in
 * SharedPreferences so later launches start with the last known values. Conversion data can arrive
 * before or after init: a static field keeps the newest map, and the constructor replays it after
 * loading the saved values.
 */
package com.doodlemobile.doodle_bi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ConversionTracker {
  private static ConversionTracker instance;
  /**
   * Static so that data delivered before init is still here for the constructor to apply.
   */
  private static Map<String, Object> conversionData;
  public String mediaSource;
  public String campaign;
  boolean dataReady;
  private final SharedPreferences prefs;

  public static ConversionTracker getInstance() {
    return instance;
  }

  private String getValue(Map<String, Object> conversionData, String key) {
    Object value = conversionData.get(key);
    if (value != null) {
      return value.toString();
    } else {
      return null;
    }
  }

  public static void init(Context context) {
    if (instance == null) {
      instance = new ConversionTracker(context);
    }
  }

  protected static void onConversionData(Map<String, Object> conversionData) {
    ConversionTracker.conversionData = conversionData;
    if (instance != null) {
      instance.handleConversionData(conversionData);
    }
  }

  /**
   * Loads the saved values first, so a replayed map overrides them, and a null map leaves them as
   * they were.
   */
  private ConversionTracker(Context context) {
    prefs = context.getSharedPreferences("BI_CONVERSION_SP", Context.MODE_PRIVATE);
    this.dataReady = prefs.getBoolean("DATA_READY_KEY", false);
    this.mediaSource = prefs.getString("MS_KEY", null);
    this.campaign = prefs.getString("CMP_KEY", null);

    handleConversionData(conversionData);
  }

  protected void handleConversionData(Map<String, Object> conversionData) {
    if (conversionData == null) return;
    String status = getValue(conversionData, "af_status");
    // A map without af_status changes nothing. An organic status sets both fields to "organic";
    // any other status copies the two fields, which become null when a key is missing.
    if (status != null) {
      if (status.equalsIgnoreCase("organic")) {
        this.mediaSource = "organic";
        this.campaign = "organic";
      } else {
        this.mediaSource = getValue(conversionData, "media_source");
        this.campaign = getValue(conversionData, "campaign");
      }

      prefs
          .edit()
          .putString("MS_KEY", mediaSource)
          .putString("CMP_KEY", campaign)
          .putBoolean("DATA_READY_KEY", true)
          .apply();
      this.dataReady = true;
    }
  }
}
