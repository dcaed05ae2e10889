// Stand-in for the ad network: the user counts as unpaid, so ads stay on, but nothing real is shown.
// One interstitial is held loaded after init() and the next loads after each show.
// Each interstitial counts as one show of no known network at no price, told to the listener handed in.
package com.prileren.klondike.services;

import com.doodlemobile.helper.AdListener;

public class Ads {
    private AdListener listener;
    private boolean interstitialLoaded;

    public void init() {
        interstitialLoaded = true;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public void showInterstitial() {
        if (listener != null)
            listener.onAdShow(null, 0f, "", "", "", "");
        interstitialLoaded = true;
    }

    public void setCelebrating(boolean celebrating) {
    }

    public boolean isInterstitialPending() {
        return interstitialLoaded;
    }
}
