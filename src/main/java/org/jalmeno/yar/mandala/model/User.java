/*
 * Maps a diary user to the users table through ORMLite. The name is required and the account uid
 * is optional.
 */
package org.jalmeno.yar.mandala.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A person whose measurements are kept in the diary (table users). uid is the id of the user's
 * account on the synchronization server, null for a local-only user.
 */
@DatabaseTable(tableName = "users")
public class User {

    /**
     * An Integer, unlike the int ids of the other tables, so a user not yet stored has no id at
     * all rather than 0.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private Integer id;

    @DatabaseField(canBeNull = false)
    private String name;

    @DatabaseField
    private String uid;

    /**
     * No-arg constructor for ORMLite.
     */
    public User() {
    }

    public User(String name) {
        this.name = name;
    }

    /**
     * @return the local id, null until the user is stored
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name is what a list of users shows.
     */
    @Override
    public String toString() {
        // Returns null for a user built with the no-arg constructor whose fields have not been
        // filled in.
        return name;
    }
}
