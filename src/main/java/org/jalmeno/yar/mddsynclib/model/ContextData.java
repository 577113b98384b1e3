package org.jalmeno.yar.mddsynclib.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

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
