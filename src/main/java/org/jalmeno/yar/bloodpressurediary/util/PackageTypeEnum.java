/*
 * Names two package types, PRO and MEDICATION, with no extra data or behavior.
 */
package org.jalmeno.yar.bloodpressurediary.util;

public enum PackageTypeEnum {
    PRO,
    MEDICATION,
}
