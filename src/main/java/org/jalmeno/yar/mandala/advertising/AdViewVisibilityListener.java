/*
 * Ties an ad view's visibility to load results: shown after a successful load, removed after a
 * failure; ad open and close events change nothing.
 */
package org.jalmeno.yar.mandala.advertising;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdViewVisibilityListener extends AdListener {
    private final AdView adView;

    public AdViewVisibilityListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        // GONE, unlike INVISIBLE, also frees the banner's layout space.
        adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }

}
