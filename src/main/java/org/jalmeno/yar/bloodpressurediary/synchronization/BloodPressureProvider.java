/*
 * Serves the app's content authority through two providers. URIs the ORMLite matcher knows
 * (measurements, context data, reminders, medications) go to the OrmLiteProvider base, backed by
 * DatabaseHelper. Every other URI is forwarded to an embedded BloodPressureDiaryContentProvider.
 * query, insert, update and delete each pick their target with isOlderUri, so routing depends only
 * on whether BloodPressureUriMatcher maps the URI to a table.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.blandware.android.atleap.provider.ormlite.OrmLiteProvider;
import com.blandware.android.atleap.provider.ormlite.OrmLiteUriMatcher;
import com.blandware.android.atleap.provider.sqlite.SQLiteUriMatcher;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;

public class BloodPressureProvider extends OrmLiteProvider {
	public static final String CONTENT_AUTHORITY =
			"org.jalmeno.yar.bloodpressurediary.contentprovider";
	public static final String BLOOD_PRESSURE_PATH = "blood_pressure_measurement";
	public static final String CONTEXT_DATA_PATH = "context_data";
	public static final String REMINDERS_PATH = "reminders";
	public static final String MEDICATIONS_PATH = "medications";

	public static final Uri BLOOD_PRESSURE_URI = new Uri.Builder().scheme("content")
			.authority(CONTENT_AUTHORITY)
			.path(BLOOD_PRESSURE_PATH).build();

	public static final Uri CONTEXT_DATA_URI = new Uri.Builder().scheme("content")
			.authority(CONTENT_AUTHORITY)
			.path(CONTEXT_DATA_PATH).build();

	public static final Uri REMINDERS_URI = new Uri.Builder().scheme("content")
			.authority(CONTENT_AUTHORITY)
			.path(REMINDERS_PATH).build();

	public static final Uri MEDICATIONS_URI = new Uri.Builder().scheme("content")
			.authority(CONTENT_AUTHORITY)
			.path(MEDICATIONS_PATH).build();

	/**
	 * The older version's provider had this authority too; its paths (bloodpressure, users,
	 * preferences, ...), which the older DAOs and Preferences use, are handed to it.
	 */
	private final BloodPressureDiaryContentProvider olderProvider = new BloodPressureDiaryContentProvider();

	@Override
	public boolean onCreate() {
		// The embedded provider is created with new rather than by the system, so it gets its
		// context here. Under the Android ContentProvider contract, attachInfo also runs its
		// onCreate, which must happen before any forwarded request.
		olderProvider.attachInfo(getContext(), null);
		return super.onCreate();
	}

	private boolean isOlderUri(Uri uri) {
		// A null table name means the matcher has no table for this URI, as with a users path, so
		// the request belongs to the embedded provider.
		return getUriMatcher().getTableName(uri) == null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return isOlderUri(uri) ? olderProvider.query(uri, projection, selection, selectionArgs, sortOrder)
				: super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return isOlderUri(uri) ? olderProvider.insert(uri, values) : super.insert(uri, values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return isOlderUri(uri) ? olderProvider.update(uri, values, selection, selectionArgs)
				: super.update(uri, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return isOlderUri(uri) ? olderProvider.delete(uri, selection, selectionArgs)
				: super.delete(uri, selection, selectionArgs);
	}

	@Override
	public String getAuthority() {
		return CONTENT_AUTHORITY;
	}


	@Override
	public OrmLiteUriMatcher getUriMatcher() {
		// SQLiteUriMatcher.getInstance takes the matcher class and authority and supplies a
		// BloodPressureUriMatcher whose instantiate registers the four paths.
		return SQLiteUriMatcher.getInstance(BloodPressureUriMatcher.class, CONTENT_AUTHORITY);
	}

	@Override
	protected SQLiteOpenHelper createHelper() {
		return new DatabaseHelper(getContext());
	}
}
