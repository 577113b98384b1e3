package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.jalmeno.yar.bloodpressurediary.persistence.migration.Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V1Migration;

/**
 * Base access class to achieve local database. Designed to keep all needed
 * calls for Sqlite database.
 * 
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 2;

	// Database Name
	public static final String DATABASE_NAME = "bloodPressureDiary.db";

	public static final String TAG = DatabaseHandler.class.getSimpleName();

	/**
	 * Collection of all migration classes, keyed by version. All of them are
	 * run in version order when the database is created.
	 */
	private static final SortedMap<Integer, Migration> ALL_MIGRATIONS = new TreeMap<Integer, Migration>();

	static {
		// migrations starts here
		ALL_MIGRATIONS.put(1, new V1Migration());
	}

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database runs every migration in ascending version order (TreeMap keys), then
		// creates the marker table checked by DatabaseNewUsersMarker.
		executeMigrations(db, ALL_MIGRATIONS.keySet());
		DatabaseNewUsersMarker.createNewUserMarkerTable(db);
	}

	/**
	 * On a version change the existing schema is left as it is. Migrations run only from onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void executeMigrations(SQLiteDatabase db,
			Set<Integer> migrationVersions) {

		for (Integer version : migrationVersions) {
			// Every version passed in must be a key of ALL_MIGRATIONS, otherwise get returns null
			// and migrate throws.
			Migration migration = ALL_MIGRATIONS.get(version);
			migration.migrate(db);
		}
	}
}
