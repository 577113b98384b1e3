/*
 * Ties banner visibility to load results: a successful load shows the view and starts the shared
 * refresh timer, which reloads the ad after 5 seconds and triggers this callback again. A failed
 * load hides the view and starts no timer, which ends that loop until the ad is managed or resumed
 * again.
 */
package org.jalmeno.yar.bloodpressurediary.advertising;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdViewVisibilityListener extends AdListener {

    private AdView adView;

    public AdViewVisibilityListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdOpened() { }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
        AdRefreshTimer.getInstance().startForAd(adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdClosed() { }

    @Override
    public void onAdLeftApplication() { }
}
