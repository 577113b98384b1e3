/*
 * Stand-in for com.blandware.android.atleap.provider.ormlite.OrmLiteUriMatcher (AtLeap library,
 * not served by any registry). Written from the calls the app makes: a path is bound to an ORMLite
 * model class, whose @DatabaseTable names the table.
 */
package com.blandware.android.atleap.provider.ormlite;

import com.blandware.android.atleap.provider.sqlite.SQLiteUriMatcher;
import com.j256.ormlite.table.DatabaseTable;

/**
 * URI matcher whose tables are given as ORMLite model classes.
 */
public abstract class OrmLiteUriMatcher extends SQLiteUriMatcher {

    public OrmLiteUriMatcher(String authority) {
        super(authority);
    }

    /**
     * Binds the path to the table of the model class (its @DatabaseTable tableName, else the
     * lower-case class name, as ORMLite does).
     */
    protected void addClass(String path, Class<?> clazz) {
        DatabaseTable table = clazz.getAnnotation(DatabaseTable.class);
        String tableName = table != null && table.tableName().length() > 0
                ? table.tableName()
                : clazz.getSimpleName().toLowerCase();
        addTable(path, tableName);
    }
}
