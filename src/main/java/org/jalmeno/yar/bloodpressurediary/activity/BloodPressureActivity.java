/*
 * Hosts the diary's main screen: a navigation drawer, a user list in the action bar, and a content
 * frame that shows one fragment at a time. Fragments are cached in createdFragments under their
 * class's simple name, and currentFragmentName records which one is showing. onCreate runs a fixed
 * chain of steps: trial check, layout, ad fragment, drawer, start fragment, reminder intent,
 * content observers, user list, and a purchase manager built by reflection from a class name in
 * manifest meta-data. onKeyUp maps Back on each secondary screen to the screen it returns to. The
 * saved-state callbacks carry the fragment name and drawer selection across recreation, and the
 * rotating promotional dialogs show at most one per attempt.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.dialog.CompanionAppAdDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.InviteToTranslationDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.SynchronizationAgreementDialog;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.EditRecordFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HelpFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PreferenceFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersEditFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersFragment;
import org.jalmeno.yar.bloodpressurediary.model.CompanionAppInfo;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItem;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItemClickListener;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItemsAdapter;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.NavigationDrawerToggle;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.purchase.PurchaseManager;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.util.PackageTypeEnum;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;
import org.jalmeno.yar.bloodpressurediary.view.ProActionBarUsersList;

import ru.adwow.sdk.AdWow;
import ru.adwow.sdk.AdWowFragment;

public class BloodPressureActivity extends AppCompatActivity implements PurchaseManager.Callbacks {
    /**
     * Intent extra holding the id of the user a reminder was for; handleReminderNotification
     * treats -1, the default when it is absent, as no reminder.
     */
    public static final String REMINDER_NOTIFICATION_USER = "notification_user";
    private static final String CURRENT_FRAGMENT_TAG = "currentFragmentName";
    private static final String SELECTED_DRAWER_ITEM = "selectedDrawerItem";

    private static final String ADWOW_FRAGMENT_TAG = "adwowFragmentTag";

    protected NavigationDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    /**
     * Instances are reused when the user switches back, so a screen keeps its fields; the key is
     * getSimpleName(), not the full class name.
     */
    protected HashMap<String, Fragment> createdFragments = new HashMap<String, Fragment>();
    /**
     * Stays null until setCurrentFragment or onRestoreInstanceState sets it; onKeyUp and
     * dispatchTouchEvent call equals on it.
     */
    protected String currentFragmentName;
    protected List<CompanionAppInfo> companionAppsInfo = new ArrayList<CompanionAppInfo>();
    /**
     * Rebuilt by initInfoDialogsSequence on each showInfoDialog call.
     */
    private List<InfoDialogSequenceItem> infoDialogsSequence;
    /**
     * Stays null if the reflective construction in initPurchaseManager fails, which is why
     * onActivityResult and onDestroy check it first.
     */
    private PurchaseManager purchaseManager;
    private ProActionBarUsersList usersList;
    /**
     * Set by usersChanged and cleared by updateUsersList once the action-bar list has been
     * refreshed.
     */
    private boolean areUsersChanged = false;

    /**
     * Both names end in EditRecordFragment, so a substituted class has the same simple name, and
     * cache lookups and currentFragmentName comparisons keep matching EditRecordFragment.class.
     */
    private static final String LITE_EDIT_RECORD_FRAGMENT = "org.jalmeno.yar.bloodpressurediary.lite.fragment.EditRecordFragment";
    private static final String PRO_EDIT_RECORD_FRAGMENT = "org.jalmeno.yar.bloodpressurediary.pro.fragment.EditRecordFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView; it only shows a dialog or a toast, so it needs no views.
        checkActivationStatus();

        setContentView(R.layout.main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // AdWowFragment is looked up in the platform fragment manager (getFragmentManager),
            // which needs API 11 or later.
            initAdwowFragment();
        }
        companionAppsInfo = CompanionAppInfo.createCompanionAppsInfoFromConfigXml();

        setUpActionBar();

        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Must run before setupStartup and handleReminderNotification, because setCurrentFragment
        // casts drawerList's adapter to DrawerItemsAdapter.
        initSideMenu();
        initDrawerToggle();
        setupStartup(savedInstanceState);
        // Runs after setupStartup, so a tapped reminder replaces the start fragment with the
        // record editor.
        handleReminderNotification();
        setupContentResolverForYotaPhone();
        usersList = new ProActionBarUsersList(this);
        initPurchaseManager();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initAdwowFragment() {
        // Finding the fragment by tag first keeps a recreated activity from adding a second
        // instance.
        AdWowFragment fragment = (AdWowFragment) getFragmentManager().findFragmentByTag(ADWOW_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new AdWowFragment();
            getFragmentManager().beginTransaction().add(fragment, ADWOW_FRAGMENT_TAG).commit();
        }
    }

    private void showTrialPeriodExpiredDialog() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data entry "trialPeriodExpiredDialog" names a DialogFragment subclass with
            // a no-argument constructor; on any reflection failure the trace is printed and no
            // dialog appears.
            Class<?> dialogClass = Class.forName(ai.metaData.getString("trialPeriodExpiredDialog"));
            Constructor<?> dialogConstructor = dialogClass.getDeclaredConstructor();

            DialogFragment inAppBillingDialog = (DialogFragment) dialogConstructor.newInstance();
            inAppBillingDialog.show(getSupportFragmentManager(), dialogClass.getSimpleName());

        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | NoSuchMethodException |
                InvocationTargetException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void checkActivationStatus() {
        // The trial end timestamp is compared in seconds, so the clock is divided by 1000 here and
        // the toast multiplies back by 1000.
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        if (BloodPressureDiary.isInstalledFromSamsungApps()) {
            // Once the clock reaches the end timestamp, the deactivated flag is set; initSideMenu
            // reads the same flag to add a purchase item.
            if (currentTimeInSeconds >= Preferences.getInstance().getTrialPeriodEndTimestamp()) {
                Preferences.getInstance().changeDeactivatedState(true);
            }
            if (!Preferences.getInstance().isPurchased() && Preferences.getInstance().isDeactivated()) {
                showTrialPeriodExpiredDialog();
            } else {
                //30 days = 30 * 24 hours * 60 min * 60 sec
                if (Preferences.getInstance().getTrialPeriodEndTimestamp() - currentTimeInSeconds < 30 * 24 * 60 * 60
                        && !Preferences.getInstance().isPurchased()) {
                    showToastWithTrialPeriodEndDate();
                }
            }
        }
    }

    private void showToastWithTrialPeriodEndDate() {
        // The timestamp is cast to long before the multiplication by 1000, so large second counts
        // do not overflow int arithmetic.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(BloodPressureDiary.getAppContext());
        Toast.makeText(this, getString(R.string.trial_period_will_expire_on,
                dateFormat.format(((long) Preferences.getInstance().getTrialPeriodEndTimestamp()) * 1000)),
                Toast.LENGTH_LONG).show();
    }

    private void initPurchaseManager() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data entry "inAppPurchaseManager" names a PurchaseManager with an
            // (Activity, Callbacks) constructor; this activity is passed as both arguments, so the
            // manager reports back through onPurchaseCommitted.
            Class<?> billingManagerClass = Class.forName(ai.metaData.getString("inAppPurchaseManager"));
            Constructor<?> billingManagerConstructor = billingManagerClass.getDeclaredConstructor(Activity.class,
                    PurchaseManager.Callbacks.class);
            purchaseManager = (PurchaseManager) billingManagerConstructor.newInstance(this, this);

        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | NoSuchMethodException |
                 InvocationTargetException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void showSynchronizationAgreement() {
        if (!Preferences.getInstance().wasAgreementDialogShown()) {
            SynchronizationAgreementDialog dialog = new SynchronizationAgreementDialog();
            dialog.show(getSupportFragmentManager(), null);
            // The flag is saved right after show, so the agreement appears at most once for as
            // long as the preference holds.
            Preferences.getInstance().saveAgreementDialogShown(true);
        }
    }

    private void setUpActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // List mode hosts the user switcher; onPrepareOptionsMenu switches to standard mode while
        // the drawer is open.
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    private void setupStartup(Bundle savedInstanceState) {
        // Only on a fresh start; after recreation, onRestoreInstanceState recovers the fragment
        // instead.
        if (savedInstanceState == null) {
            if (Preferences.getInstance().isFirstTime()) {
                setCurrentFragment(HelpFragment.class);
            } else {
                setCurrentFragment(BloodPressureFragment.class);
                showSynchronizationAgreement();
            }
            // The flag is kept by BloodPressureDiary and set by each dialog item when it shows, so
            // a dialog already shown blocks further ones.
            if (!BloodPressureDiary.getInfoDialogShownState()) {
                showInfoDialog();
            }
        }
    }

    public void usersChanged() {
        areUsersChanged = true;
    }

    private void setupContentResolverForYotaPhone() {
        // Redraws once now, then again on each change to either URI; the false argument means
        // changes to descendant URIs are not reported.
        if (BloodPressureDiary.isDeviceYotaPhone()) {
            BloodPressureDiary.redrawBackScreen(true);
            getContentResolver().registerContentObserver(BloodPressureDiaryContentProvider.getBloodPressureUri(), false,
                    new DataChangeListener());
            getContentResolver().registerContentObserver(BloodPressureDiaryContentProvider.getRemindersUri(), false,
                    new DataChangeListener());
        }
    }

    private class DataChangeListener extends ContentObserver {
        DataChangeListener() {
            // The Handler binds to the creating thread, so onChange runs on the main thread here.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            BloodPressureDiary.redrawBackScreen(true);
        }
    }

    protected void showInfoDialog() {
        initInfoDialogsSequence();
        int lastShown = Preferences.getInstance().getLastInfoDialogWasShown();
        // A stored index past the end, such as after the list shrinks or the last item showed,
        // restarts the rotation at 0.
        if (lastShown >= infoDialogsSequence.size()) {
            lastShown = 0;
        }

        // Items are tried in circular order from the stored index; for 3 items and lastShown 1,
        // the order is 1, 2, 0. The loop stops at the first item that sets the shared flag and
        // stores the index after it, so showing item 1 stores 2 for the next start.
        for (int i = 0; i < infoDialogsSequence.size(); i++) {
            infoDialogsSequence.get((lastShown + i) % infoDialogsSequence.size()).showInfoDialog();
            if (BloodPressureDiary.getInfoDialogShownState()) {
                Preferences.getInstance().changeLastInfoDialogWasShown(lastShown + i + 1);
                break;
            }
        }
    }

    private void handleReminderNotification() {
        // The extra is removed after use, so a later read of this intent object yields -1.
        int userID = getIntent().getIntExtra(REMINDER_NOTIFICATION_USER, -1);
        if (userID != -1) {
            Preferences.getInstance().setCurrentUser(userID);
            getIntent().removeExtra(REMINDER_NOTIFICATION_USER);
            setCurrentFragment(EditRecordFragment.class);
        }
    }

    private void initInfoDialogsSequence() {
        // Companion-app items come first and the translation invitation last, which fixes the
        // rotation order.
        infoDialogsSequence = new ArrayList<InfoDialogSequenceItem>();
        for (CompanionAppInfo app : companionAppsInfo) {
            infoDialogsSequence.add(createCompanionAppAdDialogItem(app));
        }
        infoDialogsSequence.add(inviteToTranslationDialogItem());
    }

    private InfoDialogSequenceItem createCompanionAppAdDialogItem(final CompanionAppInfo appInfo) {
        return new InfoDialogSequenceItem() {
            @Override
            public void showInfoDialog() {
                // Advertises a companion app only if its ad was not recorded as shown and its
                // package is not installed; setting the flag ends the loop in showInfoDialog.
                if (!Preferences.getInstance().isCompanionAppAdWasShown(appInfo.getId())
                        && !BloodPressureDiary.isPackageInstalled(appInfo.getPackageName())) {
                    CompanionAppAdDialog.createCompanionAppAdDialog(appInfo).show(
                            BloodPressureActivity.this.getSupportFragmentManager(), null);
                    BloodPressureDiary.setInfoDialogShownState(true);
                }
            }
        };
    }

    private InfoDialogSequenceItem inviteToTranslationDialogItem() {
        return new InfoDialogSequenceItem() {
            @Override
            public void showInfoDialog() {
                if (isNeedToShowInviteDialog()) {
                    new InviteToTranslationDialog().show(
                            BloodPressureActivity.this.getSupportFragmentManager(), InviteToTranslationDialog.class.getName());
                    BloodPressureDiary.setInfoDialogShownState(true);
                }
            }
        };
    }

    private boolean isNeedToShowInviteDialog() {
        String locale = BloodPressureDiary.getDeviceLocale();
        // A device locale in the ignore list, compared case-insensitively, never gets the
        // invitation.
        for (String ignoreLocale : getResources().getStringArray(R.array.translation_ignore_locales)) {
            if (ignoreLocale.equalsIgnoreCase(locale)) {
                return false;
            }
        }
        // Also requires the preference flag, at least 30 stored measurements, and 60 days since
        // the last showing: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms, beyond int range, hence
        // the long literal 60L.
        return Preferences.getInstance().isNeedShowInviteDialog()
                && new BloodPressureMeasurementDao().getMeasurementCount() >= 30
                && new Date().getTime() - Preferences.getInstance().getLastDateInviteDialogWasShown() >= 60L * 24 * 60 * 60 * 1000;
    }

    private void restoreCreatedFragment() {
        if (getSupportFragmentManager().getFragments() == null) {
            return;
        }

        // Only the fragment matching the saved name goes back into the cache; other screens are
        // created again on demand.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass().getSimpleName().equals(currentFragmentName)) {
                createdFragments.put(fragment.getClass().getSimpleName(), fragment);
                sendViewToGoogleAnalytics(fragment);
                break;
            }
        }
    }

    protected void initSideMenu() {
        drawerList.setDivider(getResources().getDrawable(android.R.drawable.divider_horizontal_dark));
        List<DrawerItem> drawerItems = DrawerItem.createDrawerItemsFromConfigXml();
        // The purchase item is appended only for an unpurchased, deactivated copy;
        // onPurchaseCommitted removes it again.
        if (!Preferences.getInstance().isPurchased() && Preferences.getInstance().isDeactivated()) {
            drawerItems.add(new DrawerItem(getResources().getString(R.string.buy_pro_features),
                    R.drawable.ic_action_purchase_pro, "BuyProFeatures", false));
        }
        // Companion apps are inserted at the top (CompanionAppInfo is usable as a DrawerItem). The
        // same list goes to the listener and the adapter, so click positions match the rows.
        drawerItems.addAll(0, companionAppsInfo);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this, drawerItems));
        drawerList.setAdapter(new DrawerItemsAdapter(this, drawerItems));

    }

    protected void initDrawerToggle() {
        drawerToggle = new NavigationDrawerToggle(this);
        // Registered as the drawer listener; onPostCreate then syncs its indicator once the
        // restored drawer state is known.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button so it opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // While the drawer is open, the user list is replaced by the plain app title.
        if (drawerLayout != null && isNavigationOpened()) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(BloodPressureDiary.getAppName());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean keyUp;
        // With the drawer open, keys go to the drawer. Otherwise Back on any screen except
        // BloodPressureFragment is consumed and mapped to a parent screen; on that screen it falls
        // through to the default handling.
        if (isNavigationOpened()) {
            keyUp = drawerLayout.onKeyUp(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !currentFragmentName.equals(BloodPressureFragment.class.getSimpleName())) {
            if (currentFragmentName.equals(RemindersEditFragment.class.getSimpleName())) {
                setCurrentFragment(RemindersFragment.class);
            } else if (currentFragmentName.equals(EditRecordFragment.class.getSimpleName())) {
                handleEditRecordFragmentBackButton(BloodPressureFragment.class);
            }
            else if (currentFragmentName.equals(HelpFragment.class.getSimpleName())) {
                setCurrentFragment(BloodPressureFragment.class);
                showSynchronizationAgreement();
            } else {
                setCurrentFragment(BloodPressureFragment.class);
            }
            keyUp = true;
        } else {
            keyUp = super.onKeyUp(keyCode, event);
        }
        return keyUp;
    }

    public String getCurrentFragmentName() {
        return currentFragmentName;
    }

    public void setCurrentFragment(Class fragmentClass, Bundle args) {
        // Asking for the screen already shown does nothing, and args are not applied in that case.
        if (!fragmentClass.getSimpleName().equals(currentFragmentName)) {
            Fragment activeFragment = createdFragments.get(fragmentClass.getSimpleName());
            if (activeFragment == null) {
                // The build-specific editor class is substituted only when an instance is first
                // created; it is cached under the same simple name.
                fragmentClass = changeEditFragmentByBuild(fragmentClass);
                activeFragment = makeFragmentByClass(fragmentClass);
                createdFragments.put(fragmentClass.getSimpleName(), activeFragment);
            }
            // Arguments are replaced on every switch, so the one-argument overload clears earlier
            // ones by passing null.
            activeFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, activeFragment).commit();
            currentFragmentName = fragmentClass.getSimpleName();
            ((DrawerItemsAdapter) drawerList.getAdapter()).setSelectionByFragmentTag(currentFragmentName);

            sendViewToGoogleAnalytics(activeFragment);
        }
    }

    private void sendViewToGoogleAnalytics(Fragment activeFragment) {
        // The home screen BloodPressureFragment is not reported as an analytics view.
        if (!activeFragment.getClass().getSimpleName().equals(BloodPressureFragment.class.getSimpleName())) {
            GoogleAnalyticsHelper.sendView(this, activeFragment.getClass().getName());
        }
    }

    protected void handleEditRecordFragmentBackButton(Class bloodPressureFragmentClass) {
        EditRecordFragment editRecordFragment = (EditRecordFragment) createdFragments.get(EditRecordFragment.class.getSimpleName());
        // When the values came from recognition, the three values are dropped from the arguments.
        // The camera screen is then started through the fragment, so its result, request code 3,
        // returns to that fragment.
        if (isNeedGoBackToCameraActivity(editRecordFragment)) {
            Intent intent = createIntentForCameraActivityAfterRefuse(editRecordFragment);
            editRecordFragment.getArguments().remove(getString(R.string.systolic));
            editRecordFragment.getArguments().remove(getString(R.string.diastolic));
            editRecordFragment.getArguments().remove(getString(R.string.pulse));
            editRecordFragment.startActivityForResult(intent, 3);
        } else {
            setCurrentFragment(bloodPressureFragmentClass);
        }
    }

    private boolean isNeedGoBackToCameraActivity(EditRecordFragment editRecordFragment) {
        // Requires free recognition attempts, an editor with arguments holding a systolic value,
        // and no "isRecognizedUsingSpeech" key, which marks values entered by voice.
        return BloodPressureDiary.areFreeRecognitionAttemptsAvailable()
                && editRecordFragment != null
                && editRecordFragment.getArguments() != null
                && editRecordFragment.getArguments().containsKey(getString(R.string.systolic))
                && !editRecordFragment.getArguments().containsKey("isRecognizedUsingSpeech");
    }

    private Intent createIntentForCameraActivityAfterRefuse(EditRecordFragment editRecordFragment) {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("errorReportDialog", true);
        // The recognized values are copied before handleEditRecordFragmentBackButton removes them
        // from the arguments.
        intent.putExtra("systolicKey", editRecordFragment.getArguments().getInt(getString(R.string.systolic)));
        intent.putExtra("diastolicKey", editRecordFragment.getArguments().getInt(getString(R.string.diastolic)));
        intent.putExtra("pulseKey", editRecordFragment.getArguments().getInt(getString(R.string.pulse)));
        return intent;
    }

    private Class changeEditFragmentByBuild(Class fragmentClass) {
        if (fragmentClass.equals(EditRecordFragment.class)) {
            try {
                // Build value 1 selects the lite class and 2 the pro class; any other value, or a
                // class not found, keeps the base EditRecordFragment.
                if (org.jalmeno.yar.bloodpressurediary.Build.getBuild(getApplicationContext()) == 1) {
                    fragmentClass = Class.forName(LITE_EDIT_RECORD_FRAGMENT);
                } else if (org.jalmeno.yar.bloodpressurediary.Build.getBuild(getApplicationContext()) == 2) {
                    fragmentClass = Class.forName(PRO_EDIT_RECORD_FRAGMENT);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return fragmentClass;
    }

    private Fragment makeFragmentByClass(Class fragmentClass) {
        // If reflective creation fails, an empty Fragment is returned, so the caller always gets a
        // non-null instance to cache; creation needs an accessible no-argument constructor.
        Fragment activeFragment = new Fragment();
        try {
            activeFragment = (Fragment) fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return activeFragment;
    }

    public void setCurrentFragment(Class fragmentClass) {
        setCurrentFragment(fragmentClass, null);
    }

    public void selectBloodPressureFragmentTab(String fragmentName) {
        // The cached BloodPressureFragment is used only while it is the current screen, so the
        // cast target exists.
        if (BloodPressureFragment.class.getSimpleName().equals(currentFragmentName)) {
            ((BloodPressureFragment) createdFragments.get(BloodPressureFragment.class.getSimpleName())).setCurrentPagerItemByFragmentName(fragmentName);
        }
    }

    public int getCurrentBloodPressureFragmentTabIndex() {
        // Returns 0 when the home screen is not showing.
        return BloodPressureFragment.class.getSimpleName().equals(currentFragmentName)
                ? ((BloodPressureFragment) createdFragments.get(BloodPressureFragment.class.getSimpleName())).getCurrentTab()
                : 0;
    }

    public void updateCurrentFragment() {
        // instanceof is false for a missing entry, so an uncached or non-Updatable screen is
        // skipped.
        if (createdFragments.get(currentFragmentName) instanceof Updatable) {
           ((Updatable) createdFragments.get(currentFragmentName)).update();
        }
    }

    public boolean isNavigationOpened() {
        return drawerLayout.isDrawerOpen(drawerList);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger-up events while the editor is showing are offered to it; if it returns true,
        // the event is consumed before reaching any view.
        if (ev.getAction() == MotionEvent.ACTION_UP
                && currentFragmentName.equals(EditRecordFragment.class.getSimpleName())
                && ((EditRecordFragment) createdFragments.get(EditRecordFragment.class.getSimpleName())).dispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CURRENT_FRAGMENT_TAG, currentFragmentName);

        // getSelection may be null, in which case no key is written and restore falls back to -1.
        Integer drawerSelection = ((DrawerItemsAdapter) drawerList.getAdapter()).getSelection();
        if (drawerSelection != null) {
            outState.putInt(SELECTED_DRAWER_ITEM, drawerSelection);
        }

        // Runs after super has saved state, so later fragment transactions still proceed.
        invokeFragmentManagerNoteStateNotSaved();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // The name is read before the cache is refilled, because restoreCreatedFragment matches
        // fragments against it.
        currentFragmentName = state.getString(CURRENT_FRAGMENT_TAG);
        ((DrawerItemsAdapter) drawerList.getAdapter()).setSelection(state.getInt(SELECTED_DRAWER_ITEM, -1));

        // Refilling from the fragments the framework recreated lets setCurrentFragment reuse that
        // instance instead of building a new one.
        if (createdFragments.isEmpty()) {
            restoreCreatedFragment();
        }
        super.onRestoreInstanceState(state);
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        // Clears the saved-state flag of the Activity's fragment manager via reflection
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        try {
            Class classToInvestigate = this.getClass();
            do {
                // getDeclaredField sees only fields declared by one class, so the walk climbs to
                // the superclass named Activity, where "mFragments" is expected.
                classToInvestigate = classToInvestigate.getSuperclass();
            } while (!"Activity".equals(classToInvestigate.getSimpleName()));
            Field fragmentMgrField = classToInvestigate
                .getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            callMethod(fragmentMgr, "noteStateNotSaved");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void callMethod(Object object, String methodName)
            throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException {
        Class<?> c = object.getClass();
        // getDeclaredMethod finds only methods declared on the object's own runtime class, not
        // inherited ones.
        Method method = c.getDeclaredMethod(methodName);
        method.invoke(object);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counted on every resume, including returns from dialogs or other activities.
        Preferences.getInstance().increaseNumberOfMainActivityStarts();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Paired with closeSession in onStop under the same API check, so each opened session
            // is closed.
            AdWow.getInstance().openSession(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AdWow.getInstance().closeSession(null);
        }
    }

    public void updateUsersList() {
        // Refreshes only in list mode, i.e. while the drawer is closed, and only after
        // usersChanged; the flag is cleared so later calls skip the work.
        if (getSupportActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST && areUsersChanged) {
            usersList.update();
            areUsersChanged = false;
        }
    }

    public void updatePreferenceFragment() {
        // The preferences screen is refreshed only if it was created before.
        if (createdFragments.get(PreferenceFragment.class.getSimpleName()) != null) {
            ((PreferenceFragment) createdFragments.get(PreferenceFragment.class.getSimpleName())).updatePreferencesViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (purchaseManager != null) {
            // Every result is forwarded, and the purchase manager decides by request code whether
            // it is its own.
            purchaseManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (purchaseManager != null) {
            // Disposed before super.onDestroy while the activity is still valid.
            purchaseManager.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPurchaseCommitted() {
        ((DrawerItemsAdapter) drawerList.getAdapter()).removeBuyProFeaturesItem();
        updateCurrentFragment();
    }

    public void showInAppBillingDialog() {
        // Delegates to the purchase manager built in initPurchaseManager.
        purchaseManager.startPurchase();
    }

    /**
     * The purchase manager sells one package, so every package type starts the same purchase.
     */
    public void showInAppBillingDialog(PackageTypeEnum packageType) {
        showInAppBillingDialog();
    }

    public void openSetupAccountPreferences() {
        Bundle args = new Bundle();
        // Opens the preferences screen with the "openAccountPref" flag in its arguments.
        args.putBoolean("openAccountPref", true);
        setCurrentFragment(PreferenceFragment.class, args);
    }

    /**
     * Each implementation decides on its own whether to show, and sets BloodPressureDiary's shown
     * flag when it does, which ends the rotation in showInfoDialog.
     */
    protected interface InfoDialogSequenceItem {
        void showInfoDialog();
    }
}
