/*
 * Mirrors ContextDataTypeEnum by constant name: every conversion looks up the constant with the
 * same name there and reads its code or key.
 */
package org.jalmeno.yar.mddsynclib.util;

/**
 * Kinds of context data kept with a measurement. The numeric codes (stored in context_data.type)
 * and the text keys (used in the server's JSON) are those of ContextDataTypeEnum.
 */
public enum ContextDataEnum {

    LATITUDE,
    LONGITUDE,
    IP_ADDRESS,
    MAC_ADDRESS,
    CELL_ID,
    AIR_PRESSURE;

    /**
     * @return the code stored in the type column
     */
    public int toInt() {
        // Looks the constant up with valueOf by name, so each constant here must exist under the
        // same name in ContextDataTypeEnum, or the call throws IllegalArgumentException.
        return ContextDataTypeEnum.valueOf(name()).getIntValue();
    }

    /**
     * Inverse of toInt; an unknown code gives AIR_PRESSURE, as ContextDataTypeEnum.convert does.
     */
    public static ContextDataEnum fromInt(int value) {
        return valueOf(ContextDataTypeEnum.convert(value).name());
    }

    /**
     * @return the key of this kind in the server's JSON, e.g. "pressure"
     */
    @Override
    public String toString() {
        return ContextDataTypeEnum.valueOf(name()).getStringValue();
    }
}
