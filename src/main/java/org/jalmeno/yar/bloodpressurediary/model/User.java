/*
 * Holds a user's numeric identifier and name. The identifier stays 0 unless a constructor or the
 * package-private setter assigns it.
 */
package org.jalmeno.yar.bloodpressurediary.model;

public class User {
    private int id;
    private String name;

    public User() {
    }

    public User(String userName) {
        this.name = userName;
    }

    public User(int identifier, String userName) {
        this.id = identifier;
        this.name = userName;
    }

    /**
     * Boxes the int field, so it never returns null.
     */
    public Integer getIdentifier() {
        return id;
    }

    void setIdentifier(int identifier) {
        this.id = identifier;
    }

    public void setName(String userName) {
        this.name = userName;
    }

    public String getName() {
        return name;
    }
}
