/*
 * Drives the banner ad inside a fragment's layout, always finding it by the id banner_adview in
 * the fragment's view, so each call needs that view to exist. manageAd loads an ad and attaches
 * the visibility listener, which starts the shared AdRefreshTimer once loading succeeds. pauseAd
 * and destroyAd cancel that timer, and resumeAd restarts it directly. The orientation variant
 * drops the ad instead of loading it on landscape screens not reported as large.
 */
package org.jalmeno.yar.bloodpressurediary.advertising;

import android.content.Context;
import android.content.res.Configuration;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.jalmeno.yar.bloodpressurediary.R;

public final class AdViewManager {

    private static AdViewManager instance = new AdViewManager();
    private AdViewManager() { }

    public static AdViewManager getInstance() {
        return instance;
    }

    public void manageAd(Fragment fragment) {
        installIfRequired(fragment);
    }

    private void installIfRequired(Fragment fragment) {
        AdView adView = (AdView) fragment.getView().findViewById(R.id.banner_adview);

        // Layouts without the banner are skipped here, while the pause, resume and destroy methods
        // dereference the view directly and need the banner present.
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
            // The listener is attached only once, so repeated calls on the same view don't replace
            // it.
            if (adView.getAdListener() == null) {
                adView.setAdListener(new AdViewVisibilityListener(adView));
            }
        }
     }

    public void manageAdConsideringOrientation(Fragment fragment) {
        if (isLandscapeAndSmallScreen(fragment.getActivity())) {
            destroyAd(fragment);
        } else {
            manageAd(fragment);
        }
    }

    public void destroyAd(Fragment fragment) {
        AdView adView = (AdView) fragment.getView().findViewById(R.id.banner_adview);
        adView.destroy();
        AdRefreshTimer.getInstance().cancel();
    }

    public void pauseAd(Fragment fragment) {
        AdView adView = (AdView) fragment.getView().findViewById(R.id.banner_adview);
        adView.pause();
        AdRefreshTimer.getInstance().cancel();
    }

    public void resumeAd(Fragment fragment) {
        AdView adView = (AdView) fragment.getView().findViewById(R.id.banner_adview);
        adView.resume();
        AdRefreshTimer.getInstance().startForAd(adView);
    }

    private boolean isLandscapeAndSmallScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        boolean isOrientationLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any size bucket other than large, including xlarge, counts as small here.
        boolean isScreenLayoutSmall = (configuration.screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE;

        return isOrientationLandscape && isScreenLayoutSmall;
    }
}
