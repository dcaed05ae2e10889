/*
 * Session record that Gson serializes under the SerializedName keys: session id, the af id, a
 * status code, start and end times, and an AB-test version. The constructor assigns every field,
 * and the setters change the same instance in place. A SessionRequest that holds the instance
 * therefore serializes whatever values are current at that moment. toString prints every field
 * except the AB-test version.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class Session {
    @SerializedName("session_id")
    private String sessionID;

    @SerializedName("appsflyer_id")
    private String afID;

    /**
     * Kept as a plain int code; the class does not check or limit its values.
     */
    @SerializedName("status")
    private int status;

    /**
     * Start and end are stored as given; nothing here checks that end follows start.
     */
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    /**
     * The constructor always overwrites this default, so passing a null abVersion yields null,
     * which Gson leaves out by default.
     */
    @SerializedName("ab_test_version")
    private String abVersion = "";

    public Session(String sessionID, String afID, int status, long startTime, long endTime, String abVersion) {
        this.sessionID = sessionID;
        this.afID = afID;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
        this.abVersion = abVersion;
    }

    public String getAbVersion() {
        return abVersion;
    }

    public String getAfID() {
        return afID;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getSessionID() {
        return sessionID;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setAbVersion(String abVersion) {
        this.abVersion = abVersion;
    }

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Leaves out abVersion, so log output does not show the AB-test version.
     */
    @Override
    public String toString() {
        return "Session{" +
                "sessionID='" + sessionID + '\'' +
                ", afID='" + afID + '\'' +
                ", status=" + status +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
