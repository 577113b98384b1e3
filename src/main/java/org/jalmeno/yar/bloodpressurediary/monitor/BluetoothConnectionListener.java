/*
 * Base Handler for Bluetooth drivers that turns queued messages into calls on the Looper thread it
 * is bound to. STATE_CHANGED_EVENT passes arg1 to stateChanged, DATA_RECEIVED passes obj as a byte
 * array and arg1 as its length to dataReceived, and any other code is ignored.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.os.Handler;
import android.os.Message;

/**
 * Base handler for drivers to implement device communication.
 */
public abstract class BluetoothConnectionListener extends Handler {
    public static final int STATE_CHANGED_EVENT = 1;
    public static final int DATA_RECEIVED = 2;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case STATE_CHANGED_EVENT:
                stateChanged(message.arg1);
                break;
            case DATA_RECEIVED:
                dataReceived((byte[]) message.obj, message.arg1);
                break;
            default:
                break;
        }
    }

    public abstract void stateChanged(int state);

    public abstract void dataReceived(byte[] array, int length);

}
