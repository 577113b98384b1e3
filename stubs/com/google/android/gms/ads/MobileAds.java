// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads, an ad service).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Would start the ad service; there is none, so it does nothing.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
