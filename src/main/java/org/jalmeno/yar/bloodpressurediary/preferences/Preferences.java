/*
 * Central access to settings through a lazily created singleton. App-wide values are read and
 * written directly in the default SharedPreferences of the application context. Per-user values go
 * through getUserValue and putUserValue, which address table rows by setting name and current user
 * id via the content provider, or fall back to user-prefixed SharedPreferences keys when no
 * provider URI is available. Every write commits synchronously. Only the monitor choice notifies
 * the registered pro listeners, and the pro service state depends on an adapter set from outside.
 */
package org.jalmeno.yar.bloodpressurediary.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService.BackScreenState;
import org.jalmeno.yar.bloodpressurediary.service.ServiceState;
import org.jalmeno.yar.bloodpressurediary.util.DeviceType;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * Settings of the older version. Values of the whole app live in the default SharedPreferences
 * (the ones the preference screens write); values of a user (grouping, statistics and export
 * choices, recognition, norms) live in the "preferences" table under the current user's id, the
 * table that the V3 migration fills from the SharedPreferences.
 */
public class Preferences {

    /**
     * These strings are both SharedPreferences keys and values of the preferences table's name
     * column. Renaming one leaves values saved under the old name unread.
     */
    private static final String KEY_FIRST_TIME = "first_time";
    private static final String KEY_FIRST_TIME_PLOT_PAGE = "first_time_plot_page";
    private static final String KEY_CURRENT_USER = "currentUser";
    private static final String KEY_LAST_PAGE = "lastPage";
    private static final String KEY_GROUP_RECORDS = "isGroupRecords";
    private static final String KEY_MEASUREMENT_RECEIVING = "isMeasurementReceivingEnabled";
    private static final String KEY_MAX_MEASUREMENTS_TO_VIEW = "maxMeasurementsNumberToView";
    private static final String KEY_USAGE_CAMERA = "isUsageCamera";
    private static final String KEY_STATISTIC_PERIOD_START = "statisticPeriodStartDate";
    private static final String KEY_STATISTIC_PERIOD_END = "statisticPeriodEndDate";
    private static final String KEY_STATISTIC_PERIOD_SPINNER = "statisticPeriodSpinner";
    private static final String KEY_EXPORT_PERIOD_SPINNER = "exportPeriodSpinner";
    private static final String KEY_EXPORT_TYPE_SPINNER = "exportTypeSpinner";
    private static final String KEY_FREE_RECOGNITION_COUNT = "freeRecognitionCount";
    private static final String KEY_SHOW_RECOGNITION_HINT = "showRecognitionHint";
    private static final String KEY_ERROR_REPORT_DIALOG = "showErrorReportDialog";
    private static final String KEY_SPEECH_RECOGNITION_BUTTON = "isShownSpeechRecognitionButton";
    private static final String KEY_MEASUREMENT_RECEIVING_HINT = "showMeasurementReceivingHint";
    private static final String KEY_STATISTIC_SENDING = "sendUsageStatistic";
    private static final String KEY_VIBRATION = "isVibrationNotification";
    private static final String KEY_E_INK_SCREEN = "useEInkScreen";
    private static final String KEY_NOTIFICATION_TRIGGER_MINUTES = "notificationTriggerMinutes";
    private static final String KEY_BACK_SCREEN_STATE = "backScreenState";
    private static final String KEY_BACK_SCREEN_REMINDER_ID = "backScreenReminderId";
    private static final String KEY_CHOSEN_BP_MONITOR = "chooseBPMonitor";
    private static final String KEY_PURCHASED = "isPurchased";
    private static final String KEY_MEDICATION_PURCHASED = "isMedicationPurchased";
    private static final String KEY_DEACTIVATED = "isDeactivated";
    private static final String KEY_TRIAL_PERIOD_END = "trialPeriodEndTimestamp";
    private static final String KEY_AGREEMENT_DIALOG_SHOWN = "agreementDialogShown";
    private static final String KEY_USER_AGREED_FOR_SYNCHRONIZATION = "userAgreedForSynchronization";
    private static final String KEY_REFRESH_TOKEN = "refreshToken";
    private static final String KEY_ACCOUNT_LOGIN = "accountLogin";
    private static final String KEY_AUTHORIZATION_TYPE = "authorizationType";
    private static final String KEY_SYNCHRONIZATION_SEQUENCE = "synchronizationSequence";
    private static final String KEY_BLOOD_PRESSURE_SEQUENCE = "bloodPressureSynchronizationSequence";
    private static final String KEY_MEDICATION_SEQUENCE = "medicationSynchronizationSequence";
    private static final String KEY_SCHEDULE_SEQUENCE = "scheduleSynchronizationSequence";
    private static final String KEY_CONTEXT_DATA_SEQUENCE = "contextDataSynchronizationSequence";
    private static final String KEY_RECORDS_SINCE_ADWOW_AD = "recordsSinceLastAdwowAdShow";
    private static final String KEY_MAIN_ACTIVITY_STARTS = "numberOfMainActivityStarts";
    private static final String KEY_LAST_INFO_DIALOG = "lastInfoDialogWasShown";
    private static final String KEY_NEED_SHOW_INVITE_DIALOG = "needShowInviteDialog";
    private static final String KEY_LAST_DATE_INVITE_DIALOG = "lastDateInviteDialogWasShown";
    /**
     * Joined with an app id so each companion app gets its own flag; for example, id "abc" gives
     * "companionAppAdWasShown_abc".
     */
    private static final String KEY_COMPANION_APP_AD_PREFIX = "companionAppAdWasShown_";

    /** Default user: the first row of the users table. */
    private static final int DEFAULT_USER = 1;
    /**
     * Minutes before a reminder, used until the user saves another value.
     */
    private static final int DEFAULT_NOTIFICATION_TRIGGER_MINUTES = 15;
    /**
     * Fallback for the old edit screen's measurement limit.
     */
    private static final int DEFAULT_MAX_MEASUREMENTS_TO_VIEW = 100;
    /**
     * Thirty days in seconds: 30 × 24 × 60 × 60 = 2,592,000.
     */
    private static final long TRIAL_PERIOD_SECONDS = 30L * 24 * 60 * 60;

    /**
     * Columns of the preferences table used by getUserValue and putUserValue.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_VALUE = "value";
    private static final String COLUMN_USER_ID = "user_id";

    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * its listeners and adapter.
     */
    private static Preferences instance;

    /**
     * Set from outside; while it is null, getPreviousServiceState reports INACTIVE.
     */
    private ProPreferencesAdapter preferencesAdapter;
    /**
     * Notified in registration order; a listener registered twice is kept only once.
     */
    private final List<OnProPreferenceChangeListener> proPreferenceChangeListeners =
            new ArrayList<OnProPreferenceChangeListener>();

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private Preferences() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Uses the application context, so it works from services and other code that has no activity.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(BloodPressureDiary.getAppContext());
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns an uncommitted editor; the caller must commit or apply it.
     */
    public SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public void setPreferencesAdapter(ProPreferencesAdapter preferencesAdapter) {
        this.preferencesAdapter = preferencesAdapter;
    }

    /**
     * contains uses equals, so registering the same listener twice still yields one notification
     * per change.
     */
    public void registerOnProPreferenceChangeListener(OnProPreferenceChangeListener listener) {
        if (!proPreferenceChangeListeners.contains(listener)) {
            proPreferenceChangeListeners.add(listener);
        }
    }

    private void notifyProPreferenceChanged(String key) {
        // Iterates over a copy, so a listener that registers another listener during its callback
        // cannot break the loop with a ConcurrentModificationException.
        for (OnProPreferenceChangeListener listener : new ArrayList<OnProPreferenceChangeListener>(proPreferenceChangeListeners)) {
            listener.onProPreferenceChanged(key);
        }
    }

    // ---------------------------------------------------------------- start, pages, users

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install counts as a first start until setFirstTime(false)
        // is called.
        return getSharedPreferences().getBoolean(KEY_FIRST_TIME, true);
    }

    public boolean isFirstTime(Context context) {
        // Reads the same key through the given context instead of the application context.
        return getSharedPreferences(context).getBoolean(KEY_FIRST_TIME, true);
    }

    public void setFirstTime(boolean firstTime) {
        putBoolean(KEY_FIRST_TIME, firstTime);
    }

    public boolean isFirstTimePlotPage() {
        // Stored per user, so each user sees the plot page introduction once. When no row exists,
        // the default text "true" parses to true.
        return Boolean.parseBoolean(getUserValue(KEY_FIRST_TIME_PLOT_PAGE, "true"));
    }

    public void setFirstTimePlotPage(boolean firstTime) {
        putUserValue(KEY_FIRST_TIME_PLOT_PAGE, String.valueOf(firstTime));
    }

    public int getCurrentUser() {
        // Falls back to user 1 when nothing has been chosen. Every per-user read and write uses
        // this id.
        return getSharedPreferences().getInt(KEY_CURRENT_USER, DEFAULT_USER);
    }

    public void setCurrentUser(int userId) {
        // Committed synchronously, so per-user calls made right after a switch already address the
        // new user.
        getSharedPreferences().edit().putInt(KEY_CURRENT_USER, userId).commit();
    }

    public int getLastPage() {
        // Index of the last open page; 0 when unset.
        return getSharedPreferences().getInt(KEY_LAST_PAGE, 0);
    }

    public void setLastPage(int page) {
        getSharedPreferences().edit().putInt(KEY_LAST_PAGE, page).commit();
    }

    public void increaseNumberOfMainActivityStarts() {
        // Reads, adds one and writes back. Counting starts from 0, so the first call stores 1.
        getSharedPreferences().edit()
                .putInt(KEY_MAIN_ACTIVITY_STARTS, getSharedPreferences().getInt(KEY_MAIN_ACTIVITY_STARTS, 0) + 1)
                .commit();
    }

    // ---------------------------------------------------------------- settings of a user

    public boolean isRecordGroupingEnabled() {
        // Grouping is on by default. The stored text goes through Boolean.parseBoolean, so any
        // text other than "true" (ignoring case) reads as false.
        return Boolean.parseBoolean(getUserValue(KEY_GROUP_RECORDS, "true"));
    }

    public void setRecordGroupingEnabled(boolean enabled) {
        putUserValue(KEY_GROUP_RECORDS, String.valueOf(enabled));
    }

    /**
     * How many of the newest measurements the old edit screen looks at.
     */
    public int getMaxMeasurementsNumberToView(Context context) {
        // Read from SharedPreferences rather than the per-user table, so all users share this
        // value; it is 100 when unset.
        return getSharedPreferences(context).getInt(KEY_MAX_MEASUREMENTS_TO_VIEW, DEFAULT_MAX_MEASUREMENTS_TO_VIEW);
    }

    public boolean isUsageCameraChecked() {
        return Boolean.parseBoolean(getUserValue(KEY_USAGE_CAMERA, "false"));
    }

    public void changeCameraUsing(boolean isUsed) {
        putUserValue(KEY_USAGE_CAMERA, String.valueOf(isUsed));
    }

    public long getStatisticPeriodStartDate() {
        // Stored as decimal text, 0 when unset. Long.parseLong throws NumberFormatException if the
        // stored text is not a number.
        return Long.parseLong(getUserValue(KEY_STATISTIC_PERIOD_START, "0"));
    }

    public void setStatisticPeriodStartDate(long date) {
        putUserValue(KEY_STATISTIC_PERIOD_START, String.valueOf(date));
    }

    public long getStatisticPeriodEndDate() {
        return Long.parseLong(getUserValue(KEY_STATISTIC_PERIOD_END, "0"));
    }

    public void setStatisticPeriodEndDate(long date) {
        putUserValue(KEY_STATISTIC_PERIOD_END, String.valueOf(date));
    }

    public int getStatisticPeriodSpinnerSelection() {
        // Spinner position stored as text; 0, the first entry, when nothing was saved.
        return Integer.parseInt(getUserValue(KEY_STATISTIC_PERIOD_SPINNER, "0"));
    }

    public void setStatisticPeriodSpinnerSelection(int selection) {
        putUserValue(KEY_STATISTIC_PERIOD_SPINNER, String.valueOf(selection));
    }

    public int getExportPeriodSpinnerSelection() {
        return Integer.parseInt(getUserValue(KEY_EXPORT_PERIOD_SPINNER, "0"));
    }

    public void setExportPeriodSpinnerSelection(int selection) {
        putUserValue(KEY_EXPORT_PERIOD_SPINNER, String.valueOf(selection));
    }

    public int getExportTypeSpinnerSelection() {
        return Integer.parseInt(getUserValue(KEY_EXPORT_TYPE_SPINNER, "0"));
    }

    public void setExportTypeSpinnerSelection(int selection) {
        putUserValue(KEY_EXPORT_TYPE_SPINNER, String.valueOf(selection));
    }

    public int freeRecognitionCount() {
        // Count kept per user as text, starting at 0.
        return Integer.parseInt(getUserValue(KEY_FREE_RECOGNITION_COUNT, "0"));
    }

    public void changeFreeRecognitionCount(int count) {
        putUserValue(KEY_FREE_RECOGNITION_COUNT, String.valueOf(count));
    }

    public boolean isNeedToShowRecognitionHint() {
        // Shown by default until changeVisibilityOfRecognitionHint(false) is called for the
        // current user.
        return Boolean.parseBoolean(getUserValue(KEY_SHOW_RECOGNITION_HINT, "true"));
    }

    public void changeVisibilityOfRecognitionHint(boolean visible) {
        putUserValue(KEY_SHOW_RECOGNITION_HINT, String.valueOf(visible));
    }

    // ---------------------------------------------------------------- app-wide settings

    public boolean isNeedToShowErrorReportDialog() {
        // This flag and the ones below read SharedPreferences directly, so they are the same for
        // every user.
        return getSharedPreferences().getBoolean(KEY_ERROR_REPORT_DIALOG, true);
    }

    public void changeErrorReportDialogVisibility(boolean visible) {
        putBoolean(KEY_ERROR_REPORT_DIALOG, visible);
    }

    public boolean isShownSpeechRecognitionButton() {
        return getSharedPreferences().getBoolean(KEY_SPEECH_RECOGNITION_BUTTON, true);
    }

    public void changeSpeechRecognitionButtonVisibility(boolean visible) {
        putBoolean(KEY_SPEECH_RECOGNITION_BUTTON, visible);
    }

    public boolean isNeedToShowMeasurementReceivingHint() {
        return getSharedPreferences().getBoolean(KEY_MEASUREMENT_RECEIVING_HINT, true);
    }

    public boolean isStatisticSendingEnabled() {
        // Statistic sending is on by default.
        return getSharedPreferences().getBoolean(KEY_STATISTIC_SENDING, true);
    }

    public void setStatisticSendingEnabled(boolean enabled) {
        putBoolean(KEY_STATISTIC_SENDING, enabled);
    }

    public boolean isVibrationNotificationChecked() {
        return getSharedPreferences().getBoolean(KEY_VIBRATION, false);
    }

    public void changeVibrationNotification(boolean checked) {
        putBoolean(KEY_VIBRATION, checked);
    }

    public boolean useEInkScreen() {
        return getSharedPreferences().getBoolean(KEY_E_INK_SCREEN, false);
    }

    public void changeUseEInkScreen(boolean use) {
        putBoolean(KEY_E_INK_SCREEN, use);
    }

    public int getNotificationTriggerMinutesBeforeReminder() {
        // 15 minutes when the user never saved a value.
        return getSharedPreferences().getInt(KEY_NOTIFICATION_TRIGGER_MINUTES, DEFAULT_NOTIFICATION_TRIGGER_MINUTES);
    }

    public void saveNotificationTriggerMinutesBeforeReminder(int minutes) {
        getSharedPreferences().edit().putInt(KEY_NOTIFICATION_TRIGGER_MINUTES, minutes).commit();
    }

    public BackScreenState getBackScreenState() {
        // Stored as the int form of BackScreenState; AWAITING when unset.
        return BackScreenState.fromInt(getSharedPreferences().getInt(KEY_BACK_SCREEN_STATE, BackScreenState.AWAITING.toInt()));
    }

    public void saveBackScreenState(BackScreenState state) {
        getSharedPreferences().edit().putInt(KEY_BACK_SCREEN_STATE, state.toInt()).commit();
    }

    public Long getBackScreenReminderId() {
        // 0 stands for no reminder. The value is autoboxed from getLong, so callers get 0 rather
        // than null.
        return getSharedPreferences().getLong(KEY_BACK_SCREEN_REMINDER_ID, 0);
    }

    public void saveBackScreenReminderID(Long reminderId) {
        // null is stored as 0, matching the getter's default.
        getSharedPreferences().edit().putLong(KEY_BACK_SCREEN_REMINDER_ID, reminderId == null ? 0 : reminderId).commit();
    }

    // ---------------------------------------------------------------- measurement receiving (pro)

    public boolean isMeasurementReceivingEnabled() {
        // Stored per user; a user who never enabled receiving reads false.
        return Boolean.parseBoolean(getUserValue(KEY_MEASUREMENT_RECEIVING, "false"));
    }

    public String getChosenBPMonitorEntryValue() {
        // Entry value of the monitor list, "0" when unset. getChosenBPMonitorType converts it to a
        // DeviceType.
        return getSharedPreferences().getString(KEY_CHOSEN_BP_MONITOR, "0");
    }

    public void saveChosenBPMonitorEntryValue(String entryValue) {
        getSharedPreferences().edit().putString(KEY_CHOSEN_BP_MONITOR, entryValue).commit();
        // Committed before listeners run, so a listener that reads the value sees the new one.
        // This is the only setter in the class that notifies listeners.
        notifyProPreferenceChanged(KEY_CHOSEN_BP_MONITOR);
    }

    public DeviceType getChosenBPMonitorType() {
        return DeviceType.convertFromPreferenceEntryValue(getChosenBPMonitorEntryValue());
    }

    /**
     * Pro setting: INACTIVE until a pro entry point has set the {@link ProPreferencesAdapter}.
     */
    public ServiceState getPreviousServiceState() {
        // The adapter receives the default SharedPreferences, so it reads its keys from the
        // app-wide store.
        return preferencesAdapter == null ? ServiceState.INACTIVE
                : preferencesAdapter.getPreviousServiceState(getSharedPreferences());
    }

    // ---------------------------------------------------------------- purchase and trial

    public boolean isPurchased() {
        return getSharedPreferences().getBoolean(KEY_PURCHASED, false);
    }

    /**
     * Records a purchase that the billing service has confirmed.
     */
    public void purchase() {
        // Stored app-wide, so all users share the purchase.
        putBoolean(KEY_PURCHASED, true);
    }

    public boolean isProPurchased() {
        // Reads the same flag as isPurchased.
        return isPurchased();
    }

    public boolean isMedicationPurchased() {
        return getSharedPreferences().getBoolean(KEY_MEDICATION_PURCHASED, false);
    }

    public boolean isDeactivated() {
        return getSharedPreferences().getBoolean(KEY_DEACTIVATED, false);
    }

    public void changeDeactivatedState(boolean deactivated) {
        putBoolean(KEY_DEACTIVATED, deactivated);
    }

    /**
     * End of the trial in seconds: the first install time plus the trial period, stored at the
     * first call.
     */
    public int getTrialPeriodEndTimestamp() {
        // Computed only on the first call; afterwards the stored value is returned unchanged.
        if (!getSharedPreferences().contains(KEY_TRIAL_PERIOD_END)) {
            Context context = BloodPressureDiary.getAppContext();
            // Fallback used when the package info lookup fails: the trial then counts from this
            // first call.
            long installTimeInSeconds = System.currentTimeMillis() / 1000;
            try {
                installTimeInSeconds = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            getSharedPreferences().edit()
                    .putInt(KEY_TRIAL_PERIOD_END, (int) (installTimeInSeconds + TRIAL_PERIOD_SECONDS)).commit();
        }
        // The 0 default is never returned here, because the key has been written by this point.
        return getSharedPreferences().getInt(KEY_TRIAL_PERIOD_END, 0);
    }

    // ---------------------------------------------------------------- info dialogs

    public boolean wasAgreementDialogShown() {
        return getSharedPreferences().getBoolean(KEY_AGREEMENT_DIALOG_SHOWN, false);
    }

    public void saveAgreementDialogShown(boolean shown) {
        putBoolean(KEY_AGREEMENT_DIALOG_SHOWN, shown);
    }

    public int getLastInfoDialogWasShown() {
        return getSharedPreferences().getInt(KEY_LAST_INFO_DIALOG, 0);
    }

    public void changeLastInfoDialogWasShown(int index) {
        getSharedPreferences().edit().putInt(KEY_LAST_INFO_DIALOG, index).commit();
    }

    public boolean isCompanionAppAdWasShown(String appId) {
        // One flag per app id; it stays false until saveCompanionAppAdWasShown is called for that
        // id.
        return getSharedPreferences().getBoolean(KEY_COMPANION_APP_AD_PREFIX + appId, false);
    }

    public void saveCompanionAppAdWasShown(String appId) {
        putBoolean(KEY_COMPANION_APP_AD_PREFIX + appId, true);
    }

    public boolean isNeedShowInviteDialog() {
        // True until Never is chosen in the invitation dialog.
        return getSharedPreferences().getBoolean(KEY_NEED_SHOW_INVITE_DIALOG, true);
    }

    public long getLastDateInviteDialogWasShown() {
        // Last showing time as stored by saveLastDateInviteDialogWasShown; 0 when the invitation
        // was never shown.
        return getSharedPreferences().getLong(KEY_LAST_DATE_INVITE_DIALOG, 0);
    }

    public void changeNeedShowInviteDialog(boolean needShow) {
        putBoolean(KEY_NEED_SHOW_INVITE_DIALOG, needShow);
    }

    public void saveLastDateInviteDialogWasShown(long date) {
        getSharedPreferences().edit().putLong(KEY_LAST_DATE_INVITE_DIALOG, date).commit();
    }

    public int getNumberOfRecordsSinceLastAdwowAdShow() {
        // Counter kept exactly as the caller writes it; 0 when unset.
        return getSharedPreferences().getInt(KEY_RECORDS_SINCE_ADWOW_AD, 0);
    }

    public void saveNumberOfRecordsSinceLastAdwowAdShow(int number) {
        getSharedPreferences().edit().putInt(KEY_RECORDS_SINCE_ADWOW_AD, number).commit();
    }

    // ---------------------------------------------------------------- synchronization

    public boolean isUserAgreedForSynchronization() {
        // False until the user agrees.
        return getSharedPreferences().getBoolean(KEY_USER_AGREED_FOR_SYNCHRONIZATION, false);
    }

    public void saveUserAgreedForSynchronization(boolean agreed) {
        putBoolean(KEY_USER_AGREED_FOR_SYNCHRONIZATION, agreed);
    }

    public String getSynchronizationRefreshToken() {
        // Taken from the MDDSynchronizer in the object graph rather than read from
        // SharedPreferences.
        return ObjectGraphService.getObjectGraph(BloodPressureDiary.getAppContext()).get(MDDSynchronizer.class)
                .getAuthDataSource().getRefreshToken();
    }

    public void saveSynchronizationRefreshToken(String refreshToken) {
        getSharedPreferences().edit().putString(KEY_REFRESH_TOKEN, refreshToken).commit();
    }

    public String getSynchronizationAccountLogin() {
        // null when no account has been saved.
        return getSharedPreferences().getString(KEY_ACCOUNT_LOGIN, null);
    }

    public void saveSynchronizationAccountLogin(String login) {
        getSharedPreferences().edit().putString(KEY_ACCOUNT_LOGIN, login).commit();
    }

    public String getAuthorizationType() {
        // An empty string, not null, when unset.
        return getSharedPreferences().getString(KEY_AUTHORIZATION_TYPE, "");
    }

    public void saveAuthorizationType(String type) {
        getSharedPreferences().edit().putString(KEY_AUTHORIZATION_TYPE, type).commit();
    }

    public int getSynchronizationSequence() {
        // Synchronization sequence counters, one per record kind, each 0 before its first save.
        return getSharedPreferences().getInt(KEY_SYNCHRONIZATION_SEQUENCE, 0);
    }

    public void saveSynchronizationSequence(int sequence) {
        getSharedPreferences().edit().putInt(KEY_SYNCHRONIZATION_SEQUENCE, sequence).commit();
    }

    public int getBloodPressureSynchronizationSequence() {
        return getSharedPreferences().getInt(KEY_BLOOD_PRESSURE_SEQUENCE, 0);
    }

    public void saveBloodPressureSynchronizationSequence(int sequence) {
        getSharedPreferences().edit().putInt(KEY_BLOOD_PRESSURE_SEQUENCE, sequence).commit();
    }

    public int getMedicationSynchronizationSequence() {
        return getSharedPreferences().getInt(KEY_MEDICATION_SEQUENCE, 0);
    }

    public void saveMedicationSynchronizationSequence(int sequence) {
        getSharedPreferences().edit().putInt(KEY_MEDICATION_SEQUENCE, sequence).commit();
    }

    public int getScheduleSynchronizationSequence() {
        return getSharedPreferences().getInt(KEY_SCHEDULE_SEQUENCE, 0);
    }

    public void saveScheduleSynchronizationSequence(int sequence) {
        getSharedPreferences().edit().putInt(KEY_SCHEDULE_SEQUENCE, sequence).commit();
    }

    public int getContextDataSynchronizationSequence() {
        return getSharedPreferences().getInt(KEY_CONTEXT_DATA_SEQUENCE, 0);
    }

    public void saveContextDataSynchronizationSequence(int sequence) {
        getSharedPreferences().edit().putInt(KEY_CONTEXT_DATA_SEQUENCE, sequence).commit();
    }

    // ---------------------------------------------------------------- storage

    private void putBoolean(String key, boolean value) {
        // Every boolean write goes through commit, which finishes writing before it returns.
        getSharedPreferences().edit().putBoolean(key, value).commit();
    }

    /**
     * Reads the current user's row of the preferences table; without the content provider the
     * value comes from the SharedPreferences under a key of the user (see {@link #userKey}).
     */
    private String getUserValue(String key, String defaultValue) {
        Uri uri = BloodPressureDiaryContentProvider.getPreferencesUri();
        if (uri == null) {
            return getSharedPreferences().getString(userKey(key), defaultValue);
        }
        String value = defaultValue;
        // Selects the value column of the row matching the setting name and the current user. The
        // selection arguments keep the key and the id out of the SQL text.
        Cursor cursor = getContentResolver().query(uri, new String[]{COLUMN_VALUE},
                COLUMN_NAME + " = ? AND " + COLUMN_USER_ID + " = ?",
                new String[]{key, String.valueOf(getCurrentUser())}, null);
        if (cursor != null) {
            // An empty result or a NULL value leaves the default in place; when several rows
            // match, the first one wins.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = cursor.getString(0);
            }
            // Closed here because the cursor is used only within this method.
            cursor.close();
        }
        return value;
    }

    /**
     * Writes to the same place getUserValue reads from: the user-prefixed SharedPreferences key
     * when the provider offers no URI, otherwise the table row of the current user.
     */
    private void putUserValue(String key, String value) {
        Uri uri = BloodPressureDiaryContentProvider.getPreferencesUri();
        if (uri == null) {
            getSharedPreferences().edit().putString(userKey(key), value).commit();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_VALUE, value);
        // Tries an update first; the returned row count tells whether a row already existed.
        int updated = getContentResolver().update(uri, values,
                COLUMN_NAME + " = ? AND " + COLUMN_USER_ID + " = ?",
                new String[]{key, String.valueOf(getCurrentUser())});
        // When no row exists yet, the same ContentValues gets the name and user id added and is
        // inserted, so the value is written exactly once. Example: the first
        // setRecordGroupingEnabled(false) for user 2 updates 0 rows and then inserts name
        // isGroupRecords, user 2, value "false".
        if (updated == 0) {
            values.put(COLUMN_NAME, key);
            values.put(COLUMN_USER_ID, getCurrentUser());
            getContentResolver().insert(uri, values);
        }
    }

    private String userKey(String key) {
        // Example: user 3 with key "isGroupRecords" gives "user3_isGroupRecords", so users do not
        // overwrite each other's values in SharedPreferences.
        return "user" + getCurrentUser() + "_" + key;
    }

    private ContentResolver getContentResolver() {
        // Uses the application context, so queries work without an activity.
        return BloodPressureDiary.getAppContext().getContentResolver();
    }
}
