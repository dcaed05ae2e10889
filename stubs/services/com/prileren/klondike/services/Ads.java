// Stand-in for the ad network: the user counts as unpaid, so ads stay on, but nothing real is shown.
package com.prileren.klondike.services;

public class Ads {
    public void init() {
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public void showInterstitial() {
    }

    public void setCelebrating(boolean celebrating) {
    }

    public boolean isInterstitialPending() {
        return false;
    }
}
