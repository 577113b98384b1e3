/*
 * Declares an empty abstract class that holds no fields, methods or behavior.
 */
package org.jalmeno.yar.bloodpressurediary.service;

public abstract class MeasurementReceiveService$$ExternalSyntheticApiModelOutline1 {
}
