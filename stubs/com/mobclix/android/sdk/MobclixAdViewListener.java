// Stand-in for the Mobclix SDK banner listener (com.mobclix.android.sdk), which is not served.
package com.mobclix.android.sdk;

/**
 * Told whether the banner could be filled.
 */
public interface MobclixAdViewListener {
    void onSuccessfulLoad(MobclixMMABannerXLAdView adView);

    void onFailedLoad(MobclixMMABannerXLAdView adView, int errorCode);
}
