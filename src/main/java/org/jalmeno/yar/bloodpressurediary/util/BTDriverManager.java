/*
 * Connects the Bluetooth LE blood pressure driver to the diary. The constructor creates a BpBle
 * driver with this object as its receive handler, and startDriver and stopDriver only forward to
 * it. Each reading the driver delivers goes through measurementReceived: it is saved to the
 * database, then passed to the injected handler, then a synchronization is requested.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.app.Activity;
import android.text.format.Time;

import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BpBle;
import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BpReceiveHandler;
import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.monitor.MeasurementReceiveHandler;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Manage Bluetooth driver.
 */
public class BTDriverManager implements BpReceiveHandler {


    private final BpBle bluetoothDriver;
    private final MeasurementReceiveHandler measurementReceivedHandler;

    public BTDriverManager(Activity activity, MeasurementReceiveHandler measurementReceivedHandler) {
        this.bluetoothDriver = new BpBle(activity, this);
        this.measurementReceivedHandler = measurementReceivedHandler;
    }

    public void startDriver()
    {
        bluetoothDriver.Start();
    }

    public void stopDriver() {
        bluetoothDriver.Stop();
    }

    @Override
    public void measurementReceived(int systolic, int diastolic, int pulse, Time time, int user) {
        // The id is null and the note is empty. Time.toMillis(true) turns the driver's timestamp
        // into epoch milliseconds, with the true flag making Time ignore its daylight-saving
        // field.
        BloodPressureMeasurement bpm = new BloodPressureMeasurement(null, systolic, diastolic, pulse, time.toMillis(true), "");
        BloodPressureMeasurementDao bpmDao = new BloodPressureMeasurementDao();
        // A user value of 0 falls back to the user currently selected in Preferences, and any
        // other value is stored as given. For example, user 2 saves under id 2.
        bpmDao.addBloodPressureMeasurementByUserId(bpm, user == 0 ? Preferences.getInstance().getCurrentUser() : user);
        // The handler is notified only after the row is stored, and the reading is tagged as
        // coming from NEW_BLUETOOTH_DEVICE.
        measurementReceivedHandler.measurementReceived(bpm, DeviceType.NEW_BLUETOOTH_DEVICE);
        BloodPressureDiary.synchronize(3);
    }
}
