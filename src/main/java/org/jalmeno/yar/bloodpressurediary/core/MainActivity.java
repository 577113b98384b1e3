/*
 * Hosts every screen of the app. onCreate injects dependencies, then finds or builds a task-keyed
 * Mortar scope holding the bundle service and the Flow. It then wires the presenters, billing, the
 * ad banner, the screen container as Flow's dispatcher, a receiver for tapped reminders and the
 * translation popup. onDestroy undoes this wiring and destroys the scope only when the activity is
 * finishing, so a recreated instance picks up the same Flow history. The getSystemService override
 * is what lets lookups of Flow and the bundle service on this activity reach the scope. Presenters
 * call back through setMenuItemIds, setModalScreen and setActionBarElevation.
 */
package org.jalmeno.yar.bloodpressurediary.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import flow.Flow;
import flow.History;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.actionbar.ActionBarItemOwner;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.advertising.AdViewManager;
import org.jalmeno.yar.mandala.flow.HandlesBack;
import org.jalmeno.yar.mandala.flow.ScreenContainer;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.qualifier.TranslateInvitationPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches;
import org.jalmeno.yar.mandala.settings.qualifier.ShouldShowTranslateInvitationPopup;
import org.jalmeno.yar.mandala.settings.qualifier.TranslateInvitationPopupToShowDateTime;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;
import org.jalmeno.yar.mandala.view.DrawerPresenter;
import org.joda.time.DateTime;

/**
 * The launcher activity. Its Mortar scope, under the application's, holds the bundle service
 * and the Flow whose first screen is the drawer delegate's slide screen of pages. The action bar
 * and drawer presenters take it as their view; activity results, permission results, menu item
 * clicks and back go to the owners that the presenters inject. The billing manager works with it
 * while it lives.
 */
public class MainActivity extends AppCompatActivity implements ActionBarPresenter.Activity,
        GooglePlayBillingManager.Callbacks {
    @Inject ActionBarPresenter actionBarPresenter;
    @Inject ActionBarItemOwner actionBarItemOwner;
    @Inject DrawerPresenter drawerPresenter;
    @Inject BloodPressureDrawerPresenterDelegate drawerPresenterDelegate;
    @Inject ActivityLifecycleOwner activityLifecycleOwner;
    @Inject PermissionOwner permissionOwner;
    @Inject GooglePlayBillingManager googlePlayBillingManager;
    @Inject AdViewManager adViewManager;
    @Inject RemindersDao remindersDao;
    @Inject @AmountOfLaunches IntLocalSetting amountOfLaunchesSetting;
    @Inject @TranslateInvitationPopup CommonPopupPresenter<AlertDialogInfo, Boolean> translateInvitationPopupPresenter;
    @Inject @ShouldShowTranslateInvitationPopup BooleanLocalSetting shouldShowTranslateInvitationSetting;
    @Inject @TranslateInvitationPopupToShowDateTime DateTimeFromStringLocalSetting translateInvitationToShowDateTimeSetting;

    /**
     * Found or built in onCreate, looked up by getSystemService, and set to null once destroyed.
     */
    private MortarScope activityScope;
    private ScreenContainer screenContainer;
    /**
     * Ids the current screen asked for through setMenuItemIds. It stays empty until then, so every
     * menu item starts hidden.
     */
    private ArrayList<Integer> menuItemIds = new ArrayList<>();
    /**
     * A tapped reminder notification reaches the running activity through this receiver.
     */
    private final BroadcastReceiver reminderNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleReminderNotification(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first because the launch counter and the drawer delegate, whose slide
        // screen seeds the Flow, are used right below.
        ObjectGraphService.getObjectGraph(getApplication()).inject(this);
        // A launch, not a recreation, counts toward the rating popup's conditions.
        if (savedInstanceState == null) {
            amountOfLaunchesSetting.set(amountOfLaunchesSetting.get() + 1);
        }

        // The scope outlives a recreated activity of the same task, and the Flow in it with it.
        MortarScope parentScope = MortarScope.getScope(getApplication());
        // Keying the scope by task id lets a recreation in the same task find its existing scope,
        // while another task builds its own.
        String scopeName = getClass().getName() + "-task-" + getTaskId();
        activityScope = parentScope.findChild(scopeName);
        if (activityScope == null) {
            // A Flow is built only with a new scope, and its history starts as the slide screen
            // alone. A found scope keeps whatever history it had.
            activityScope = parentScope.buildChild()
                    .withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
                    .withService(Flow.SERVICE_NAME, new Flow(History.single(drawerPresenterDelegate.getSlideScreen())))
                    .build(scopeName);
        }

        // The scope is ready before super.onCreate, so every lookup of Flow or BundleServiceRunner
        // through this activity from here on finds it.
        super.onCreate(savedInstanceState);
        // Hands the saved bundle, null on a first launch, to the scope's bundle service so
        // registered bundlers can restore their state.
        BundleServiceRunner.getBundleServiceRunner(this).onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // Each owner and listener attached here is dropped again in onDestroy.
        activityLifecycleOwner.takeActivity(this);
        permissionOwner.registerActivityResultListener(drawerPresenterDelegate);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The two product ids are those of the pro and medication packages. This activity serves
        // both as host and as the Callbacks that receive onPurchaseCommitted.
        googlePlayBillingManager.attachActivity(this, this, new String[] {
                FeaturePackageEnum.PRO.toString(), FeaturePackageEnum.MEDICATION.toString()});
        // The banner under the screens is for those without the pro package.
        if (!googlePlayBillingManager.isProPurchased()) {
            adViewManager.initAdView(this);
        }
        drawerPresenterDelegate.attachActivity(this);
        drawerPresenter.takeView(this);
        drawerPresenter.setupCurrentPageObserver();
        actionBarPresenter.takeView(this);

        screenContainer = new ScreenContainer((ViewGroup) findViewById(R.id.main_container));
        // Screens appear only once the container is Flow's dispatcher. onDestroy removes it again,
        // so a destroyed activity's container receives no traversals.
        Flow.get(this).setDispatcher(screenContainer);
        // getIntent returns the same launch intent after a recreation, so handling it only on a
        // fresh start keeps rotation from reopening the reminder screen.
        if (savedInstanceState == null) {
            handleReminderNotification(getIntent());
        }
        IntentFilter reminderNotificationFilter =
                new IntentFilter(ReminderNotificationActivity.ACTION_REMINDER_NOTIFICATION);
        // The flag form that takes RECEIVER_NOT_EXPORTED exists from API level 33 and keeps
        // broadcasts from other apps out. Older levels use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reminderNotificationReceiver, reminderNotificationFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reminderNotificationReceiver, reminderNotificationFilter);
        }

        // The popup gets a fresh view on every creation because onDestroy drops it. It is offered
        // only on a fresh start.
        translateInvitationPopupPresenter.takeView(new ConfirmationPopup(this));
        if (savedInstanceState == null) {
            showTranslateInvitationIfNeeded();
        }
    }

    /**
     * The invitation to translate the app is not for the languages it is written in. "Later" asks
     * again after 60 days, "Never" turns it off.
     */
    private void showTranslateInvitationIfNeeded() {
        // The languages are compared case-insensitively, so "EN" in the array matches a device
        // language of "en".
        for (String ignoredLanguage : getResources().getStringArray(R.array.translation_ignore_locales)) {
            if (ignoredLanguage.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                return;
            }
        }
        DateTime toShowDateTime = translateInvitationToShowDateTimeSetting.get();
        if (shouldShowTranslateInvitationSetting.get()
                && (toShowDateTime == null || toShowDateTime.isBefore(new DateTime()))) {
            // The next date is stored before the popup shows. Whatever the answer, or none at all,
            // the popup is not offered again for 60 days.
            translateInvitationToShowDateTimeSetting.set(new DateTime().plusDays(60));
            translateInvitationPopupPresenter.setPopupResultHandler(later -> {
                // Only a false result changes a setting, and it disables the invitation for good.
                // A true result leaves the 60-day wait in place.
                if (!later) {
                    shouldShowTranslateInvitationSetting.set(false);
                }
            });
            translateInvitationPopupPresenter.show(new AlertDialogInfo(
                    getString(R.string.invite_to_translation_title),
                    getString(R.string.invite_to_translation_message),
                    getString(R.string.later),
                    getString(R.string.never)));
        }
    }

    /**
     * The extras that the reminder notification carries: a medication reminder opens its screen,
     * where the medication is recorded as taken, skipped or postponed.
     */
    private void handleReminderNotification(Intent intent) {
        // The constant is on the left, so an intent with no reminder class extra is ignored, as is
        // any class other than medication.
        if (ReminderClassEnum.MEDICATION.toString().equals(
                intent.getStringExtra(AlarmBroadcastReceiver.EXTRA_REMINDER_CLASS))) {
            Reminder reminder = remindersDao.retrieveReminderById(
                    intent.getIntExtra(AlarmBroadcastReceiver.EXTRA_REMINDER_ID, 0));
            // The reminder may have been removed since the notification was posted.
            if (reminder != null) {
                Flow.get(this).set(new MedicationReminderScreen(reminder));
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the restored state is applied, so the toggle's indicator matches whether the
        // drawer is open.
        drawerPresenter.getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerPresenter.getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // The scope is null before onCreate assigns it and after it is destroyed, so both early
        // and late lookups fall through to the platform services.
        if (activityScope != null && activityScope.hasService(name)) {
            return activityScope.getService(name);
        }
        return super.getSystemService(name);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super so the scope's bundlers write into the same bundle that the platform
        // saves.
        BundleServiceRunner.getBundleServiceRunner(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adViewManager.resumeAd();
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause mirrors resuming after super.onResume.
        adViewManager.pauseAd();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reminderNotificationReceiver);
        Flow.get(this).removeDispatcher(screenContainer);
        googlePlayBillingManager.dispose();
        adViewManager.destroyAd();
        translateInvitationPopupPresenter.dropView();
        actionBarPresenter.dropView(this);
        drawerPresenter.dropView(this);
        permissionOwner.unregisterActivityResultListener(drawerPresenterDelegate);
        activityLifecycleOwner.dropActivity(this);
        // A configuration-change destroy keeps the scope, and with it the Flow history, for the
        // next instance's findChild. Only a finishing activity destroys it.
        if (isFinishing() && activityScope != null) {
            activityScope.destroy();
            activityScope = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        View currentView = screenContainer.getCurrentView();
        // The visible screen gets the first chance. If it declines, Flow pops its history, and
        // only an empty history falls back to the default, which leaves the activity.
        if (currentView instanceof HandlesBack && ((HandlesBack) currentView).onBackPressed()) {
            return;
        }
        if (!Flow.get(this).goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityLifecycleOwner.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionOwner.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inflates every action menu of the app and shows only the items the current screen named;
     * an id found in two menus is shown once.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // getFields returns the public static ids of every menu resource, read with getInt(null).
        // The drawer's own menu is skipped so its items never reach the action bar.
        for (Field field : R.menu.class.getFields()) {
            try {
                int menuId = field.getInt(null);
                if (menuId != R.menu.drawer_menu) {
                    getMenuInflater().inflate(menuId, menu);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Set<Integer> shownIds = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The && makes add run only for requested ids, and add returns false for an id already
            // shown. For example, an id present in two menus shows only its first copy.
            item.setVisible(menuItemIds.contains(item.getItemId()) && shownIds.add(item.getItemId()));
        }
        return true;
    }

    /**
     * Home opens the drawer, or goes back on a modal screen; other items go to the screen that
     * listens to the action bar.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A locked drawer means a modal screen, so the up arrow acts as back instead of
            // toggling the drawer.
            if (drawerPresenter.isLocked()) {
                onBackPressed();
                return true;
            }
            return drawerPresenter.getDrawerToggle().onOptionsItemSelected(item);
        }
        // The action-bar item owner is asked first, and only unhandled items reach the framework.
        return actionBarItemOwner.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Once every package is bought, there is nothing left to offer in the drawer.
     */
    @Override
    public void onPurchaseCommitted() {
        // Buying one package alone leaves the purchase item in the drawer. It is removed only once
        // both are bought.
        if (googlePlayBillingManager.isProPurchased() && googlePlayBillingManager.isMedicationPurchased()) {
            drawerPresenter.removeItemFromDrawer(R.id.buy_features_item);
        }
    }

    @Override
    public void setMenuItemIds(ArrayList<Integer> ids) {
        // A null list is replaced by an empty one, which hides every item. invalidateOptionsMenu
        // makes onCreateOptionsMenu run again with the new ids.
        menuItemIds = ids == null ? new ArrayList<Integer>() : ids;
        invalidateOptionsMenu();
    }

    /**
     * A modal screen locks the drawer and shows the up arrow instead of the drawer indicator.
     */
    @Override
    public void setModalScreen(boolean isModal) {
        drawerPresenter.setLocked(isModal);
    }

    @Override
    public void setActionBarElevation(boolean elevationDisplayed) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Four density-independent pixels converted to pixels. For example, a density of 2.0
            // gives an elevation of 8.
            actionBar.setElevation(elevationDisplayed ? 4 * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public Context getContext() {
        // Handing out the activity itself means the caller's getSystemService lookups reach this
        // activity's scope.
        return this;
    }
}
