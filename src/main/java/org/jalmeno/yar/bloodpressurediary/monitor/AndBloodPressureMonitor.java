/*
 * Accepts incoming Bluetooth RFCOMM connections on a background thread and hands each accepted
 * socket to a new AnDCommunicationThread. The constructor opens the server socket and starts the
 * thread itself, so the monitor is already listening when construction returns. All communication
 * threads share one AnDConnectionListener built from the given MeasurementReceiveHandler. The
 * accept loop runs until stopListenToMonitor clears the flag, then closes the server socket.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

public class AndBloodPressureMonitor extends Thread {

	private static final String TAG = AndBloodPressureMonitor.class
			.getSimpleName();

	public static final String STANDARD_SPP_SERVICE_NAME = "PWAccessP";

	public static final String STRING_UUID = "00001101-0000-1000-8000-00805F9B34FB";

	public static final String DEFAULT_PIN = "39121440";

	private final BluetoothConnectionListener bluetoothConnectionListener;

	private final BluetoothServerSocket serverSocket;

	private boolean listening = true;

	private final Context context;

	public AndBloodPressureMonitor(Context context,
			MeasurementReceiveHandler measurementReceiveHandler)
			throws IOException {
		this.context = context;
		bluetoothConnectionListener = new AnDConnectionListener(context,
				measurementReceiveHandler);
		// Any discovery in progress is cancelled before the server socket is opened, and again
		// before each accept.
		if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		}
		serverSocket = BluetoothAdapter.getDefaultAdapter()
				.listenUsingRfcommWithServiceRecord(STANDARD_SPP_SERVICE_NAME,
						UUID.fromString(STRING_UUID));
		this.start();
	}

	@Override
	public void run() {
		BluetoothSocket socket = null;
		while (listening) {
			try {
				if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
					BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
				}
				// The 5000 ms timeout makes accept throw IOException when no client connects; the
				// continue then loops back to re-check listening, so the stop flag is seen at
				// least every five seconds.
				socket = serverSocket.accept(5000);
			} catch (IOException e) {
				continue;
			}
			try {
				// A 300 ms pause comes before the communication thread starts; an interrupt is
				// only printed and does not end the loop.
				sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			try {
				// Each connection gets its own thread. If its streams cannot be opened, the error
				// is logged and the loop goes back to accepting.
				new AnDCommunicationThread(context, socket, bluetoothConnectionListener)
						.start();
			} catch (IOException e) {
				Log.e(TAG, "socket streams unavailable", e);
			}
		}
		closeServerSocket();
	}

	private void closeServerSocket() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			Log.e(TAG, "close() of server socket failed", e);
		}
	}

	/**
	 * Only the flag is cleared here. The loop ends once the current accept returns or times out
	 * (up to 5000 ms), and then run closes the server socket.
	 */
	public void stopListenToMonitor() {
		listening = false;
	}
}
