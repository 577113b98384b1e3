/*
 * Builds the settings screen from the preferences XML resource, fills each widget from the
 * Preferences singleton, and writes the user's changes back with any side effects. onCreate runs
 * the setup steps in a fixed order: initPreferences looks up the widget fields that
 * setupPreferences then uses. Edits arrive through onPreferenceChange, which branches on the
 * preference key. Deleting all records goes through a confirmation dialog whose result comes back
 * to onActivityResult. A SharedPreferences listener turns manual sync on or off as the refresh
 * token changes, and the ad lifecycle follows onResume, onPause and onDestroyView when advertising
 * is shown.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.speech.SpeechRecognizer;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.apache.commons.lang.ArrayUtils;
import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.advertising.AdViewManager;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.dialog.DeleteAllRecordsDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.MeasurementReceivingHintDialog;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.ContextDataDao;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.service.AlarmManagerBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStarter;
import org.jalmeno.yar.bloodpressurediary.util.DeviceType;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.ui.AgreementDialog;
import org.jalmeno.yar.mddsynclib.ui.SynchronizationPreferenceCategory;

/**
 * The fragment is its own click, change and shared-preference listener, so each widget is wired by
 * passing this, and one callback per kind branches on the preference key.
 */
public class PreferenceFragment extends com.github.machinarius.preferencefragment.PreferenceFragment implements Preference.OnPreferenceClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
                                                                                                               Preference.OnPreferenceChangeListener {

    /**
     * Created in onCreate; used to enable the delete entry only when measurements exist, and to
     * delete them after confirmation.
     */
    private BloodPressureMeasurementDao measurementDao;
    private ContextDataDao contextDataDao;
    /**
     * These widget fields stay null until initPreferences runs, so setupPreferences must come
     * after it.
     */
    private Preference deleteAllRecordsPref;
    private CheckBoxPreference groupRecordsPreference;
    private CheckBoxPreference sendUsageStatistic;

    /**
     * Request code given to the delete dialog as its target request code and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_DELETE_ALL_RECORDS = 0;
    /**
     * Removed from both monitor arrays only after the optional cut to five entries; index 4 lies
     * inside those five, so it removes the same fifth entry either way. A 7-entry array becomes 6
     * on newer systems, or 5 then 4 on older ones.
     */
    private static final int NFC_PREF_INDEX = 4;

    /**
     * Argument key that makes onResume open the account subscreen once and then drop the key.
     */
    public static final String OPEN_ON_ACCOUNT_PREFERENCES = "openAccountPref";
    private SynchronizationPreferenceCategory synchronizationPrefCategory;
    private ListPreference chooseBPMonitorPreference;
    /**
     * List position passed to the preference screen's onItemClick to simulate tapping the account
     * entry.
     */
    private static final int ACCOUNT_PREFERENCES_SCREEN_POSITION = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.preferences_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        measurementDao = new BloodPressureMeasurementDao();
        contextDataDao = new ContextDataDao();

        // Must come before every findPreference call below, which would otherwise return null.
        addPreferencesFromResource(R.xml.preferences);

        initPreferences();
        setupPreferences();
        initProPreferences();
        initEInkPreferences();
        // Runs last, so the synchronization category is appended after all the XML-defined
        // entries.
        setupSynchronizationPreferences();
    }

    private void setupSynchronizationPreferences() {
        // Takes element 0 of the synchronizer's data sources, so at least one data source must
        // exist when this screen is built.
        synchronizationPrefCategory = new SynchronizationPreferenceCategory(getActivity(),
                ObjectGraphService.getObjectGraph(getActivity().getApplicationContext()).get(MDDSynchronizer.class).getDataSources()[0]);
        getPreferenceScreen().addPreference(synchronizationPrefCategory);
        // Manual sync is enabled only while a refresh token is stored. The synchronizer keeps the
        // token in the database, so this is read again when the page is built.
        synchronizationPrefCategory.setManualSyncPreferenceEnabled(Preferences.getInstance().getSynchronizationRefreshToken() != null);
        // Lets onSharedPreferenceChanged react when the stored refresh token changes while this
        // screen is open.
        Preferences.getInstance().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Returning false leaves the click unconsumed, so the account subscreen still opens; the
        // agreement dialog is shown on top of it only while the user has not agreed.
        findPreference("accountSetup").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!Preferences.getInstance().isUserAgreedForSynchronization()) {
                    showAgreementDialog();
                }

                return false;
            }
        });
    }

    private void showAgreementDialog() {
        PreferencesAgreementDialog dialog = new PreferencesAgreementDialog();
        // Setting the target fragment lets the dialog reach this fragment's accountSetup screen
        // through getTargetFragment when the user declines.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);
    }

    /////////////// CALLBACKS ////////////////////////////////////////////////////

    // callback, listens to synchronization preference changes
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any other key is ignored; only a change to the refresh token can enable or disable
        // manual sync.
        if (key.equals("refreshToken")) {
            synchronizationPrefCategory.setManualSyncPreferenceEnabled(
                    Preferences.getInstance().getSynchronizationRefreshToken() != null);
        }
    }

    /////////// SETUP ////////////////////////////////////////////////////////

    // callback
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because the host activity has finished creating, so
        // its support action bar exists.
        initActionBar();

        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().manageAd(this);
        }
    }

    protected void initActionBar() {
        // Requires the host activity to be an AppCompatActivity that has a support action bar.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // List navigation mode shows a drop-down in the action bar in place of the hidden title.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    private void initPreferences() {
        // The casts require the XML to declare these keys with matching widget types; a different
        // type throws ClassCastException.
        chooseBPMonitorPreference = (ListPreference) findPreference("chooseBPMonitor");
        deleteAllRecordsPref = findPreference("deleteAllRecordsPref");
        groupRecordsPreference = (CheckBoxPreference) findPreference("isGroupRecords");
        sendUsageStatistic = (CheckBoxPreference) findPreference("sendUsageStatistic");
    }

    private void setupPreferences() {
        setupChooseBPMonitorPreference();

        // Enabled only while any measurement exists; onActivityResult disables it after a
        // deletion, and updatePreferencesViews checks again.
        deleteAllRecordsPref.setEnabled(measurementDao.isMeasurementsExist());
        deleteAllRecordsPref.setOnPreferenceClickListener(this);

        groupRecordsPreference.setOnPreferenceChangeListener(this);
        // Setting the checked state from code does not call the change listener, so loading the
        // stored value here sends no analytics event and writes nothing.
        groupRecordsPreference.setChecked(Preferences.getInstance().isRecordGroupingEnabled());

        sendUsageStatistic.setOnPreferenceChangeListener(this);
        sendUsageStatistic.setChecked(Preferences.getInstance().isStatisticSendingEnabled());

        initCameraUsingPreference();
        initShowSpeechRecognitionButtonPreference();
    }

    private void setupChooseBPMonitorPreference() {
        // The String arrays from resources can be cast to CharSequence[] because Java arrays are
        // covariant.
        CharSequence[] entries = (CharSequence[])getResources().getStringArray(R.array.bp_monitor_entries);
        CharSequence[] entryValues = (CharSequence[])getResources().getStringArray(R.array.bp_monitor_entry_values);
        // Below API level 18 only the first five monitor choices are kept; subarray's end index is
        // exclusive, so indices 0 to 4 remain.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            entries = (CharSequence[]) ArrayUtils.subarray(entries, 0, 5);
            entries = (CharSequence[])entries;
            entryValues = (CharSequence[]) ArrayUtils.subarray(entryValues, 0, 5);
            entryValues = (CharSequence[])entryValues;
        }

        // The NFC choice is dropped when the device lacks NFC hardware or the app is not
        // purchased. Both arrays are changed in the same way so each entry stays paired with its
        // value.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC) || !Preferences.getInstance().isPurchased()) {
            entries = (CharSequence[]) ArrayUtils.remove(entries, NFC_PREF_INDEX);
            entries = (CharSequence[])entries;
            entryValues = (CharSequence[]) ArrayUtils.remove(entryValues, NFC_PREF_INDEX);
            entryValues = (CharSequence[])entryValues;
        }

        chooseBPMonitorPreference.setEntries(entries);
        chooseBPMonitorPreference.setEntryValues(entryValues);
        String chosenBPMonitorEntryValue = Preferences.getInstance().getChosenBPMonitorEntryValue();
        // The stored choice is applied after the lists are trimmed, so the selection is matched
        // against only the remaining values.
        chooseBPMonitorPreference.setValue(chosenBPMonitorEntryValue);
        chooseBPMonitorPreference.setOnPreferenceChangeListener(this);
    }

    // callback: responds to special preferences' click
    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean wasProcessed = false;

        // matches treats its argument as a regular expression; these keys have only letters, so it
        // acts as an exact comparison.
        if (preference.getKey().matches("deleteAllRecordsPref")) {
            DeleteAllRecordsDialog dialog = new DeleteAllRecordsDialog();
            dialog.setTargetFragment(this, REQUEST_DELETE_ALL_RECORDS);
            // Returning true marks the click as handled; the deletion itself waits for RESULT_OK
            // in onActivityResult.
            dialog.show(getFragmentManager(), DeleteAllRecordsDialog.class.getName());
            wasProcessed = true;
        }

        return wasProcessed;
    }

    // callback: responds to preferences changes
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // The analytics event is sent for every change, including keys that no branch below
        // handles.
        GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "preference: " + preference.getKey(), "changed", newValue.toString());
        // Stays false for unhandled keys, and returning false makes the widget reject the new
        // value, so it is neither shown nor stored.
        boolean wasProcessed = false;
        if (key.matches("isGroupRecords")) {
            // Checkbox preferences deliver their new state as a Boolean.
            Preferences.getInstance().setRecordGroupingEnabled((Boolean) newValue);
            wasProcessed = true;
        } else if (key.matches("sendUsageStatistic")) {
            Preferences.getInstance().setStatisticSendingEnabled((Boolean) newValue);
            wasProcessed = true;
        } else if (key.equals("isUsageCamera")) {
            Preferences.getInstance().changeCameraUsing((Boolean) newValue);
            wasProcessed = true;
        } else if (key.matches("isShownSpeechRecognitionButton")) {
            Preferences.getInstance().changeSpeechRecognitionButtonVisibility((Boolean) newValue);
            wasProcessed = true;
        } else if (key.matches("isVibrationNotification")) {
            Preferences.getInstance().changeVibrationNotification((Boolean) newValue);
            // Besides storing it, the vibration setting is pushed to the alarm receiver so later
            // notifications pick it up.
            AlarmManagerBroadcastReceiver.setVibration((Boolean) newValue);
            wasProcessed = true;
        } else if (key.equals("useEInkScreen")) {
            Preferences.getInstance().changeUseEInkScreen((Boolean) newValue);
            changeUseEInkScreen((Boolean) newValue);
            wasProcessed = true;
        } else if (key.equals("whenToShowReminder")) {
            // An EditTextPreference delivers text; "15" becomes 15, while text that is not a
            // number makes parseInt throw NumberFormatException.
            int minutes = Integer.parseInt((String)newValue);
            // The back screen is redrawn with the new lead time before that time is saved.
            updateBackScreen(minutes);

            Preferences.getInstance().saveNotificationTriggerMinutesBeforeReminder(minutes);
            wasProcessed = true;
        } else if (key.equals("chooseBPMonitor")) {
            String chosenBPMonitorEntryValue = (String)newValue;
            Preferences.getInstance().saveChosenBPMonitorEntryValue(chosenBPMonitorEntryValue);
            // The choice is always saved, but the background service mode changes only when the
            // app is purchased or not deactivated.
            if (Preferences.getInstance().isPurchased() || !Preferences.getInstance().isDeactivated()) {
                changeServiceMode(DeviceType.convertFromPreferenceEntryValue(chosenBPMonitorEntryValue));
            }
            wasProcessed = true;
        }
        return wasProcessed;
    }

    // callback
    @Override
    public void onResume() {
        super.onResume();
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().resumeAd(this);
        }
        if (getArguments() != null && getArguments().containsKey(OPEN_ON_ACCOUNT_PREFERENCES)) {
            // The argument is removed right after the simulated click, so coming back to this
            // screen does not open the account subscreen again.
            getPreferenceScreen().onItemClick(null, null, ACCOUNT_PREFERENCES_SCREEN_POSITION, 0);
            getArguments().remove(OPEN_ON_ACCOUNT_PREFERENCES);
        }
    }

    // callback
    @Override
    public void onPause() {
        // The ad is paused before super.onPause, while onDestroyView destroys it after
        // super.onDestroyView.
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().pauseAd(this);
        }
        super.onPause();
    }

    // callback
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().destroyAd(this);
        }
    }

    // response for the dialogs' button click
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled dialogs produce no action; only RESULT_OK with the delete request code clears
        // the data.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DELETE_ALL_RECORDS:
                    // Measurements and their context data are deleted together, then the entry is
                    // disabled because nothing remains to delete.
                    measurementDao.deleteAllBloodPressureMeasurements();
                    contextDataDao.deleteAllContextData();
                    findPreference("deleteAllRecordsPref").setEnabled(false);
                    BloodPressureDiary.synchronize(3);
                    break;
            }
        }
    }

    /////////// HELPER METHODS /////////////////////////////////////////////////////////

    private void initCameraUsingPreference() {
        CheckBoxPreference cameraUsingPreference = (CheckBoxPreference) findPreference("isUsageCamera");
        // Without a camera the stored setting is forced to false and the checkbox is removed, so
        // it never gets a listener.
        if (BloodPressureDiary.hasCamera()) {
            cameraUsingPreference.setOnPreferenceChangeListener(this);
            cameraUsingPreference.setChecked(Preferences.getInstance().isUsageCameraChecked());
        } else {
            Preferences.getInstance().changeCameraUsing(false);
            PreferenceCategory mCategory = (PreferenceCategory) findPreference("generalCategory");
            mCategory.removePreference(cameraUsingPreference);
        }
    }

    private void initShowSpeechRecognitionButtonPreference() {
        CheckBoxPreference preference = (CheckBoxPreference) findPreference("isShownSpeechRecognitionButton");
        // Follows the same pattern as the camera option: hidden and stored as false when speech
        // recognition is unavailable.
        if (SpeechRecognizer.isRecognitionAvailable(getActivity())) {
            preference.setOnPreferenceChangeListener(this);
            preference.setChecked(Preferences.getInstance().isShownSpeechRecognitionButton());
        } else {
            Preferences.getInstance().changeSpeechRecognitionButtonVisibility(false);
            PreferenceCategory mCategory = (PreferenceCategory) findPreference("generalCategory");
            mCategory.removePreference(preference);
        }
    }

    /**
     * Runs both in onCreate and in updatePreferencesViews, so the vibration checkbox is reloaded
     * from storage each time.
     */
    private void initProPreferences() {
        CheckBoxPreference vibrationNotificationPreference = (CheckBoxPreference) findPreference("isVibrationNotification");
        vibrationNotificationPreference.setOnPreferenceChangeListener(this);
        vibrationNotificationPreference.setChecked(Preferences.getInstance().isVibrationNotificationChecked());
    }

    private void initEInkPreferences() {
        // The e-ink settings are set up only when isDeviceYotaPhone returns true; otherwise the
        // whole eInkCategory is removed from the screen.
        if (BloodPressureDiary.isDeviceYotaPhone()) {
            CheckBoxPreference useEInkScreenPreference = (CheckBoxPreference) findPreference("useEInkScreen");
            EditTextPreference whenToShowReminderPreference = (EditTextPreference) findPreference("whenToShowReminder");

            useEInkScreenPreference.setChecked(Preferences.getInstance().useEInkScreen());
            useEInkScreenPreference.setOnPreferenceChangeListener(this);

            // The stored minute count is shown as text because this is an EditTextPreference.
            whenToShowReminderPreference.setText(String.valueOf(Preferences.getInstance().getNotificationTriggerMinutesBeforeReminder()));
            whenToShowReminderPreference.setOnPreferenceChangeListener(this);
        } else {
            getPreferenceScreen().removePreference(findPreference("eInkCategory"));
        }
    }

    /**
     * Public refresh that reloads the stored values into the general and vibration widgets and
     * sets their listeners again.
     */
    public void updatePreferencesViews() {
        setupPreferences();
        initProPreferences();
    }

    private void updateBackScreen(int minutes) {
        // Reminders are kept by the current version's DAO; looking one up by id needs no user.
        RemindersDao dao = new DatabaseHelper(getActivity()).createRemindersDao(null);
        // The reminder shown on the back screen is found by the id kept in Preferences; if none
        // matches, nothing is redrawn.
        Reminder currentReminder = dao.retrieveReminderById(Preferences.getInstance().getBackScreenReminderId().intValue());
        if (currentReminder != null) {
            long triggerTimeInMillis = new AlarmBroadcastReceiver().calculateReminderTriggerTimeInMillis(currentReminder);
            boolean isInFuture = true;
            // The notification point is the reminder's trigger time minus the lead time: 15
            // minutes gives 15 * 60 * 1000 = 900000 ms. If that point is now or already past, the
            // back screen is redrawn as not in the future.
            if ((triggerTimeInMillis - minutes * 60 * 1000) <= System.currentTimeMillis()) {
                isInFuture = false;
            }
            BloodPressureDiary.redrawBackScreen(isInFuture);
        }
    }

    private void changeUseEInkScreen(boolean useEInkScreen) {
        if (useEInkScreen) {
            // Turning the e-ink screen on redraws it at once; turning it off stops drawing on it.
            BloodPressureDiary.redrawBackScreen(true);
        } else {
            BloodPressureDiary.stopDrawingOnTheBackScreen();
        }
    }

    private void changeServiceMode(DeviceType chosenBPMonitorType) {
        String mode;
        // don't have to track measurements if type of monitor is simple
        if (chosenBPMonitorType == DeviceType.SIMPLE_DEVICE) {
            // The mode name is sent as the "stateName" extra to ServiceStarter, which is started
            // with startActivity.
            mode = "inactiveState";
        } else {
            // The receiving hint is shown for every non-simple monitor except NFC, and only while
            // Preferences says it still needs showing.
            if (chosenBPMonitorType != DeviceType.NFC_DEVICE && Preferences.getInstance().isNeedToShowMeasurementReceivingHint()) {
                new MeasurementReceivingHintDialog().show(getFragmentManager(), MeasurementReceivingHintDialog.class.getName());
            }
            mode = "receivingState";
        }
        Intent intent = new Intent(getActivity(), ServiceStarter.class);
        intent.putExtra("stateName", mode);
        startActivity(intent);
    }

    /**
     * Declared public static so the fragment manager can recreate it without an instance of the
     * outer fragment.
     */
    public static class PreferencesAgreementDialog extends AgreementDialog {
        @Override
        protected DataSource getDataSource() {
            return null;
        }

        @Override
        protected void saveUserAgreedForSynchronization(boolean isAgreed) {
            // When the user declines, the account subscreen opened by the same click is closed;
            // this relies on the target fragment set in showAgreementDialog.
            Preferences.getInstance().saveUserAgreedForSynchronization(isAgreed);
            com.github.machinarius.preferencefragment.PreferenceFragment fragment =
                    (com.github.machinarius.preferencefragment.PreferenceFragment)getTargetFragment();
            if (!isAgreed) {
                ((PreferenceScreen)fragment.findPreference("accountSetup")).getDialog().dismiss();
            }
        }

        @Override
        protected void showAccountSetupScreen() {}

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The dialog is recorded as shown on every dismissal, whether the user agreed or not.
            Preferences.getInstance().saveAgreementDialogShown(true);
            super.onDismiss(dialog);
        }

        @Override
        protected void onAgree() {}
    }
}
