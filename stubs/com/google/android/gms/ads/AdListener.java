// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, an ad service).
package com.google.android.gms.ads;

/**
 * Hears of the banner's load results; every method does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
