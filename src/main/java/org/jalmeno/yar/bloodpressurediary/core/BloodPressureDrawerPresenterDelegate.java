/*
 * Runs the blood pressure diary's navigation drawer on top of the base drawer behaviour, mapping
 * menu items to Flow screens. The reminders item depends on purchases and, on Android 13 and
 * later, on the POST_NOTIFICATIONS permission. The users item depends on the multi-user setting or
 * the PRO purchase. Choosing reminders either opens the screen, asks the system for the
 * permission, or shows a popup that leads to app settings. A granted result in
 * onRequestPermissionsResult then opens reminders. Every path uses the activity set in
 * attachActivity, where the popup presenter also gets its view, so attachActivity must run before
 * menu items are handled.
 */
package org.jalmeno.yar.bloodpressurediary.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;

import flow.Flow;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.AboutScreen;
import org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen;
import org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen;
import org.jalmeno.yar.bloodpressurediary.screen.RemindersSlideScreen;
import org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen;
import org.jalmeno.yar.bloodpressurediary.screen.SlideScreen;
import org.jalmeno.yar.bloodpressurediary.screen.UsersScreen;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown;
import org.jalmeno.yar.mandala.navigationdrawer.MedicalDiaryDrawerPresenterDelegate;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.ProfileScreen;
import org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;

@Singleton
public class BloodPressureDrawerPresenterDelegate extends MedicalDiaryDrawerPresenterDelegate implements
    ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Persisted flag set once the system prompt has been requested; it separates a first request
     * from later taps.
     */
    @Inject
    @PostNotificationPermissionDialogShown
    BooleanLocalSetting postNotificationPermissionDialogShown;

    @Inject
    protected UserDao userDao;

    @Inject
    protected GooglePlayBillingManager googlePlayBillingManager;

    @Inject
    @IsMultiUserEnabled
    protected BooleanLocalSetting isMultiUserEnabledSetting;

    /**
     * Returned by getSlideScreen and replaceable through setSlideScreen.
     */
    private SlideScreen slideScreen = new SlideScreen();

    /**
     * Its popup reports true for the positive (settings) button and false for cancel.
     */
    private final CommonPopupPresenter<AlertDialogInfo, Boolean> requestNotificationPopupPresenter =
        new CommonPopupPresenter<>("RequestNotificationPopupPresenter");

    @Inject
    public BloodPressureDrawerPresenterDelegate() {
    }

    /**
     * Order matters: the index equals the slide screen page, so page 2 maps to the statistics
     * item.
     */
    private final int[] slideScreenMenuItemIds = {
        R.id.history_navigation_item,
        R.id.plot_navigation_item,
        R.id.statistics_navigation_item,
        R.id.classification_navigation_item,
    };

    private final int[] companionAppsMenuItemIds = {
        R.id.weight_diary,
        R.id.healthy_sleep_diary
    };

    private void openRemindersScreen() {
        // Inside this branch medication is always purchased, so openedPage is 1 when PRO is not
        // bought and 0 when it is.
        if (googlePlayBillingManager.isMedicationPurchased()) {
            var slideScreen = new RemindersSlideScreen();
            int openedPage = !googlePlayBillingManager.isProPurchased() &&
                    googlePlayBillingManager.isMedicationPurchased() ? 1 : 0;
            slideScreen.setCurrentPage(openedPage);
            Flow.get(activity).set(slideScreen);
        } else {
            Flow.get(activity).set(new BloodPressureRemindersScreen());
        }
    }

    private void openUsersScreen() {
        // Without multi-user enabled or PRO, choosing users starts the PRO purchase flow instead
        // of navigating.
        if (isMultiUserEnabledSetting.get() || googlePlayBillingManager.isProPurchased()) {
            Flow.get(activity).set(new UsersScreen());
        } else {
            googlePlayBillingManager.startPurchase(FeaturePackageEnum.PRO);
        }
    }

    private void requestPostNotificationPermissions() {
        // Before an activity is attached, a tap on reminders does nothing.
        if (activity != null) {
            // Granted opens reminders. Not yet asked, or denied, asks the system again. Blocked
            // shows the settings popup. Any other state does nothing.
            if (PermissionOwner.isPostNotificationPermissionGranted(activity)) {
                openRemindersScreen();
            } else if (!postNotificationPermissionDialogShown.get() ||
                PermissionOwner.isPostNotificationPermissionDenied(activity)) {
                // Set before the request, so that a later tap goes to the denied or blocked
                // branches instead of repeating the first-time request.
                postNotificationPermissionDialogShown.set(true);

                // The result arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    PermissionOwner.generateRequestCode(this)
                );
            } else if (PermissionOwner.isPostNotificationPermissionBlocked(activity)) {
                showAppSettingsDialog();
            }
        }
    }

    private void showAppSettingsDialog() {
        // The handler is replaced on every show; on cancel it returns without opening settings.
        requestNotificationPopupPresenter.setPopupResultHandler(isOk -> {
            if (!isOk) return;

            PermissionOwner.openAppSettings(activity);
        });

        var alertDialogInfo = new AlertDialogInfo(
            activity.getString(R.string.request_notifications_dialog_title),
            activity.getString(R.string.request_notifications_for_reminders_dialog_message),
            activity.getString(R.string.settings),
            activity.getString(R.string.cancel)
        );

        requestNotificationPopupPresenter.show(alertDialogInfo);
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Reads the activity field that super.attachActivity has just set; each attach binds a new
        // popup view.
        this.requestNotificationPopupPresenter.takeView(new ConfirmationPopup(this.activity));
    }

    @Override
    protected int[] getCompanionAppsMenuItemIds() {
        return companionAppsMenuItemIds;
    }

    @Override
    protected int getCompanionAppsXmlId() {
        return R.xml.companion_apps_config;
    }

    @Override
    public int getNavigationItemIdByPage(int page) {
        // A page outside 0..3 throws ArrayIndexOutOfBoundsException.
        return slideScreenMenuItemIds[page];
    }

    @Override
    public SlideScreen getSlideScreen() {
        return slideScreen;
    }

    @Override
    protected int[] getSlideScreenMenuItemIds() {
        return slideScreenMenuItemIds;
    }

    @Override
    public void onNavigationItemSelected(MenuItem item) {
        // The parent handles shared items first; ids not listed below do nothing more here.
        super.onNavigationItemSelected(item);

        switch (item.getItemId()) {
            case R.id.about_navigation_item:
                Flow.get(activity).set(new AboutScreen());
                break;
            case R.id.buy_features_item:
                Flow.get(activity).set(new BuyFeaturesScreen());
                break;
            case R.id.profile_item:
                Flow.get(activity).set(new ProfileScreen(userDao));
                break;
            case R.id.reminders_item:
                // From API 33 (TIRAMISU) notifications need a runtime permission; older versions
                // open reminders directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPostNotificationPermissions();
                } else {
                    openRemindersScreen();
                }
                break;
            case R.id.settings_navigation_item:
                Flow.get(activity).set(new SettingsScreen());
                break;
            case R.id.users_item:
                openUsersScreen();
                break;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty array, as with a cancelled request, or a
        // denial leaves the current screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRemindersScreen();
        }
    }

    public void setSlideScreen(SlideScreen slideScreen) {
        this.slideScreen = slideScreen;
    }
}
