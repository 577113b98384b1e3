/*
 * Builds and upgrades the SQLite schema from asset scripts named migrate-to-vN.sql, running every
 * version step in order. Each script is split into statements, placeholders are filled with values
 * of the moment, and the statements are executed one by one. A new database replays every script
 * from version 1 up to the configured version.
 */
package org.jalmeno.yar.mandala.persistance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.blandware.android.atleap.provider.ormlite.OrmLiteDatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.exceptions.FatalIOException;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public abstract class DatabaseHelperTemplate extends OrmLiteDatabaseHelper {

	private final Context context;
	private final int databaseVersion;
	
	public DatabaseHelperTemplate(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, databaseVersion);
		this.context = context;
		this.databaseVersion = databaseVersion;
	}

	/**
	 * Values are taken at migration time: the current zone offset in the "ZZ" form such as +02:00,
	 * the localized default user name, and the current date and time.
	 */
	@NonNull
	private String replaceSubstitutions(@NonNull String migration) {
		return migration.replace(
				"%tz%",
				DateTimeFormat.forPattern("ZZ").print(new DateTime())
		).replace(
				"%default_user_name%",
				context.getString(R.string.default_user)
		).replace(
				"%current_datetime%",
				DateTimeFormatter.dateTimeToMddString(new DateTime())
		);
	}

	/**
	 * A statement ends at a line ending with ";"; its lines are joined with spaces, and text after
	 * the last such line is never returned. A read failure is rethrown as FatalIOException.
	 */
	@NonNull
	private List<String> retrieveMigrationFromFile(String migrationFileName) {
		BufferedReader reader;
		final StringBuilder migrationBlockStringBuilder = new StringBuilder();
		final List<String> migration = new ArrayList<>();
		try {
			reader = new BufferedReader(
					new InputStreamReader(
							context.getAssets().open(migrationFileName)
					)
			);
			String line;
			while ((line = reader.readLine()) != null) {
				migrationBlockStringBuilder.append(line).append(' ');
				if (line.endsWith(";")) {
					migration.add(replaceSubstitutions(migrationBlockStringBuilder.toString()));
					migrationBlockStringBuilder.delete(0, migrationBlockStringBuilder.length());
				}
			}
		} catch (IOException e) {
			throw new FatalIOException(e);
		}
		return migration;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Starting from version 0 applies scripts v1 through databaseVersion.
		onUpgrade(database, 0, databaseVersion);
	}

	@Override
	public void onUpgrade(
			SQLiteDatabase database,
			ConnectionSource connectionSource,
			int oldVersion,
			int newVersion
	) {
		String fileName;
		// E.g. oldVersion 2 and newVersion 4 run migrate-to-v3.sql and then migrate-to-v4.sql;
		// equal versions run nothing.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			fileName = "migrate-to-v" + String.valueOf(version) + ".sql";
			for (String migrationStatement : retrieveMigrationFromFile(fileName)) {
				database.execSQL(migrationStatement);
			}
		}
	}
}
