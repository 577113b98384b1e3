/*
 * Stand-in for com.blandware.android.atleap.provider.sqlite.SQLiteUriMatcher (AtLeap library,
 * not served by any registry). Written from the calls the app makes: one cached matcher per class
 * and authority that maps "path" and "path/#" URIs to table names.
 */
package com.blandware.android.atleap.provider.sqlite;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps content URIs of one authority to SQLite tables. Subclasses register their tables in
 * {@link #instantiate()}.
 */
public abstract class SQLiteUriMatcher {

    private static final Map<String, SQLiteUriMatcher> INSTANCES = new HashMap<>();

    private final String authority;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<String> tableNames = new ArrayList<>();

    public SQLiteUriMatcher(String authority) {
        this.authority = authority;
    }

    /**
     * Returns the matcher of the given class for the authority, built and filled on first use.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends SQLiteUriMatcher> T getInstance(Class<T> clazz, String authority) {
        String key = clazz.getName() + "|" + authority;
        SQLiteUriMatcher matcher = INSTANCES.get(key);
        if (matcher == null) {
            try {
                matcher = clazz.getConstructor(String.class).newInstance(authority);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
            }
            matcher.instantiate();
            INSTANCES.put(key, matcher);
        }
        return (T) matcher;
    }

    /**
     * Registers the tables of this matcher.
     */
    public abstract void instantiate();

    public String getAuthority() {
        return authority;
    }

    /**
     * Makes "path" address the whole table and "path/#" one row by _id.
     */
    protected void addTable(String path, String tableName) {
        int index = tableNames.size();
        tableNames.add(tableName);
        uriMatcher.addURI(authority, path, index * 2);
        uriMatcher.addURI(authority, path + "/#", index * 2 + 1);
    }

    /**
     * @return the table of the URI, or null when the URI is unknown
     */
    public String getTableName(Uri uri) {
        int code = uriMatcher.match(uri);
        return code == UriMatcher.NO_MATCH ? null : tableNames.get(code / 2);
    }

    /**
     * @return true when the URI addresses a single row ("path/#")
     */
    public boolean isItemUri(Uri uri) {
        int code = uriMatcher.match(uri);
        return code != UriMatcher.NO_MATCH && code % 2 == 1;
    }
}
