/*
 * Stand-in for com.blandware.android.atleap.provider.ormlite.OrmLiteDatabaseHelper (AtLeap library,
 * not served by any registry). Written from the calls the app makes: an ORMLite open helper that
 * also names the URI matcher of its tables.
 */
package com.blandware.android.atleap.provider.ormlite;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * ORMLite open helper (DAOs through getRuntimeExceptionDao) whose tables are also reachable by URI.
 */
public abstract class OrmLiteDatabaseHelper extends OrmLiteSqliteOpenHelper {

    public OrmLiteDatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * @return the matcher that maps content URIs to the tables of this database
     */
    public abstract OrmLiteUriMatcher getUriMatcher();
}
