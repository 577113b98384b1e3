package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.Context;

import com.blandware.android.atleap.provider.ormlite.OrmLiteUriMatcher;
import com.blandware.android.atleap.provider.sqlite.SQLiteUriMatcher;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.DBPreference;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureUriMatcher;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.persistance.DatabaseHelperTemplate;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.model.ContextData;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;

/**
 * Owns bloodPressureDiary.db and builds the DAOs over it.
 */
public class DatabaseHelper extends DatabaseHelperTemplate {

	private static final String DATABASE_NAME = "bloodPressureDiary.db";
	private static final int DATABASE_VERSION = 9;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
	}

	/**
	 * Each call returns a new wrapper. The DAOs given currentUserSetting read it on each
	 * operation, so they follow the active user.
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
		// Resolves URIs under the given content provider authority using BloodPressureUriMatcher.
		return SQLiteUriMatcher.getInstance(BloodPressureUriMatcher.class,
				"org.jalmeno.yar.bloodpressurediary.contentprovider");
	}

	/**
	 * Context data is stored in the same database. The air pressure queries in BloodPressureDao
	 * join against it.
	 */
	public ContextDataDao createContextDataDao() {
		return new ContextDataDao(getRuntimeExceptionDao(ContextData.class));
	}
}
