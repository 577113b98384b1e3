/*
 * Declares an empty abstract class with no members.
 */
package org.jalmeno.yar.bloodpressurediary.service;

public abstract class MeasurementReceiveServiceStarter$$ExternalSyntheticApiModelOutline0 {
}
