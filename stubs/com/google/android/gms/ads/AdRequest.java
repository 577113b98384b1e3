// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, an ad service).
package com.google.android.gms.ads;

/**
 * A request for one ad.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
