/*
 * Defines six kinds of context data, each with an integer code and a short string key. getIntValue
 * and convert are inverses over codes 0 to 5, so a constant survives a round trip through its
 * code.
 */
package org.jalmeno.yar.mddsynclib.util;

public enum ContextDataTypeEnum {

    LATITUDE,
    LONGITUDE,
    IP_ADDRESS,
    MAC_ADDRESS,
    CELL_ID,
    AIR_PRESSURE;

    /**
     * Codes 0 to 5 follow declaration order, matching ordinal(); the -1 start survives only for a
     * constant without a case.
     */
    public int getIntValue() {
        int value = -1;
        switch (this) {
            case LATITUDE: {
                value = 0;
                break;
            }
            case LONGITUDE: {
                value = 1;
                break;
            }
            case IP_ADDRESS: {
                value = 2;
                break;
            }
            case MAC_ADDRESS: {
                value = 3;
                break;
            }
            case CELL_ID: {
                value = 4;
                break;
            }
            case AIR_PRESSURE: {
                value = 5;
                break;
            }
        }

        return value;
    }

    /**
     * MAC_ADDRESS maps to "wifi", a key not derived from the constant's name.
     */
    public String getStringValue() {
        String value = "";
        switch (this) {
            case LATITUDE: {
                value = "lat";
                break;
            }
            case LONGITUDE: {
                value = "lon";
                break;
            }
            case IP_ADDRESS: {
                value = "ip";
                break;
            }
            case MAC_ADDRESS: {
                value = "wifi";
                break;
            }
            case CELL_ID: {
                value = "cellid";
                break;
            }
            case AIR_PRESSURE: {
                value = "pressure";
                break;
            }
        }

        return value;
    }

    public static ContextDataTypeEnum convert(int s) {
        switch (s) {
            case 0 : return LATITUDE;
            case 1 : return LONGITUDE;
            case 2 : return IP_ADDRESS;
            case 3 : return MAC_ADDRESS;
            case 4 : return CELL_ID;
            case 5 : return AIR_PRESSURE;
            // Any other code, such as -1 or 6, yields AIR_PRESSURE, so callers cannot tell it
            // apart from code 5.
            default: return AIR_PRESSURE;
        }
    }

}
