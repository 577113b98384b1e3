/*
 * Opens the bloodPressureDiary database at version 9 through a shared helper template and builds
 * DAO wrappers on ORMLite runtime-exception DAOs. User-scoped wrappers receive the current-user
 * setting, which filters or stamps their rows. On upgrade, the local migration objects run the
 * steps up to version 7 in order, and the template then handles the remaining steps from wherever
 * the loop stopped. Upgrades therefore must pass through onUpgrade so that the version given to
 * the template matches what was actually applied.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.blandware.android.atleap.provider.ormlite.OrmLiteUriMatcher;
import com.blandware.android.atleap.provider.sqlite.SQLiteUriMatcher;
import com.j256.ormlite.support.ConnectionSource;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.mandala.model.DBPreference;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V1Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V2Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V3Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V4Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V5Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V6Migration;
import org.jalmeno.yar.bloodpressurediary.persistence.migration.V7Migration;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureUriMatcher;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.persistance.DatabaseHelperTemplate;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.model.ContextData;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;

public class DatabaseHelper extends DatabaseHelperTemplate {

	private static final String DATABASE_NAME = "bloodPressureDiary.db";
	private static final int DATABASE_VERSION = 9;

	/**
	 * Kept for the migrations that need a Context (V3, V4 and V6).
	 */
	private final Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Versions 1 to 7 are reached through the migration classes; later versions through the
	 * migrate-to-vN.sql assets of the template.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// Entry i migrates to version i + 1, so the array order must match the version numbers.
		Migration[] migrations = {
				new V1Migration(), new V2Migration(), new V3Migration(context), new V4Migration(context),
				new V5Migration(), new V6Migration(context), new V7Migration()
		};
		// Example: upgrading 5 to 9 runs the entries for versions 6 and 7, leaves version at 8,
		// and passes 7 to the template. Upgrading 8 to 9 runs none and passes 8.
		int version = oldVersion + 1;
		for (; version <= Math.min(newVersion, migrations.length); version++) {
			migrations[version - 1].migrate(database);
		}
		super.onUpgrade(database, connectionSource, version - 1, newVersion);
	}

	/**
	 * The setting is passed in so the DAO can read the current user id on each query.
	 */
	public BloodPressureDao createBloodPressureDao(IntLocalSetting currentUserSetting) {
		return new BloodPressureDao(getRuntimeExceptionDao(BloodPressure.class), currentUserSetting);
	}

	public MedicationsDao createMedicationsDao(IntLocalSetting currentUserSetting) {
		return new MedicationsDao(getRuntimeExceptionDao(Medication.class), currentUserSetting);
	}

	public PreferenceDao createPreferenceDao() {
		return new PreferenceDao(getRuntimeExceptionDao(DBPreference.class));
	}

	public UserDao createUserDao() {
		return new UserDao(getRuntimeExceptionDao(User.class));
	}

	public RemindersDao createRemindersDao(IntLocalSetting currentUserSettings) {
		return new RemindersDao(getRuntimeExceptionDao(Reminder.class), currentUserSettings);
	}

	@Override
	public OrmLiteUriMatcher getUriMatcher() {
		// Matches content URIs under this authority using BloodPressureUriMatcher.
		return SQLiteUriMatcher.getInstance(BloodPressureUriMatcher.class,
				"org.jalmeno.yar.bloodpressurediary.contentprovider");
	}

	public ContextDataDao createContextDataDao() {
		return new ContextDataDao(getRuntimeExceptionDao(ContextData.class));
	}
}
