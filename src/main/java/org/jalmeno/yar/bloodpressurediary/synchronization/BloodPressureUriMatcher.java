/*
 * Maps each of the four provider paths to the ORMLite model class stored in that table.
 * BloodPressureProvider uses this mapping to decide which URIs it serves itself.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import com.blandware.android.atleap.provider.ormlite.OrmLiteUriMatcher;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.mddsynclib.model.ContextData;

public class BloodPressureUriMatcher extends OrmLiteUriMatcher {
	public BloodPressureUriMatcher(String authority) {
		super(authority);
	}

	@Override
	public void instantiate()
	{
		// A path not added here has no table name and is sent to the embedded older provider.
		addClass(BloodPressureProvider.BLOOD_PRESSURE_PATH, BloodPressure.class);
		addClass(BloodPressureProvider.CONTEXT_DATA_PATH, ContextData.class);
		addClass(BloodPressureProvider.REMINDERS_PATH, Reminder.class);
		addClass(BloodPressureProvider.MEDICATIONS_PATH, Medication.class);
	}

}
