/*
 * Maps one context_data row for ORMLite through the id, type and value fields, and separately
 * carries an unstored EnumMap built by the seven-argument constructor. Row objects answer getType
 * and getValue, and map objects answer getContextDataByType; each form leaves the other form's
 * fields empty (type 0, value null, or a null map).
 */
package org.jalmeno.yar.mddsynclib.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.EnumMap;
import java.util.Map;

import org.jalmeno.yar.mddsynclib.util.ContextDataTypeEnum;

/**
 * One piece of context of a measurement (table context_data): the measurement's _id, the type
 * code (see ContextDataEnum.toInt) and the value as text. A measurement has at most one row per
 * type.
 */
@DatabaseTable(tableName = "context_data")
public class ContextData {

    @DatabaseField(columnName = "_id")
    private int id;

    @DatabaseField
    private int type;

    @DatabaseField
    private String value;

    /**
     * The older version's form: every type of one measurement in one object (not stored by
     * ORMLite), read back per type by {@link #getContextDataByType}.
     */
    private Map<ContextDataTypeEnum, String> valuesByType;

    /**
     * No-arg constructor for ORMLite.
     */
    public ContextData() {
    }

    public ContextData(int id, int type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /**
     * The older version's constructor; numbers are kept as text, e.g. 0.0 when unknown.
     */
    public ContextData(int id, float latitude, float longitude, String ipAddress, String macAddress,
            String cellId, Float airPressure) {
        this.id = id;
        valuesByType = new EnumMap<ContextDataTypeEnum, String>(ContextDataTypeEnum.class);
        // String.valueOf gives e.g. "48.5" for 48.5f and "0.0" for 0.
        valuesByType.put(ContextDataTypeEnum.LATITUDE, String.valueOf(latitude));
        valuesByType.put(ContextDataTypeEnum.LONGITUDE, String.valueOf(longitude));
        valuesByType.put(ContextDataTypeEnum.IP_ADDRESS, ipAddress);
        valuesByType.put(ContextDataTypeEnum.MAC_ADDRESS, macAddress);
        valuesByType.put(ContextDataTypeEnum.CELL_ID, cellId);
        // airPressure is a Float, so String.valueOf(Object) is chosen and a null pressure is
        // stored as the text "null" rather than left absent.
        valuesByType.put(ContextDataTypeEnum.AIR_PRESSURE, String.valueOf(airPressure));
    }

    /**
     * Only objects from the seven-argument constructor have the map; on any other object
     * valuesByType is null and this call throws NullPointerException.
     */
    public String getContextDataByType(ContextDataTypeEnum type) {
        return valuesByType.get(type);
    }

    /**
     * @return the _id of the measurement this row belongs to
     */
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
