/*
 * Serves one accepted Bluetooth connection from an A&D monitor. It reads a full measurement
 * packet, posts it to the listener's Handler, waits 300 ms, writes an acknowledgement and closes
 * the socket. The constructor takes both streams up front, so a broken socket fails in the caller
 * before the thread starts. Any IOException during the exchange replaces the acknowledgement with
 * an error toast, and the socket is closed in either case.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Blood pressure monitor communication thread for A&D monitors.
 */
public class AnDCommunicationThread extends Thread {
    private final BluetoothConnectionListener listener;
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final Context context;

    public AnDCommunicationThread(Context context, BluetoothSocket socket,
                                  BluetoothConnectionListener listener) throws IOException {
        this.context = context;
        this.socket = socket;
        this.listener = listener;
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();
    }

    private static byte[] dataAcceptedPacket() {
        return stringToBytes("PWA1");
    }

    /**
     * Reads until a whole packet is there; a stream that ends before that is a failed exchange. A
     * fresh buffer is made each time because it is handed to another thread.
     */
    private void readMeasurementData() throws IOException {
        byte[] buffer = new byte[1024];
        int length = 0;
        while (length < AnDConnectionListener.DATA_PACKET_LENGTH) {
            // A single read may return more than the packet length, up to 1024 bytes. For reads of
            // 40 and 40 bytes, length ends at 80 and the listener copies only the first 70.
            int count = inputStream.read(buffer, length, buffer.length - length);
            if (count < 0) {
                throw new EOFException();
            }
            length += count;
        }
        // arg1 carries the byte count and obj carries the buffer. sendToTarget queues the message
        // for the listener's Looper thread.
        Message message = listener.obtainMessage(BluetoothConnectionListener.DATA_RECEIVED, length, -1, buffer);
        message.sendToTarget();
    }

    private static byte[] stringToBytes(String string) {
        // Allocates one byte per character, so a string whose default encoding needs more bytes
        // would throw BufferOverflowException. "PWA1" gives four bytes.
        ByteBuffer buffer = ByteBuffer.allocate(string.length()).put(string.getBytes());

        return buffer.array();
    }

    public void closeSocket() {
        try {
            socket.close();
        } catch (IOException ignore) {
        }
    }

    @Override
    public void run() {
        try {
            readMeasurementData();
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignore) {
            }
            outputStream.write(dataAcceptedPacket());
        } catch (IOException e) {
            // The toast needs a Looper, so it is shown on the main thread.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.unable_to_receive_data_through_bluetooth, Toast.LENGTH_SHORT).show();
                }
            });
        }
        closeSocket();
    }
}
