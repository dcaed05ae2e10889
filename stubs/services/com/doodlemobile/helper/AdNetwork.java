// Stand-in (main class path): the ad helper's list of ad networks (com.doodlemobile.helper, not served).
package com.doodlemobile.helper;

public enum AdNetwork {
    Admob, UnityAds, Facebook, FacebookBidder, IronSource, Vungle, MAX
}
