/*
 * Reads stored readings from an A&D UA-772NFC monitor when the activity passes in an NFC intent.
 * startListening sets the running flag and checks the intent. A tech-discovered intent that
 * carries a tag starts an NfcTagReader thread, which asks the library's tag manager to read the
 * tag with the configured detectors. The listener's dataRead callback turns each record into a
 * BloodPressure, saves the ones the DAO does not already contain, and posts each saved one to the
 * main thread for the receiver. Errors become toasts, also shown on the main thread.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.widget.Toast;

import com.draratro.nfc.AndroidNfcTagManager;
import com.draratro.nfc.NfcTag;
import com.draratro.nfc.NfcTagDetector;
import com.draratro.nfc.NfcTagDetectorUtil;
import com.draratro.nfc.NfcTagListener;
import com.draratro.nfc.NfcTagManager;
import com.draratro.nfc.bpmonitor.BloodPressureData;
import com.draratro.nfc.bpmonitor.BpMonitorUa772Nfc;
import com.draratro.nfc.bpmonitor.BpMonitorUa772NfcData;
import com.draratro.nfc.bpmonitor.BpMonitorUa772NfcDetector;
import com.draratro.nfc.err.NfcTagException;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.joda.time.DateTime;

/**
 * Blood pressure monitor driver for A&D UA-772NFC.
 */
public class AnDNfcBloodPressureMonitor {
    private final NfcTagDetector[] nfcTagDetectors;
    /**
     * Stays null if creating the manager fails, and then no reader thread is ever started.
     */
    private NfcTagManager nfcTagManager;

    @Inject
    Context context;
    @Inject
    BloodPressureDao bloodPressureDao;

    private final MeasurementReceiveHandler measurementReceiveHandler;

    private boolean running;

    public AnDNfcBloodPressureMonitor(Activity activity, MeasurementReceiveHandler measurementReceiveHandler) {
        // Injection comes first because the error toast below uses the injected context.
        ObjectGraphService.getObjectGraph(activity.getApplicationContext()).inject(this);

        this.measurementReceiveHandler = measurementReceiveHandler;
        this.nfcTagDetectors = NfcTagDetectorUtil.append(
                new NfcTagDetector[]{new BpMonitorUa772NfcDetector()});

        try {
            this.nfcTagManager = new AndroidNfcTagManager(activity);
        } catch (NfcTagException e) {
            Toast.makeText(context, R.string.unable_to_receive_data_through_nfc, Toast.LENGTH_SHORT).show();
        }
    }

    private void addMeasurementFromMonitorData(BloodPressureData data) {
        final BloodPressure bloodPressure = new BloodPressure();
        bloodPressure.setDatetime(new DateTime(data.getDate().getTimeInMillis()));
        bloodPressure.setDiastolic(data.getDiastolicPressure());
        bloodPressure.setSystolic(data.getSystolicPressure());
        bloodPressure.setPulse(data.getPulseRate());
        bloodPressure.setUserNote("");

        // Records the DAO already contains are skipped, so reading the same monitor again neither
        // duplicates entries nor notifies the receiver twice.
        if (!bloodPressureDao.contains(bloodPressure)) {
            bloodPressureDao.create(bloodPressure);
            Handler handler = new Handler(context.getMainLooper());
            // Posting to the main Looper keeps the receiver on the main thread, whichever thread
            // delivers dataRead.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    measurementReceiveHandler.measurementReceived(bloodPressure, MonitorDeviceEnum.NFC);
                }
            });
        }
    }

    private NfcTagListener getNfcTagListener() {
        // Only dataRead does anything, and a new listener is made for each read.
        return new NfcTagListener() {
            @Override
            public void started() {
            }

            @Override
            public void stopped() {
            }

            @Override
            public void tagDetected(NfcTag nfcTag) {
            }

            @Override
            public void dataRead(NfcTag nfcTag) {
                readMeasurements(nfcTag);
            }

            @Override
            public void errorOccurred(NfcTagException e) {
            }
        };
    }

    private void nfcDeviceDiscovered(Intent intent) {
        String action = intent.getAction();
        // running only gates new intents; a reader that has already started still finishes after
        // stopListening.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) && running) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null && nfcTagManager != null) {
                new NfcTagReader(tag).start();
            }
        }
    }

    private void readMeasurements(NfcTag nfcTag) {
        // The casts assume the detected tag is a UA-772NFC; any other NfcTag type would throw
        // ClassCastException here.
        BpMonitorUa772Nfc ua772Nfc = (BpMonitorUa772Nfc) nfcTag;
        BpMonitorUa772NfcData[] monitorDataArray = (BpMonitorUa772NfcData[]) ua772Nfc.getBloodPressureData();
        if (monitorDataArray != null) {
            for (final BpMonitorUa772NfcData monitorData : monitorDataArray) {
                addMeasurementFromMonitorData(monitorData);
            }
        }
    }

    public void startListening(Intent intent) {
        running = true;

        // Only this intent is examined. Later tags are handled only when this method is called
        // again with their own intents.
        nfcDeviceDiscovered(intent);
    }

    public void stopListening() {
        running = false;
    }

    private class NfcTagReader extends Thread {
        private final Tag tag;

        NfcTagReader(Tag tag) {
            this.tag = tag;
        }

        @Override
        public void run() {
            try {
                // Locking the shared manager makes reads from several reader threads run one at a
                // time. The local variable shadows the field so it can use the
                // AndroidNfcTagManager type.
                synchronized (nfcTagManager) {
                    AndroidNfcTagManager nfcTagManager = (AndroidNfcTagManager) AnDNfcBloodPressureMonitor.this.nfcTagManager;
                    nfcTagManager.readTag(tag, nfcTagDetectors, getNfcTagListener());
                }
            } catch (NfcTagException e) {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.unable_to_receive_data_through_nfc, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
