/*
 * Stand-in for com.blandware.android.atleap.provider.ormlite.OrmLiteProvider (AtLeap library, not
 * served by any registry). Written from the calls the app makes: a ContentProvider that answers
 * query, insert, update and delete on the tables its URI matcher names, through the helper's
 * SQLite database.
 */
package com.blandware.android.atleap.provider.ormlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Content provider over the tables of an ORMLite database. "path" addresses a table, "path/#" one
 * row by _id.
 */
public abstract class OrmLiteProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    public abstract String getAuthority();

    public abstract OrmLiteUriMatcher getUriMatcher();

    protected abstract SQLiteOpenHelper createHelper();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The helper is made on first use, so the database is opened only when it is asked for.
     */
    protected synchronized SQLiteOpenHelper getHelper() {
        if (helper == null) {
            helper = createHelper();
        }
        return helper;
    }

    private String tableOf(Uri uri) {
        String tableName = getUriMatcher().getTableName(uri);
        if (tableName == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

    private String selectionOf(Uri uri, String selection) {
        if (!getUriMatcher().isItemUri(uri)) {
            return selection;
        }
        String idSelection = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? idSelection : idSelection + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public String getType(Uri uri) {
        String tableName = tableOf(uri);
        return (getUriMatcher().isItemUri(uri) ? "vnd.android.cursor.item/vnd." : "vnd.android.cursor.dir/vnd.")
                + getAuthority() + "." + tableName;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getHelper().getReadableDatabase().query(tableOf(uri), projection,
                selectionOf(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getHelper().getWritableDatabase().insertOrThrow(tableOf(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getHelper().getWritableDatabase();
        int count = database.update(tableOf(uri), values, selectionOf(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getHelper().getWritableDatabase();
        int count = database.delete(tableOf(uri), selectionOf(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
