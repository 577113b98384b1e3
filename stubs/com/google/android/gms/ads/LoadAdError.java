// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads, an ad service).
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded.
 */
public class LoadAdError {
}
