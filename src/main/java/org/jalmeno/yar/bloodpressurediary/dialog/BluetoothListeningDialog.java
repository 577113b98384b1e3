/*
 * Lets a user abandon the wait for a Bluetooth blood pressure reading. Whichever of the monitor
 * and the driver manager the caller set beforehand is stopped on cancel or dismiss. Each is
 * released after its stop call, so the second of the two callbacks finds nothing left to stop.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDBluetoothBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager;

/**
 * Shown while a Bluetooth monitor is awaited. Cancelling stops whichever of the monitor and the
 * driver manager was started.
 */
public class BluetoothListeningDialog extends DialogFragment {

    /**
     * Either may stay null, since a caller sets only the one it started.
     */
    private AnDBluetoothBloodPressureMonitor monitor;
    private BTDriverManager btDriverManager;

    public void setMonitor(AnDBluetoothBloodPressureMonitor monitor) {
        this.monitor = monitor;
    }

    public void setBtDriverManager(BTDriverManager btDriverManager) {
        this.btDriverManager = btDriverManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.bluetooth_listening)
                .setMessage(R.string.bluetooth_listening_message)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press cancels and then dismisses. Nulling the fields in stopListening keeps the
        // second call from stopping anything twice.
        stopListening();
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        stopListening();
        super.onDismiss(dialog);
    }

    private void stopListening() {
        if (monitor != null) {
            monitor.stopListening();
            monitor = null;
        }
        if (btDriverManager != null) {
            btDriverManager.stopDriver();
            btDriverManager = null;
        }
    }
}
