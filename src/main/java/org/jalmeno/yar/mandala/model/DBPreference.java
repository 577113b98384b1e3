/*
 * Maps one row of the preferences table through ORMLite. A row counts as new while its generated
 * id is still 0, the default before ORMLite assigns an id on insert.
 */
package org.jalmeno.yar.mandala.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One setting of one user, kept as text (table preferences, one row per user and name).
 */
@DatabaseTable(tableName = "preferences")
public class DBPreference {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(canBeNull = false)
    private String name;

    /**
     * Nullable, so a stored preference can hold no value at all.
     */
    @DatabaseField
    private String value;

    @DatabaseField(columnName = "user_id", canBeNull = false)
    private int userId;

    /**
     * No-arg constructor for ORMLite.
     */
    public DBPreference() {
    }

    /**
     * A preference that is not stored yet; the user is set when it is saved.
     */
    public DBPreference(String name) {
        this.name = name;
    }

    /**
     * @return true while the row has not been stored yet
     */
    public boolean isNew() {
        return id == 0;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
