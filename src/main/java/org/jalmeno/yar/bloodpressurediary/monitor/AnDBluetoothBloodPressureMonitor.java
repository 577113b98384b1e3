/*
 * Waits for A&D monitors to connect over Bluetooth RFCOMM and gives each connection its own
 * AnDCommunicationThread. startListening copies the PIN to the clipboard, opens the server socket
 * and starts this thread. run then calls accept in a loop with a 5 second timeout until
 * stopListening clears the flag, and closes the server socket when the loop ends. One
 * AnDConnectionListener, built in the constructor, receives the data from every connection.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import java.io.IOException;
import java.util.UUID;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Bluetooth blood pressure monitor driver for A&D monitors.
 */
public class AnDBluetoothBloodPressureMonitor extends Thread {
    public static final String STANDARD_SPP_SERVICE_NAME = "PWAccessP";
    public static final String DEFAULT_PIN = "39121440";
    public static final String STRING_UUID = "00001101-0000-1000-8000-00805F9B34FB";

    private final BluetoothConnectionListener bluetoothConnectionListener;
    private BluetoothServerSocket serverSocket;
    /**
     * Set by startListening and cleared by stopListening. run checks it once per pass, so after
     * stopListening the thread ends only when the current accept returns or times out (up to 5 s)
     * and the 300 ms pause has passed.
     */
    private boolean listening;
    private final Context context;

    public AnDBluetoothBloodPressureMonitor(Context context, MeasurementReceiveHandler measurementReceiveHandler) {
        this.context = context;
        this.bluetoothConnectionListener = new AnDConnectionListener(context, measurementReceiveHandler);
    }

    private void closeServerSocket() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
    }

    private void performSleep() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
    }

    private void pushPINtoClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The PIN is used as both the clip label and the clip text.
        ClipData clip = ClipData.newPlainText(DEFAULT_PIN, DEFAULT_PIN);
        clipboard.setPrimaryClip(clip);
    }

    private void startCommunicationThread(BluetoothSocket socket) {
        try {
            // The constructor opens the socket's streams, so an IOException here drops this
            // connection without starting a thread, and the listening loop carries on.
            new AnDCommunicationThread(context, socket, bluetoothConnectionListener).start();
        } catch (IOException e) {
            // This runs on the listening thread, which has no Looper for the toast.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.unable_to_receive_data_through_bluetooth, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void run() {
        while (listening) {
            BluetoothSocket socket;
            try {
                if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                }
                // A timeout arrives as an IOException, which skips to the next flag check. The
                // finally block still sleeps 300 ms before the continue takes effect.
                socket = serverSocket.accept(5000); // 5 seconds timeout for allowing listener to stop listening
            } catch (IOException e) {
                Thread.yield();
                continue;
            } finally {
                performSleep();
            }
            startCommunicationThread(socket);
        }
        closeServerSocket();
    }

    public void startListening() {
        // Guards against a second Thread.start, which is not allowed even after stopListening.
        if (!listening && getState() == State.NEW) {
            listening = true;
            pushPINtoClipboard();
            if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }
            try {
                // If opening the socket fails, start is never called but listening stays true, so
                // later calls to this method return at the guard.
                serverSocket = BluetoothAdapter.getDefaultAdapter()
                                                   .listenUsingRfcommWithServiceRecord(STANDARD_SPP_SERVICE_NAME,
                                                                                       UUID.fromString(STRING_UUID));
                start();
            } catch (IOException e) {
                Toast.makeText(context, R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void stopListening() {
        listening = false;
    }
}
