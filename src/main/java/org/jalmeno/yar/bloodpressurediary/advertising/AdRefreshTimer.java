/*
 * Reloads a banner ad on a fixed delay: one shared timer counts down 5000 ms and, when it
 * finishes, requests a new ad for the view last passed to startForAd. AdViewVisibilityListener
 * restarts it after each successful load, which forms a refresh loop.
 */
package org.jalmeno.yar.bloodpressurediary.advertising;

import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class AdRefreshTimer extends CountDownTimer {

    private static final long AD_REFRESH_TIME = 5000;
    private AdView adView;
    private static AdRefreshTimer instance = new AdRefreshTimer();

    public static AdRefreshTimer getInstance() {
        return instance;
    }

    private AdRefreshTimer() {
        super(AD_REFRESH_TIME, AD_REFRESH_TIME);
    }

    public void startForAd(AdView adView) {
        this.adView = adView;
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) { }

    @Override
    public void onFinish() {
        // This needs startForAd to have run first, because calling start alone leaves adView null
        // here.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
