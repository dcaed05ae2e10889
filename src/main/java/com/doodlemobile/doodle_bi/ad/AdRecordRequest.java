/*
 * Holds one ad-record upload in the shape Gson writes to JSON: device and app identifiers plus a
 * list of AdRecordSingle entries, each describing one ad event. Every field carries
 * @SerializedName, so the JSON keys come from the annotations and not from the Java names, and
 * renaming a Java field leaves the output unchanged. Callers build a request with one of the three
 * constructors, fill in or append records, and hand the object to Gson. No method here checks or
 * transforms any value.
 */
package com.doodlemobile.doodle_bi.ad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdRecordRequest {
    /**
     * Written under the key gad_id even though the Java field and its accessors are named userID.
     */
    @SerializedName("gad_id")
    private String userID;
    @SerializedName("af_id")
    private String afID;
    @SerializedName("android_id")
    private String androidID;
    @SerializedName("app_id")
    private String appID;
    /**
     * No constructor assigns this, so it is "record_ad" on every path until setEventName changes
     * it.
     */
    @SerializedName("doodle_event")
    private String eventName = "record_ad";

    public String getAfID() {
        return afID;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Returns the stored list itself, so adding to it changes what the request serializes. With
     * the four-argument constructor this is whatever list the caller passed, null included.
     */
    public List<AdRecordSingle> getRecords() {
        return records;
    }

    public void setRecords(List<AdRecordSingle> records) {
        this.records = records;
    }

    /**
     * Each element becomes one object in the ad_list JSON array.
     */
    @SerializedName("ad_list")
    private List<AdRecordSingle> records;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Starts with an empty ArrayList so records can be appended right away; userID, afID,
     * androidID and appID stay null.
     */
    public AdRecordRequest() {
        records = new ArrayList<>();
    }

    /**
     * Like the no-argument form but also fills the two identifiers; afID and appID remain null
     * until their setters are called.
     */
    public AdRecordRequest(String userID, String androidID) {
        this.userID = userID;
        records = new ArrayList<>();
        this.androidID = androidID;
    }

    /**
     * Keeps the given list reference as is, with no copy and no null check, and leaves appID null.
     */
    public AdRecordRequest(String userID, String androidID, String afID, List<AdRecordSingle> records) {
        this.userID = userID;
        this.records = records;
        this.androidID = androidID;
        this.afID = afID;
    }

    /**
     * One ad event inside ad_list. Fields that a constructor does not take keep their initial
     * values: empty strings for the optional text fields and 0 for attempt.
     */
    public static class AdRecordSingle {
        @SerializedName("version")
        private int version;
        @SerializedName("ad_provider")
        private int provider;
        @SerializedName("ad_type")
        private int type;
        @SerializedName("ad_scenario")
        private int scenario;
        @SerializedName("location")
        private String location;
        @SerializedName("ecpm")
        private float ecpm;
        @SerializedName("en_ecpm")
        private String enEcpm;
        @SerializedName("cur_code")
        private String curCode;
        @SerializedName("impression")
        private boolean impression = false;
        /**
         * Under Gson's default settings a null field is left out of the JSON, so these "" defaults
         * keep the keys present. Passing null through a longer constructor or a setter replaces
         * the default, and the key then disappears.
         */
        @SerializedName("session_id")
        private String sessionID = "";
        @SerializedName("ab_test_version")
        private String abVersion = "";
        /**
         * The three numbered A/B fields are set only through their setters; no constructor takes
         * them.
         */
        @SerializedName("ab_test_version_1")
        private String abVersion_1 = "";
        @SerializedName("ab_test_version_2")
        private String abVersion_2 = "";
        @SerializedName("ab_test_version_3")
        private String abVersion_3 = "";
        /**
         * No constructor sets attempt, so it stays 0 unless setAttempt is called.
         */
        @SerializedName("attempt")
        private int attempt = 0;
        @SerializedName("placement_id")
        private String placementID = "";
        @SerializedName("ad_provider_2")
        private String networkName = "";

        @SerializedName("sku")
        private String sku = "";
        @SerializedName("iap_token")
        private String iapToken = "";

        /**
         * Base constructor. Every longer one chains down to it, so these nine values are always
         * assigned first.
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression) {
            this.version = version;
            this.provider = provider;
            this.type = type;
            this.scenario = scenario;
            this.location = location;
            this.ecpm = ecpm;
            this.enEcpm = enEcpm;
            this.curCode = curCode;
            this.impression = impression;
        }

        /**
         * Adds sessionID, abVersion and placementID on top of the base nine; networkName, sku and
         * iapToken keep their "" defaults.
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression, String sessionID, String abVersion, String placementID) {
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression);
            this.sessionID = sessionID;
            this.abVersion = abVersion;
            this.placementID = placementID;
        }

        /**
         * Example: called with networkName "x", this runs the twelve-argument form, which runs the
         * base form, and then sets networkName. sku and iapToken stay "".
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression, String sessionID, String abVersion, String placementID, String networkName) {
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression, sessionID, abVersion, placementID);
            this.networkName = networkName;
        }

        /**
         * Full form: the thirteen earlier values plus sku and iapToken, written under the sku and
         * iap_token keys.
         */
        public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm, String enEcpm, String curCode, boolean impression, String sessionID, String abVersion, String placementID, String networkName, String sku, String iapToken) {
            this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression, sessionID, abVersion, placementID, networkName);
            this.sku = sku;
            this.iapToken = iapToken;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getProvider() {
            return provider;
        }

        public void setProvider(int provider) {
            this.provider = provider;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getScenario() {
            return scenario;
        }

        public void setScenario(int scenario) {
            this.scenario = scenario;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public float getEcpm() {
            return ecpm;
        }

        public void setEcpm(float ecpm) {
            this.ecpm = ecpm;
        }

        public String getEnEcpm() {
            return enEcpm;
        }

        public void setEnEcpm(String enEcpm) {
            this.enEcpm = enEcpm;
        }

        public String getCurCode() {
            return curCode;
        }

        public void setCurCode(String curCode) {
            this.curCode = curCode;
        }

        public boolean isImpression() {
            return impression;
        }

        public void setImpression(boolean impression) {
            this.impression = impression;
        }

        public String getSessionID() {
            return sessionID;
        }

        public void setSessionID(String sessionID) {
            this.sessionID = sessionID;
        }

        public String getAbVersion() {
            return abVersion;
        }

        public void setAbVersion(String abVersion) {
            this.abVersion = abVersion;
        }

        public int getAttempt() {
            return attempt;
        }

        public void setAttempt(int attempt) {
            this.attempt = attempt;
        }

        public String getPlacementID() {
            return placementID;
        }

        public String getSku() {
            return sku;
        }

        public String getIapToken() {
            return iapToken;
        }

        public String getAbVersion_1() {
            return abVersion_1;
        }

        public void setAbVersion_1(String abVersion_1) {
            this.abVersion_1 = abVersion_1;
        }

        public String getAbVersion_2() {
            return abVersion_2;
        }

        public void setAbVersion_2(String abVersion_2) {
            this.abVersion_2 = abVersion_2;
        }

        public String getAbVersion_3() {
            return abVersion_3;
        }

        public void setAbVersion_3(String abVersion_3) {
            this.abVersion_3 = abVersion_3;
        }

        public void setPlacementID(String placementID) {
            this.placementID = placementID;
        }

        public String getNetworkName() {
            return networkName;
        }

        public void setNetworkName(String networkName) {
            this.networkName = networkName;
        }


        /**
         * With setIapToken, this lets a record built by a shorter constructor still carry sku and
         * iap_token values.
         */
        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setIapToken(String iapToken) {
            this.iapToken = iapToken;
        }
    }
}
