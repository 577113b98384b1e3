package org.jalmeno.yar.mandala.advertising;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * Easy to use AdMob Manager.
 */
@Singleton
public final class AdViewManager {
    @Inject
    AdRefreshTimer adRefreshTimer;

    @Inject
    SystemUtils systemUtils;

    private AdView adView;

    @Inject
    public AdViewManager() {
    }

    /**
     * Finds AdView and initializes it.
     * Then sets listener which will show AdView if ad was loaded successfully
     * and hide it otherwise.
     */
    public void initAdView(final Activity activity) {
        // Initialization comes before the first ad request made in manageAd.
        MobileAds.initialize(activity);

        // Null if the layout has no banner view; every other method then returns early.
        adView = (AdView) activity.findViewById(R.id.banner_adview);
        manageAd();
    }

    /**
     * Pauses ad and cancel the timer.
     */
    public void pauseAd() {
        // Guards against calls before initAdView or when no banner was found.
        if (adView == null) {
            return;
        }

        adView.pause();
        adRefreshTimer.cancel();
    }

    /**
     * Resumes ad and starts the timer.
     */
    public void resumeAd() {
        if (adView == null) {
            return;
        }

        adView.resume();
        // Restarts the countdown, so the ad reloads about 5 seconds after resume.
        adRefreshTimer.startForAd(adView);
    }

    /**
     * Destroys ad and cancel the timer.
     */
    public void destroyAd() {
        if (adView == null) {
            return;
        }

        adView.destroy();
        adRefreshTimer.cancel();
    }

    /**
     * Checks for state of GooglePlayServices. If services are available
     * then loads an ad into the ad view.
     */
    public void manageAd() {
        // Without Play services no ad is requested and no listener is set.
        if (systemUtils.areGooglePlayServicesAvailable()) {
            if (adView != null) {
                final AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                // Keeps an existing listener, so repeated calls do not replace it.
                if (adView.getAdListener() == null) {
                    adView.setAdListener(new AdViewVisibilityListener(adView));
                }
            }
        }
    }
}
