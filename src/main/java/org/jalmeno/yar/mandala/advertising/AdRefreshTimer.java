package org.jalmeno.yar.mandala.advertising;

import android.os.CountDownTimer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class AdRefreshTimer extends CountDownTimer {

    /**
     * Milliseconds, used as both countdown length and tick interval.
     */
    static final long AD_REFRESH_TIME = 5000;
    private AdView adView;

    @Inject
    protected AdRefreshTimer() {
        super(AD_REFRESH_TIME, AD_REFRESH_TIME);
    }

    @Override
    public void onTick(final long millisUntilFinished) {
    }

    /**
     * Runs once per start and does not restart the timer, so each start gives one reload.
     */
    @Override
    public void onFinish() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
    }

    /**
     * Starts count down timer and
     * when time comes update the given ad
     *
     * @param adView AdView to reload through time.
     */
    public void startForAd(final AdView adView) {
        this.adView = adView;
        start();
    }
}
