package org.jalmeno.yar.mandala.model;

/**
 * The data one report is made of: records and statistics of a date interval. Each diary gives its
 * own implementation.
 */
public interface ReportData {
}
