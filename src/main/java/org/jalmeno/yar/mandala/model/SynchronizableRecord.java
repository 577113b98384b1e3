/*
 * Shares the ORMLite columns that every per-user synchronized record extends. A new instance is
 * flagged for synchronization from the start and is not marked deleted. Its id is 0 until ORMLite
 * assigns the generated one on insert.
 */
package org.jalmeno.yar.mandala.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Base of the records that are kept per user and synchronized with the MDD server: the local
 * _id, the owning user, the server's id (external_id), the "to be synchronized" flag (dosync)
 * and the soft-delete flag (del).
 */
public abstract class SynchronizableRecord {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "user_id", canBeNull = false)
    private int userId;

    @DatabaseField(columnName = "external_id")
    private String externalId;

    /**
     * True by default, so every newly created record is marked for synchronization until the flag
     * is cleared.
     */
    @DatabaseField(columnName = "dosync", canBeNull = false)
    private boolean toBeSynchronized = true;

    @DatabaseField(columnName = "del", canBeNull = false)
    private boolean deleted;

    /**
     * @return the local id, 0 until the record is stored
     */
    public int getId() {
        return id;
    }

    /**
     * @return true while the record has not been stored yet
     */
    public boolean isNew() {
        return id == 0;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * @return the id given by the server, or null if the record was never synchronized
     */
    public String getExternalId() {
        return externalId;
    }

    public void setToBeSynchronized(boolean toBeSynchronized) {
        this.toBeSynchronized = toBeSynchronized;
    }

    /**
     * Only sets the flag; the row itself stays in the table.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
