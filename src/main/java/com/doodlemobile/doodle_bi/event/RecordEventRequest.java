/*
 * JSON body for a batch of recorded events, serialized by Gson using the SerializedName keys. The
 * doodle_event and bi_platform values are fixed defaults, and the public device and user fields
 * are assigned by the caller after construction. The constructor sets only the app id and the
 * event list. Each EventItem stamps its own UTC time through TimeFormatter when it is created.
 */
package com.doodlemobile.doodle_bi.event;

import com.doodlemobile.doodle_bi.util.TimeFormatter;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RecordEventRequest {
    @SerializedName("doodle_event")
    public String doodleEvent = "record_event";

    @SerializedName("bi_platform")
    public String platform = "Android";

    @SerializedName("app_id")
    public String appId;

    @SerializedName("bi_af_id")
    public String afId;

    @SerializedName("bi_ad_id")
    public String adId;

    @SerializedName("bi_client_version")
    public String clientVersion;

    @SerializedName("bi_user_country")
    public String userCountry;

    @SerializedName("bi_operation_system_version")
    public String osVersion;

    /**
     * A primitive int, so an unassigned offset is serialized as 0, while unassigned String fields
     * stay null and Gson leaves them out by default.
     */
    @SerializedName("bi_time_zone_offset")
    public int timeZoneOffset;

    @SerializedName("bi_device_name")
    public String deviceName;

    @SerializedName("bi_device_type")
    public String deviceType;

    @SerializedName("bi_hardware_version")
    public String hardwareVersion;

    @SerializedName("bi_manufacturer")
    public String manufacturer;

    @SerializedName("bi_sdk_version")
    public String sdkVersion;

    @SerializedName("bi_acquisition_source")
    public String acquisitionSource;

    @SerializedName("bi_acquisition_campaign")
    public String acquisitionCampaign;

    @SerializedName("bi_session_id")
    public String sessionId;

    @SerializedName("bi_ab_version")
    public String abVersion;

    @SerializedName("bi_install_date")
    public String installDate;

    /**
     * Stores the list reference passed to the constructor, so items added to that list before
     * serialization are included.
     */
    @SerializedName("event_list")
    private List<EventItem> events;

    public RecordEventRequest(String appId, List<EventItem> events) {
        this.appId = appId;
        this.events = events;
    }

    /**
     * One event: a name, a UTC timestamp and a payload map that Gson serializes according to the
     * runtime types of its values.
     */
    public static class EventItem {
        @SerializedName("bi_event_name")
        private String eventName;
        @SerializedName("bi_event_time_stamp")
        private String timeStamp;

        @SerializedName("payload")
        private Map<String, Object> payload;

        public EventItem(String eventName, Map<String, Object> payload) {
            this.eventName = eventName;
            this.payload = payload;
            // The time is captured when the item is built, not when the request is sent, so a
            // queued item keeps its creation time.
            this.timeStamp = TimeFormatter.formatNow();
        }
    }
}
