/*
 * Serves six SQLite tables through one content authority built from the app's package name. Each
 * request URI is mapped to a table by prefix, and query, insert, update and delete go straight to
 * the database opened by the helper. onCreate fills the static URIs first, so DAOs reach the
 * tables through the static getters, which return null until the provider has been created. Writes
 * notify observers of the request URI only when a row was inserted or changed. A URI that matches
 * no table yields a null cursor, a null result or a count of zero.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class BloodPressureDiaryContentProvider extends ContentProvider {

    public static final String BLOOD_PRESSURE_TABLE = "blood_pressure_measurement";
    public static final String NEW_USER_MARKER_TABLE = "new_user_marker";
    public static final String USERS_TABLE = "users";
    public static final String REMINDERS_TABLE = "reminders";
    public static final String PREFERENCES_TABLE = "preferences";
    public static final String CONTEXT_DATA_TABLE = "context_data";

    /**
     * Name of the URI query parameter whose value query passes to SQLite as the LIMIT clause; when
     * it is absent, getQueryParameter gives null and no limit applies.
     */
    public static final String QUERY_PARAMETER_LIMIT = "limit";

    /**
     * Created in onCreate; every operation opens the database through it, so none may run before
     * onCreate.
     */
    protected SQLiteOpenHelper databaseHelper;

    /**
     * Static so the DAOs can build requests without a provider instance; shared by the whole
     * process and reassigned each time initUri runs.
     */
    protected static Uri providerUri;
    protected static Uri bloodPressureUri;
    protected static Uri newUserMarkerUri;
    private static Uri usersUri;
    private static Uri remindersUri;
    private static Uri preferencesUri;
    private static Uri contextDataUri;
    private static Uri medicationsUri;

    @Override
    public boolean onCreate() {
        initUri();
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    protected void initUri() {
        providerUri = Uri.parse("content://"+getContext().getPackageName()+".contentprovider/");
        bloodPressureUri = Uri.parse(providerUri + "bloodpressure");
        newUserMarkerUri = Uri.parse(providerUri + "newusermarker");
        usersUri = Uri.parse(providerUri + "users");
        remindersUri = Uri.parse(providerUri + "reminders");
        preferencesUri = Uri.parse(providerUri + "preferences");
        contextDataUri = Uri.parse(providerUri + "context_data");
        // Not a table of this provider: the provider sharing the authority serves medications.
        medicationsUri = Uri.parse(providerUri + "medications");
    }

    public static Uri getProviderUri() {
        return providerUri;
    }

    public static Uri getBloodPressureUri() {
        return bloodPressureUri;
    }

    public static Uri getNewUserMarkerUri() {
        return newUserMarkerUri;
    }

    public static Uri getUsersUri() {
        return usersUri;
    }

    public static Uri getRemindersUri() {
        return remindersUri;
    }

    public static Uri getPreferencesUri() {
        return preferencesUri;
    }

    public static Uri getContextDataUri() {
        return contextDataUri;
    }

    public static Uri getMedicationsUri() {
        return medicationsUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The limit parameter stays in the URI string but comes after the path, so the prefix
        // match in getTableName still finds the table.
        String tableName = getTableName(uri);
        Cursor cursor = null;
        if (tableName != null) {
            try {
                // A SQLiteException leaves cursor null, so callers get null both for an unknown
                // URI and for a failed query.
                cursor = databaseHelper.getReadableDatabase().query(
                        tableName, projection, selection, selectionArgs, null, null, sortOrder,
                        uri.getQueryParameter(QUERY_PARAMETER_LIMIT));
            } catch (SQLiteException e) {
                // do nothing
            }

        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri resultUri = null;
        String tableName = getTableName(uri);
        if (tableName!=null) {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so this check
            // decides both the notification and the null result.
            long recordID = databaseHelper.getWritableDatabase().insert(tableName, null, contentValues);

            if (recordID != -1) {
                getContext().getContentResolver().notifyChange(uri, null);
                // The result is the table name, a hash and the new row ID, for example
                // blood_pressure_measurement#42, rather than a content URI.
                resultUri = Uri.parse(tableName+"#"+recordID);
            }
        }

        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        int affectedRowsNumber;
        if (tableName==null)
            affectedRowsNumber = 0;
        else {
            // Passes the caller's selection unchanged; a null selection deletes every row of the
            // table.
            affectedRowsNumber = databaseHelper.getWritableDatabase().
                    delete(tableName, selection, selectionArgs);
            if (affectedRowsNumber>0)
                getContext().getContentResolver().notifyChange(uri, null);
        }

        return affectedRowsNumber;
    }

    /**
     * Compares string prefixes in order and returns the first hit; no path here is a prefix of
     * another, so order does not change the result, but a new path that begins with an existing
     * one would have to be tested first. The medications URI matches nothing and maps to null.
     */
    protected String getTableName(Uri uri) {
        return uri.toString().startsWith(bloodPressureUri.toString()) ? BLOOD_PRESSURE_TABLE :
                uri.toString().startsWith(newUserMarkerUri.toString()) ? NEW_USER_MARKER_TABLE :
                uri.toString().startsWith(usersUri.toString()) ? USERS_TABLE :
                uri.toString().startsWith(remindersUri.toString()) ? REMINDERS_TABLE :
                uri.toString().startsWith(preferencesUri.toString()) ? PREFERENCES_TABLE :
                uri.toString().startsWith(contextDataUri.toString()) ? CONTEXT_DATA_TABLE : null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        int affectedRowsNumber;
        if (tableName==null)
            affectedRowsNumber = 0;
        else {
            // Observers are notified only when at least one row changed, as in delete.
            affectedRowsNumber = databaseHelper.getWritableDatabase().
                    update(tableName, contentValues, selection, selectionArgs);
            if (affectedRowsNumber>0)
                getContext().getContentResolver().notifyChange(uri, null);
        }

        return affectedRowsNumber;
    }
}
