/*
 * Turns one raw A&D monitor packet into systolic pressure, diastolic pressure, pulse and
 * measurement time. A caller passes a whole packet to processPacket and then reads the four
 * getters. Each call overwrites all four fields, so one instance holds only the latest
 * measurement.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import org.joda.time.DateTime;

/**
 * Parses the 70-byte data packet that an A&D Bluetooth monitor sends into one measurement.
 * Multi-byte numbers are little endian. Layout (byte offsets):
 * <pre>
 *  0..1   packet type
 *  2..5   packet length
 *  6..7   device type
 *  8      flag
 *  9..15  measurement time: year (2 bytes), month, day, hour, minute, second
 * 16..22  transmission time, same form
 * 23..59  Bluetooth ID, device name, battery and reserved bytes
 * 60..61  systolic pressure
 * 62..63  diastolic pressure
 * 64..65  pulse rate
 * 66..69  reserved
 * </pre>
 * A measurement time that is not a valid date is replaced by the time of parsing.
 */
public class AnDPackageParser {

    /**
     * Size of a complete packet. processPacket reads up to offset 65 and does not check the array
     * length itself.
     */
    public static final int PACKET_LENGTH = 70;

    private static final int MEASUREMENT_TIME_OFFSET = 9;
    private static final int SYSTOLIC_OFFSET = 60;
    private static final int DIASTOLIC_OFFSET = 62;
    private static final int PULSE_RATE_OFFSET = 64;

    private DateTime measurementDate;
    private int systolic;
    private int diastolic;
    private int pulseRate;

    /**
     * Reads the measurement out of a complete packet; the getters return its values afterwards.
     */
    public void processPacket(byte[] packet) {
        systolic = readShort(packet, SYSTOLIC_OFFSET);
        diastolic = readShort(packet, DIASTOLIC_OFFSET);
        pulseRate = readShort(packet, PULSE_RATE_OFFSET);
        measurementDate = readDateTime(packet, MEASUREMENT_TIME_OFFSET);
    }

    private static int readShort(byte[] packet, int offset) {
        // Combines two bytes as little-endian 16 bits. The & 0xff turns Java's signed byte into
        // 0..255 before combining. Example: bytes 0x2C, 0x01 give 44 | (1 << 8) = 300, and bytes
        // 0x90, 0x00 give 144 rather than -112.
        return (packet[offset] & 0xff) | ((packet[offset + 1] & 0xff) << 8);
    }

    private static DateTime readDateTime(byte[] packet, int offset) {
        try {
            // Month, day, hour, minute and second are single bytes passed as they are.
            return new DateTime(readShort(packet, offset), packet[offset + 2], packet[offset + 3],
                    packet[offset + 4], packet[offset + 5], packet[offset + 6]);
        } catch (IllegalArgumentException e) {
            // An out-of-range field, such as month 13 or hour 25, makes Joda throw, and the time
            // of parsing is used instead.
            return DateTime.now();
        }
    }

    public DateTime getMeasurementDate() {
        return measurementDate;
    }

    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulseRate() {
        return pulseRate;
    }
}
