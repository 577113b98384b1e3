/*
 * Declares an empty abstract class with no members or behaviour.
 */
package org.jalmeno.yar.bloodpressurediary.broadcastreceiver;

public abstract class AlarmBroadcastReceiver$$ExternalSyntheticApiModelOutline1 {
}
