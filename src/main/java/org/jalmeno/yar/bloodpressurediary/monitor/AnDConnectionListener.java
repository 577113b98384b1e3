/*
 * Collects bytes from DATA_RECEIVED messages into 70-byte A&D packets. Each full packet is parsed
 * by AnDPackageParser, stored through the injected BloodPressureDao and reported to the
 * MeasurementReceiveHandler as a Bluetooth measurement. The buffer and byte count persist between
 * messages, so one packet may arrive in several fragments.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.content.Context;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;

/**
 * Blood pressure monitor connector for A&D monitors.
 */
public class AnDConnectionListener extends BluetoothConnectionListener {
    private final AnDPackageParser andPackageParser = new AnDPackageParser();
    private final MeasurementReceiveHandler measurementReceiver;
    /**
     * AnDCommunicationThread also reads until it holds at least this many bytes.
     */
    static final int DATA_PACKET_LENGTH = 70;
    private int dataLength;
    private byte[] dataFromMonitor = new byte[DATA_PACKET_LENGTH];

    @Inject
    BloodPressureDao bloodPressureDao;

    /**
     * The implicit Handler constructor binds this listener to the creating thread's Looper, so
     * messages are handled on that thread. Injection sets bloodPressureDao before any packet can
     * complete.
     */
    public AnDConnectionListener(Context context, MeasurementReceiveHandler measurementReceiver) {
        this.measurementReceiver = measurementReceiver;
        ObjectGraphService.getObjectGraph(context).inject(this);
    }

    private void sendDataAsMeasurement() {
        andPackageParser.processPacket(dataFromMonitor);
        BloodPressure bloodPressure = new BloodPressure();
        bloodPressure.setDatetime(andPackageParser.getMeasurementDate());
        bloodPressure.setSystolic(andPackageParser.getSystolic());
        bloodPressure.setDiastolic(andPackageParser.getDiastolic());
        bloodPressure.setPulse(andPackageParser.getPulseRate());
        bloodPressure.setUserNote("");

        bloodPressureDao.create(bloodPressure);
        measurementReceiver.measurementReceived(bloodPressure, MonitorDeviceEnum.BLUETOOTH);
    }

    @Override
    public void stateChanged(int state) {
    }

    /**
     * Runs on this Handler's thread, so dataLength is never updated concurrently. Fragments
     * accumulate across calls until 70 bytes are gathered.
     */
    @Override
    public void dataReceived(byte[] array, int length) {
        if (array == null || length <= 0) {
            return;
        }
        if (length > array.length) {
            length = array.length;
        }
        // Bytes beyond the packet are dropped: with 50 bytes held and 30 arriving, only 20 are
        // copied and the last 10 are lost.
        if (dataLength + length > DATA_PACKET_LENGTH) {
            length = DATA_PACKET_LENGTH - dataLength;
        }

        System.arraycopy(array, 0, dataFromMonitor, dataLength, length);

        dataLength += length;

        if (dataLength == DATA_PACKET_LENGTH) {
            // The measurement is saved before the receiver is told, and both steps run on this
            // Handler's thread.
            sendDataAsMeasurement();
            dataFromMonitor = new byte[DATA_PACKET_LENGTH];
            dataLength = 0;
        }
    }
}
