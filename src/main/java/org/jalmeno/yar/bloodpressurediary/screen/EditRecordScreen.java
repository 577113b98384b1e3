/*
 * Describes the screen for adding or editing one blood-pressure record, together with the
 * presenter that drives its view. The screen object owns the BloodPressure being edited and
 * exposes it through its inner Module, so the Presenter receives that same instance in its
 * constructor. onLoad fills in defaults when the record has no date, copies values into the view,
 * attaches the date, time and confirmation popups, configures the action bar and asks for location
 * access. View callbacks then edit the record and raise isChanged. Saving or deleting writes
 * through the DAO, saving also stores location and sensor context, both start synchronization when
 * online and then leave the screen, and dropView and onExitScope release the popups and the
 * listener.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import dagger.Provides;

import flow.Flow;
import flow.path.Path;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.LocationPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer;
import org.jalmeno.yar.bloodpressurediary.util.LocationUtils;
import org.jalmeno.yar.bloodpressurediary.util.SensorsUtils;
import org.jalmeno.yar.bloodpressurediary.view.EditRecordView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.advertising.AdViewManager;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.lifecycle.ActivityResultListener;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.ConfirmationPopup;
import org.jalmeno.yar.mandala.popup.DatePickerPopup;
import org.jalmeno.yar.mandala.popup.TimePickerPopup;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.model.ContextData;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;
import org.jalmeno.yar.mddsynclib.util.ContextDataEnum;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

/**
 * The layout and module annotations tie this path to edit_record_view and to the Module below,
 * which supplies its record.
 */
@Layout(R.layout.edit_record_view)
@WithModule(EditRecordScreen.Module.class)
public class EditRecordScreen extends Path {
    /**
     * The record edited on this screen; the presenter mutates this same object in place, so the
     * module and the presenter always see the same values.
     */
    private final BloodPressure bloodPressure;

    @dagger.Module(
            addsTo = RootModule.class,
            injects = EditRecordView.class
    )
    public class Module {
        @Provides
        protected BloodPressure provideBloodPressure() {
            return bloodPressure;
        }
    }

    /**
     * Used for adding a record; onLoad decides whether to apply defaults by checking the record's
     * date.
     */
    public EditRecordScreen() {
        bloodPressure = new BloodPressure();
    }

    /**
     * Used to edit an existing record; the presenter changes this same object as the user edits.
     */
    public EditRecordScreen(BloodPressure bloodPressure) {
        this.bloodPressure = bloodPressure;
    }

    @Singleton
    public static class Presenter extends CommonPresenter<EditRecordView> implements ActivityResultListener {
        @Inject
        BloodPressureFromSpeechRecognizer bloodPressureFromSpeechRecognizer;

        @Inject
        protected BloodPressureDao dao;

        @Inject
        protected MDDSynchronizer synchronizer;

        @Inject
        protected SystemUtils systemUtils;

        @Inject
        LocationUtils locationUtils;

        @Inject
        SensorsUtils sensorsUtils;

        @Inject
        ContextDataDao contextDataDao;

        @Inject
        @LastSynchronizationDate
        protected LongLocalSetting lastSynchronizationDateSetting;

        @Inject
        protected SpeechRecognitionManager speechRecognitionManager;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        protected ActivityLifecycleOwner activityLifecycleOwner;

        @Inject
        @LocationPermissionDialogShown
        BooleanLocalSetting locationPermissionDialogShownPreference;

        @Inject
        AdViewManager adViewManager;

        @Inject
        GooglePlayBillingManager googlePlayBillingManager;

        private final BloodPressure bloodPressure;
        /**
         * Set by every user edit, picker change or speech result; handleBackPressed reads it to
         * decide whether to ask before discarding.
         */
        private boolean isChanged;
        /**
         * Index handed to the view on each load so that focus can be restored; it is stored by
         * setFocusedEditTextIndex and may be null.
         */
        private Integer focusedEditTextIndex;

        /**
         * The three popup presenters are created once in the constructor, get fresh popup views on
         * each onLoad, and drop them again in dropView.
         */
        private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> datePickerPopupPresenter;
        private final CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> timePickerPopupPresenter;
        private final CommonPopupPresenter<AlertDialogInfo, Boolean> confirmationPopupPresenter;

        @Inject
        public Presenter(BloodPressure bloodPressure) {
            this.bloodPressure = bloodPressure;
            datePickerPopupPresenter = new CommonPopupPresenter<>("DatePickerPresenter");
            timePickerPopupPresenter = new CommonPopupPresenter<>("TimePickerPresenter");
            confirmationPopupPresenter = new CommonPopupPresenter<>("ConfirmPresenter");
        }

        /**
         * Builds one context entry for the record. Latitude, longitude and air pressure are turned
         * into strings, while IP address and cell ID are used as returned. Any other type ends in
         * ShouldNotBeHereException, so a new ContextDataEnum value needs a case here before
         * saveContextData is called with it.
         */
        private ContextData createContextData(int bloodPressureId, ContextDataEnum contextDataType) {
            switch (contextDataType) {
                case LATITUDE:
                    return new ContextData(bloodPressureId, ContextDataEnum.LATITUDE.toInt(), String.valueOf(locationUtils.getLatitude()));
                case LONGITUDE:
                    return new ContextData(bloodPressureId, ContextDataEnum.LONGITUDE.toInt(), String.valueOf(locationUtils.getLongitude()));
                case IP_ADDRESS:
                    return new ContextData(bloodPressureId, ContextDataEnum.IP_ADDRESS.toInt(), locationUtils.getIpAddress());
                case CELL_ID:
                    return new ContextData(bloodPressureId, ContextDataEnum.CELL_ID.toInt(), locationUtils.getCellId());
                case AIR_PRESSURE:
                    return new ContextData(bloodPressureId, ContextDataEnum.AIR_PRESSURE.toInt(), String.valueOf(sensorsUtils.getAirPressure()));
            }
            throw new ShouldNotBeHereException();
        }

        /**
         * Delete is offered only for records already stored; save and speech recognition are
         * always present, in that order after delete.
         */
        private ArrayList<Integer> createMenuItemIds() {
            final ArrayList<Integer> itemIds = new ArrayList<>();
            if (!bloodPressure.isNew()) {
                itemIds.add(R.id.deleteRecord);
            }
            itemIds.add(R.id.saveRecord);
            itemIds.add(R.id.speechRecognition);
            return itemIds;
        }

        /**
         * After the local delete, synchronization runs only with a live connection, and only then
         * is the last-sync time set to now; the analytics event is sent either way.
         */
        private void deleteRecord() {
            dao.delete(bloodPressure);
            if (systemUtils.isInternetConnectionActive()) {
                synchronizer.startSynchronization(activityLifecycleOwner.getActivity(), 3, MDDEntityEnum.OBJECT);
                lastSynchronizationDateSetting.set(new DateTime().getMillis());
            }
            googleAnalyticsHelper.sendEvent("record", "delete record", "");
        }

        private String getScreenTitle() {
            if (bloodPressure.isNew()) {
                return getView().getContext().getString(R.string.add_record);
            } else {
                return getView().getContext().getString(R.string.edit_record);
            }
        }

        /**
         * Copies the values of the most recently added record. With no earlier record, for example
         * on first use, the values become 120 systolic, 80 diastolic and pulse 60. The date and
         * time are set to now in either case.
         */
        private void initializeBloodPressure() {
            BloodPressure lastAddedBloodPressure = dao.retrieveLastAddedBloodPressure();
            bloodPressure.setSystolic((lastAddedBloodPressure == null) ? 120 : lastAddedBloodPressure.getSystolic());
            bloodPressure.setDiastolic((lastAddedBloodPressure == null) ? 80 : lastAddedBloodPressure.getDiastolic());
            bloodPressure.setPulse((lastAddedBloodPressure == null) ? 60 : lastAddedBloodPressure.getPulse());
            bloodPressure.setDatetime(new DateTime());
        }

        /**
         * Does nothing without an activity. If permission is already granted, location data is
         * started at once; otherwise permission is requested when the dialog was never marked
         * shown or the permission counts as denied. The request code is generated from this
         * presenter.
         */
        private void requestLocationPermissions() {
            if (activityLifecycleOwner.getActivity() != null) {
                if  (PermissionOwner.isLocationPermissionGranted(activityLifecycleOwner.getActivity())) {
                    locationUtils.initLocationData();
                } else if ((!locationPermissionDialogShownPreference.get() || PermissionOwner.isLocationPermissionDenied(activityLifecycleOwner.getActivity()))) {
                    ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionOwner.generateRequestCode(this));
                }
            }
        }

        /**
         * Creates the entry when the lookup finds nothing for its id and type, and updates it
         * otherwise.
         */
        private void saveContextData(ContextDataEnum contextDataType) {
            ContextData contextData = createContextData(bloodPressure.getId(), contextDataType);
            ContextData anotherContextData = contextDataDao.retrieveContextDataByIdAndType(contextData.getId(), contextDataType);
            if (anotherContextData == null) {
                contextDataDao.create(contextData);
            } else {
                contextDataDao.update(contextData);
            }
        }

        /**
         * Latitude, longitude and air pressure are stored on every save; IP address and cell ID
         * are stored only when the location utilities report them valid.
         */
        private void saveCurrentContextData() {
            saveContextData(ContextDataEnum.LATITUDE);
            saveContextData(ContextDataEnum.LONGITUDE);
            if (locationUtils.isIpValid()) {
                saveContextData(ContextDataEnum.IP_ADDRESS);
            }
            if (locationUtils.isCellIdValid()) {
                saveContextData(ContextDataEnum.CELL_ID);
            }
            saveContextData(ContextDataEnum.AIR_PRESSURE);
        }

        /**
         * Order matters: the field checks come first, then systolic above diastolic, then the
         * record write, then context data and synchronization, and only at the end is the keyboard
         * hidden and the screen left. Any failed check shows a toast and leaves the user on the
         * screen with nothing written. For example, 80 systolic with 90 diastolic is rejected, and
         * so is 120 with 120, because equal values also fail.
         */
        private void saveRecord() {
            if (!validateFields()) {
                return;
            }
            if (bloodPressure.getSystolic() <= bloodPressure.getDiastolic()) {
                Toast.makeText(getView().getContext(), R.string.systolic_less_diastolic, Toast.LENGTH_SHORT).show();
                return;
            }
            if (bloodPressure.isNew()) {
                dao.create(bloodPressure);
                googleAnalyticsHelper.sendEvent("record", "added manually", "");
            } else {
                dao.update(bloodPressure);
                googleAnalyticsHelper.sendEvent("record", "edit record", "");
            }
            // Uses the record's id, so it runs after the create or update above.
            saveCurrentContextData();
            if (systemUtils.isInternetConnectionActive()) {
                synchronizer.startSynchronization(activityLifecycleOwner.getActivity(), 3, MDDEntityEnum.OBJECT);
                lastSynchronizationDateSetting.set(new DateTime().getMillis());
            }
            systemUtils.hideKeyboard(getView());
            Flow.get(getView()).goBack();
        }

        /**
         * Both handlers ignore results when the view is gone or the dialog returned null. They
         * also ignore a pick equal to the current value, so merely confirming the picker does not
         * mark the record changed.
         */
        private void setupPickersListeners() {
            datePickerPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
                @Override
                public void onPopupResult(DateTime result) {
                    if (!hasView()) {
                        return;
                    }
                    if (result == null) {
                        return;
                    }
                    // Compares only the calendar date, so a different time of day does not count
                    // as a change here.
                    if (result.toLocalDate().equals(bloodPressure.getDatetime().toLocalDate())) {
                        return;
                    }

                    bloodPressure.setDate(result);
                    isChanged = true;

                    getView().setDateEditTextValue(bloodPressure.getDatetime());
                }
            });

            timePickerPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
                @Override
                public void onPopupResult(DateTime result) {
                    if (!hasView()) {
                        return;
                    }
                    if (result == null) {
                        return;
                    }
                    // Compares the minute of the day, so seconds are ignored: 14:30:10 and
                    // 14:30:50 count as the same time.
                    if (result.getMinuteOfDay() == bloodPressure.getDatetime().getMinuteOfDay()) {
                        return;
                    }

                    bloodPressure.setTime(result);
                    isChanged = true;

                    getView().setTimeEditTextValue(bloodPressure.getDatetime());
                }
            });
        }

        /**
         * Writes every record field into the view and refreshes the category label from systolic
         * and diastolic.
         */
        private void setupView() {
            getView().setDateEditTextValue(bloodPressure.getDatetime());
            getView().setTimeEditTextValue(bloodPressure.getDatetime());
            getView().setSystolicEditTextValue(bloodPressure.getSystolic());
            getView().setDiastolicEditTextValue(bloodPressure.getDiastolic());
            getView().setHeartRateEditTextValue(bloodPressure.getPulse());
            getView().setUserNoteEditTextValue(bloodPressure.getUserNote());
            getView().setCategoryNameTextViewValue(bloodPressure.getSystolic(), bloodPressure.getDiastolic());
        }

        /**
         * The handler is replaced on each call because handleBackPressed uses the same
         * confirmation popup for discarding changes; a false answer leaves the record untouched.
         */
        private void showDeleteRecordDialog() {
            confirmationPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
                @Override
                public void onPopupResult(Boolean result) {
                    if (!result) {
                        return;
                    }
                    deleteRecord();
                    systemUtils.hideKeyboard(getView());
                    Flow.get(getView()).goBack();
                }
            });
            confirmationPopupPresenter.show(new AlertDialogInfo(
                    null,
                    getView().getContext().getString(R.string.delete_record_question),
                    getView().getContext().getString(R.string.delete),
                    getView().getContext().getString(R.string.cancel)
            ));
        }

        /**
         * Uses a request code derived from this presenter; the outcome arrives in
         * onActivityResult.
         */
        private void startSpeechRecognition() {
            speechRecognitionManager.startSpeechRecognitionActivity(ActivityLifecycleOwner.getRequestCode(this), R.string.google_speech_recognition_dialog_hint);
        }

        /**
         * Checks systolic, then diastolic, then pulse, and reports only the first value below 1.
         * The message is the string resource followed by the limit, for example the systolic text
         * plus " 1".
         */
        private boolean validateFields() {
            int errorMessage = 0;

            if (bloodPressure.getSystolic() < 1) {
                errorMessage = R.string.systolic_cannot_be_less;
            } else if (bloodPressure.getDiastolic() < 1) {
                errorMessage = R.string.diastolic_cannot_be_less;
            } else if (bloodPressure.getPulse() < 1) {
                errorMessage = R.string.pulse_cannot_be_less;
            }

            if (errorMessage == 0) {
                return true;
            }

            Context currentContext = getView().getContext();
            Toast.makeText(
                    currentContext,
                    String.format(Locale.getDefault(), "%s %d", currentContext.getString(errorMessage), 1),
                    Toast.LENGTH_SHORT
            ).show();
            return false;
        }

        /**
         * Hides the keyboard and drops the popups while the view is still attached, before the
         * superclass releases it. Without a pro purchase the ad manager is called here, pairing
         * with destroyAd in onLoad.
         */
        @Override
        public void dropView(EditRecordView view) {
            systemUtils.hideKeyboard(getView());
            datePickerPopupPresenter.dropView();
            timePickerPopupPresenter.dropView();
            confirmationPopupPresenter.dropView();
            if (!googlePlayBillingManager.isProPurchased()) {
                adViewManager.manageAd();
            }
            super.dropView(view);
        }

        /**
         * With unsaved changes it asks first and goes back only on a true answer; otherwise it
         * leaves at once.
         */
        public void handleBackPressed() {
            systemUtils.hideKeyboard(getView());
            if (isChanged) {
                confirmationPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
                    @Override
                    public void onPopupResult(Boolean result) {
                        if (result) {
                            Flow.get(getView()).goBack();
                        }
                    }
                });
                confirmationPopupPresenter.show(new AlertDialogInfo(
                        null,
                        getView().getContext().getString(R.string.discard_changes_request),
                        getView().getContext().getString(R.string.discard),
                        getView().getContext().getString(R.string.cancel)
                ));
            } else {
                Flow.get(getView()).goBack();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any cancelled or empty result shows the recognition-failed toast; requestCode is not
            // checked.
            if ((resultCode != Activity.RESULT_OK) || (data == null)) {
                Toast.makeText(getView().getContext(), R.string.unable_to_recognize_speech, Toast.LENGTH_SHORT).show();
                return;
            }
            BloodPressure bloodPressureFromSpeech = bloodPressureFromSpeechRecognizer.extractSpeechRecognitionResult(data);
            // A null extraction leaves the record as it is without any message; otherwise the
            // three numbers replace the current ones and the view is refilled.
            if (bloodPressureFromSpeech != null) {
                bloodPressure.setSystolic(bloodPressureFromSpeech.getSystolic());
                bloodPressure.setDiastolic(bloodPressureFromSpeech.getDiastolic());
                bloodPressure.setPulse(bloodPressureFromSpeech.getPulse());
                isChanged = true;
                setupView();
            }
        }

        /**
         * Unregisters the activity result listener added in onLoad, so the presenter is not kept
         * as a listener after the screen's scope ends.
         */
        @Override
        public void onExitScope() {
            super.onExitScope();
            activityLifecycleOwner.unregisterActivityResultListener(this);
        }

        @Override
        public void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            if (!googlePlayBillingManager.isProPurchased()) {
                adViewManager.destroyAd();
            }
            if (bloodPressure.getDatetime() == null) {
                // a new record gets its default values only once
                initializeBloodPressure();
            }
            getView().initialize(focusedEditTextIndex);
            // filling the view must not change the change flag
            boolean changing = isChanged;
            setupView();
            isChanged = changing;
            setupPickersListeners();
            datePickerPopupPresenter.takeView(new DatePickerPopup(getView().getContext()));
            timePickerPopupPresenter.takeView(new TimePickerPopup(getView().getContext()));
            confirmationPopupPresenter.takeView(new ConfirmationPopup(getView().getContext()));
            // Passes true for both action bar flags, with the add or edit title and the menu
            // chosen by createMenuItemIds.
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(true, true, getScreenTitle(), createMenuItemIds()));
            // Registered on every load and removed in onExitScope.
            activityLifecycleOwner.registerActivityResultListener(this);
            // Runs last, after the view and the popups are ready.
            requestLocationPermissions();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.saveRecord:
                    saveRecord();
                    return true;
                case R.id.deleteRecord:
                    showDeleteRecordDialog();
                    return true;
                case R.id.speechRecognition:
                    startSpeechRecognition();
                    return true;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Marks the dialog as shown whatever the answer, so later loads request again only if
            // the permission is reported denied. requestCode is not checked, and only the first
            // grant result decides.
            locationPermissionDialogShownPreference.set(true);
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                locationUtils.initLocationData();
            }
        }

        /**
         * Each setter ignores calls made without a view; systolic and diastolic also refresh the
         * category label, while pulse and note do not.
         */
        public void setDiastolic(int diastolic) {
            if (!hasView()) {
                return;
            }
            bloodPressure.setDiastolic(diastolic);
            isChanged = true;
            getView().setCategoryNameTextViewValue(bloodPressure.getSystolic(), bloodPressure.getDiastolic());
        }

        public void setFocusedEditTextIndex(Integer focusedEditTextIndex) {
            this.focusedEditTextIndex = focusedEditTextIndex;
        }

        public void setHeartRate(int heartRate) {
            if (!hasView()) {
                return;
            }
            bloodPressure.setPulse(heartRate);
            isChanged = true;
        }

        public void setSystolic(int systolic) {
            if (!hasView()) {
                return;
            }
            bloodPressure.setSystolic(systolic);
            isChanged = true;
            getView().setCategoryNameTextViewValue(bloodPressure.getSystolic(), bloodPressure.getDiastolic());
        }

        public void setUserNote(String userNote) {
            if (!hasView()) {
                return;
            }
            bloodPressure.setUserNote(userNote);
            isChanged = true;
        }

        /**
         * Opens a picker only when none is showing, so repeated taps give one dialog; the record's
         * date is the starting value and now is passed alongside it.
         */
        public void showDatePicker() {
            systemUtils.hideKeyboard(getView());
            if (datePickerPopupPresenter.showing() == null) {
                datePickerPopupPresenter.show(new DateTimePickerDialogInfo(bloodPressure.getDatetime(), new DateTime()));
            }
        }

        /**
         * Uses the same single-dialog guard; the second argument follows the device's 24-hour
         * setting.
         */
        public void showTimePicker() {
            systemUtils.hideKeyboard(getView());
            if (timePickerPopupPresenter.showing() == null) {
                timePickerPopupPresenter.show(new DateTimePickerDialogInfo(bloodPressure.getDatetime(), DateFormat.is24HourFormat(getView().getContext())));
            }
        }
    }
}
