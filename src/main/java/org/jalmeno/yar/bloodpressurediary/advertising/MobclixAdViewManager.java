package org.jalmeno.yar.bloodpressurediary.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseNewUsersMarker;

/**
 * Is used to manage advertising ads visibility and interface elements above or under that ads,
 * so they are arranged properly.
 */
public final class MobclixAdViewManager {

  /** MobclixAdViewManager instance. */
  private static MobclixAdViewManager instance = new MobclixAdViewManager();
  /** Listener for MobclixAdView. */
  private MobclixAdViewVisibilityListener adViewListener =
      new MobclixAdViewVisibilityListener();

  /**
   * Cannot be instantiated.
   */
  private MobclixAdViewManager() {
    // nothing to do
  }

  /**
   * Get instance.
   * 
   * @return the MobclixAdViewManager instance
   */
  public static MobclixAdViewManager getInstance() {
    // One shared instance, so a single listener is attached to the banner of every activity.
    return instance;
  }

  /**
   * Hides the ad view for users that are not new, otherwise attaches the visibility
   * listener to the ad view.
   * 
   * @param activity
   *          Activity to manage ad in
   */
  public void manageAd(Activity activity) {
    // Ads are kept only for new users. For everyone else the banner is paused and hidden.
    if (!DatabaseNewUsersMarker.isNewUser()) {
      stopRefreshingAdView(activity);
    } else {
      installIfRequired(activity);
    }
  }

  /**
   * Same as {@link #manageAd(Activity)}, but always hides the ad view in landscape
   * orientation on screens that are not large.
   */
  public void manageAdConsideringOrientation(Activity activity) {
    // Landscape on a non-large screen hides the banner whether or not the user is new.
    if (isLandscapeAndSmallScreen(activity)) {
      stopRefreshingAdView(activity);
    } else {
      manageAd(activity);
    }
  }

  private void installIfRequired(Activity activity) {
    // Activities whose layout has no banner view are skipped.
    if (activity.findViewById(R.id.banner_adview) != null) {
      MobclixMMABannerXLAdView adView =
          (MobclixMMABannerXLAdView) activity.findViewById(R.id.banner_adview);
      adView.addMobclixAdViewListener(adViewListener);
    }
  }

  /**
   * Requires the layout to contain banner_adview. The banner is paused before it is hidden so it
   * stops refreshing.
   */
  private void stopRefreshingAdView(Activity activity) {
    MobclixMMABannerXLAdView adView =
        (MobclixMMABannerXLAdView) activity.findViewById(R.id.banner_adview);
    adView.pause();
    adView.setVisibility(View.GONE);
  }

  private boolean isLandscapeAndSmallScreen(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    // Every size other than large counts as small here, including xlarge.
    boolean isSmallScreen =
        (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE;

    return isLandscape && isSmallScreen;
  }
}
