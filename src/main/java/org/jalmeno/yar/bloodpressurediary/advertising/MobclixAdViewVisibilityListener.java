/*
 * Switches the Mobclix banner's visibility from the SDK's load callbacks. Each load outcome
 * replaces the previous visibility, and the error code never changes what happens.
 */
package org.jalmeno.yar.bloodpressurediary.advertising;

import android.view.View;

import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

/**
 * Shows the Mobclix banner once an ad has loaded and hides it when loading fails, freeing its
 * layout space.
 */
public class MobclixAdViewVisibilityListener implements MobclixAdViewListener {

    @Override
    public void onSuccessfulLoad(MobclixMMABannerXLAdView adView) {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailedLoad(MobclixMMABannerXLAdView adView, int errorCode) {
        adView.setVisibility(View.GONE);
    }
}
