/*
 * Gson body for a user check: app id plus three identifiers passed to the constructor, with
 * doodle_event fixed to check_user_event. No setters, so values are fixed at construction.
 */
package com.doodlemobile.doodle_bi.user;

import com.google.gson.annotations.SerializedName;

public class CheckUserRequest {
    @SerializedName("app_id")
    private String appId;

    @SerializedName("gad_id")
    private String gadId;

    @SerializedName("android_id")
    private String androidId;

    @SerializedName("af_id")
    private String afId;

    @SerializedName("doodle_event")
    private String doodleEvent = "check_user_event";

    public CheckUserRequest(String appId, String gadId, String androidId, String afId) {
        this.appId = appId;
        this.gadId = gadId;
        this.androidId = androidId;
        this.afId = afId;
    }
}
