/*
 * Owns the BLE driver, turns each reading it reports into a stored BloodPressure record, and then
 * forwards that record to the measurement handler. The constructor injects its fields before
 * building BpBle, since the error path writes to an injected setting.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.content.Context;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.monitor.MeasurementReceiveHandler;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.joda.time.DateTime;

public class BTDriverManager implements BpReceiveHandler {

    @Inject
    BloodPressureDao bloodPressureDao;

    @Inject
    @CurrentUser
    IntLocalSetting currentUserSetting;

    @Inject
    @UsedBPMonitor
    IntFromStringLocalSetting usedBPMonitorSetting;

    private BpBle bluetoothDriver;
    private final MeasurementReceiveHandler measurementReceivedHandler;

    public BTDriverManager(Context context, MeasurementReceiveHandler monitorBPHandlers) {

        ObjectGraphService.getObjectGraph(context).inject(this);

        // On devices without the BLE classes, creating BpBle throws NoClassDefFoundError; the
        // used-monitor setting is reset to 0 and bluetoothDriver stays null.
        try {
            bluetoothDriver = new BpBle(context, this);
        }
        catch(NoClassDefFoundError ex)
        {
            // BLE classes are not available on this device
            usedBPMonitorSetting.set(Integer.valueOf(0));

        }

        measurementReceivedHandler = monitorBPHandlers;
    }

    @Override
    public void measurementReceived(int systolic, int diastolic, int pulse, DateTime dateLong, int device_id)
    {
        BloodPressure bloodPressure = new BloodPressure(systolic, diastolic, pulse,
                dateLong);
        // When device_id is 0, as BpBleAnd always sends, the current user setting's value goes to
        // create instead; e.g. device_id 0 with current user 3 stores under 3, while any other id
        // is passed as is.
        bloodPressureDao.create(bloodPressure, device_id == 0? currentUserSetting.get().intValue(): device_id);


        // The record is stored before the handler sees it, and is tagged as coming from a new
        // Bluetooth monitor.
        measurementReceivedHandler.measurementReceived(bloodPressure, MonitorDeviceEnum.NEW_BLUETOOTH);
    }


    public void startDriver()
    {
        bluetoothDriver.Start();
    }

    public void stopDriver()
    {
        bluetoothDriver.Stop();
    }
}
