package org.jalmeno.yar.bloodpressurediary.persistence;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;

/**
 * This class helps to determine if current user is new user or not. The
 * {@link DatabaseNewUsersMarker#TABLE_NEW_USER_MARKER} table is created
 * together with the database. If the table has been found (using select
 * statement), then user is new. Otherwise the database was created without
 * the marker table.
 * Class is supposed to be used like that:
 * 
 * <pre>
 * DatabaseNewUsersMarker.isNewUser();
 * </pre>.
 * 
 */
public final class DatabaseNewUsersMarker {
	public static final String TABLE_NEW_USER_MARKER = "new_user_marker";

	/**
	 * Cached answer of {@link #isNewUser()}; null until it has been computed.
	 */
	private static Boolean isNewUser;

	private static SQLiteOpenHelper databaseHelper = new DatabaseHelper(
			BloodPressureDiary.getAppContext());

	private DatabaseNewUsersMarker() {
	}

	/**
	 * Called only from DatabaseHandler.onCreate, so the table exists just in databases created by
	 * this code.
	 */
	public static void createNewUserMarkerTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NEW_USER_MARKER
				+ " (_id INTEGER PRIMARY KEY);");
	}

	/**
	 * @return true - if the marker table exists, so the user is new. false -
	 *         if the marker table is missing.
	 */
	public static boolean isNewUser() {
		// Computed once per process. Later calls return the cached answer without touching the
		// database.
		if (isNewUser == null) {
			SQLiteDatabase db = databaseHelper.getReadableDatabase();
			try {
				// The query only probes for the table. A missing table throws SQLiteException,
				// which means the user is not new.
				db.rawQuery("SELECT  * FROM " + TABLE_NEW_USER_MARKER, null);
				isNewUser = true;
			} catch (SQLiteException e) {
				isNewUser = false;
			}
			db.close();
		}
		return isNewUser;
	}
}
