// Stand-in (main class path): the ad helper's ad event listener (com.doodlemobile.helper, not served).
package com.doodlemobile.helper;

public interface AdListener {
    void onAdShow(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy);

    void onAdClick(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy);

    void onAdFail(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy);

    void onAdClose(AdNetwork source);

    void onAdLoad(AdNetwork source, float price, String adUnitID, String requestID, String secretId, String realCcy);
}
