package org.jalmeno.yar.bloodpressurediary.service;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yotadevices.sdk.BSActivity;
import com.yotadevices.sdk.BSDrawer;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.view.AwaitingBackScreenView;
import org.jalmeno.yar.bloodpressurediary.view.PresentationBackScreenView;

/**
 * Draws on the back screen. The state saved in Preferences chooses the view for each resume or
 * refresh.
 */
public class BackScreenDrawingService extends BSActivity {

    public static final String REFRESH_EXTRA_NAME = "refreshBackScreen";
    public static final String STOP_DRAWING_EXTRA_NAME = "stopDrawingService";
    public static final String IS_AFTER_MEASUREMENT_EXTRA_NAME = "isAfterMeasurement";

    public enum BackScreenState {
        AWAITING,
        PRESENTATION;

        /**
         * Saved codes: PRESENTATION is 0 and AWAITING is 1. fromInt maps every code other than 1,
         * including -1, to PRESENTATION.
         */
        public int toInt() {
            return (this == PRESENTATION ? 0 : (this == AWAITING ? 1 : -1));
        }

        public static BackScreenState fromInt(int i) {
            return (i == 1 ? AWAITING : PRESENTATION);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent.getBooleanExtra(REFRESH_EXTRA_NAME, false)) {
            // When the extra is absent, the saved state is kept: presentation stays presentation,
            // awaiting stays awaiting.
            boolean isAfterMeasurement =
                    intent.getBooleanExtra(IS_AFTER_MEASUREMENT_EXTRA_NAME,
                            Preferences.getInstance().getBackScreenState() == BackScreenState.PRESENTATION ? true : false);
            if (isAfterMeasurement) {
                initPresentationBackScreen();
            } else {
                initAwaitingBackScreen();
            }
            refreshBackScreen();
            intent.putExtra(REFRESH_EXTRA_NAME, false);
        } else if (intent.getBooleanExtra(STOP_DRAWING_EXTRA_NAME, false)) {
            // The logo replaces the last drawn view before the service stops.
            drawApplicationLogo();
            stopSelf();
        }
        super.onHandleIntent(intent);
    }

    private void initPresentationBackScreen() {
        Preferences.getInstance().saveBackScreenState(BackScreenState.PRESENTATION);
        // The next reminder is remembered so a later awaiting screen shows it. A null result
        // leaves the stored id unchanged.
        Reminder closestReminder = RemindersDao.getInstance().scheduleNotificationAfterMeasurement();
        if (closestReminder != null) {
            Preferences.getInstance().saveBackScreenReminderID(closestReminder.getID());
        }
    }

    private void initAwaitingBackScreen() {
        Preferences.getInstance().saveBackScreenState(BackScreenState.AWAITING);
        RemindersDao dao = RemindersDao.getInstance();
        Reminder closestReminder = dao.getClosestReminder();
        Reminder currentReminder = dao.getReminderById(Preferences.getInstance().getBackScreenReminderId());
        // The shown reminder changes only when a different reminder is closest and its
        // notification window has opened. Example: a 10-minute lead opens it 600000 ms before the
        // trigger time. If no stored reminder is found, the id is kept.
        if (closestReminder != null
                && currentReminder != null
                && closestReminder.getID() != currentReminder.getID()
                && (dao.calculateReminderTriggerTimeInMillis(closestReminder, 0)
                    - Preferences.getInstance().getNotificationTriggerMinutesBeforeReminder() * 60 * 1000
                <= System.currentTimeMillis())) {
            Preferences.getInstance().saveBackScreenReminderID(closestReminder.getID());
        }
        // Runs whether or not the stored id changed.
        dao.scheduleBackScreenUpdate();
    }

    @Override
    protected void onBSResume() {
        super.onBSResume();
        // Redraws on resume only when the e-ink screen option is on.
        if (Preferences.getInstance().useEInkScreen()) {
            refreshBackScreen();
        }
    }

    private void refreshBackScreen() {
        BackScreenState state = Preferences.getInstance().getBackScreenState();
        if (state == BackScreenState.PRESENTATION) {
            drawPresentationBackScreen();
        } else if (state == BackScreenState.AWAITING) {
            drawAwaitingBackScreen();
        }
    }

    private void drawPresentationBackScreen() {
        BloodPressureMeasurementDao dao = new BloodPressureMeasurementDao();
        BloodPressureMeasurement measurement = dao.getLastByDateBloodPressureMeasurement();
        // With no measurements yet, the logo is drawn instead.
        if (measurement == null) {
            drawApplicationLogo();
        } else {
            PresentationBackScreenView presentationView =
                    new PresentationBackScreenView(getApplicationContext(), measurement);
            getBSDrawer().drawBitmap(presentationView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
        }
    }

    private void drawApplicationLogo() {
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        getBSDrawer().drawBitmap(imageView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
    }

    private void drawAwaitingBackScreen() {
        Reminder reminder = RemindersDao.getInstance().getReminderById(
                Preferences.getInstance().getBackScreenReminderId());
        // If the stored id matches no reminder, nothing is drawn and the previous image stays.
        if (reminder != null) {
            AwaitingBackScreenView awaitingView =
                    new AwaitingBackScreenView(getApplicationContext(), reminder);
            getBSDrawer().drawBitmap(awaitingView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
        }
    }

}
