/*
 * Envelope that Gson serializes around one Session: the app id and version, an event name that
 * defaults to session_event, and the Session nested under the key session. All fields have getters
 * and setters.
 */
package com.doodlemobile.doodle_bi.session;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {
    @SerializedName("app_id")
    private String appID;

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("doodle_event")
    private String eventName = "session_event";

    @SerializedName("session")
    private Session session;

    public SessionRequest(String appID, String appVersion, Session session) {
        this.appID = appID;
        this.appVersion = appVersion;
        this.session = session;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getEventName() {
        return eventName;
    }

    public Session getSession() {
        return session;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Replaces the session_event default that the field starts with.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Keeps the reference, so later changes to the Session through its setters appear in the
     * serialized request.
     */
    public void setSession(Session session) {
        this.session = session;
    }
}
