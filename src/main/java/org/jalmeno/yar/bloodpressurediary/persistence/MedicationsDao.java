/*
 * Writes medication rows for the current user and marks every insert, update and delete for
 * synchronization. Deletion removes the row only if it was never synchronized; otherwise the row
 * stays and is flagged deleted. The field constants are column names for use by other code.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class MedicationsDao {

	public static final String MEDICATION_ID_FIELD            = "medication_id";
	public static final String EVENT_ID_FIELD                 = "event_id";
	public static final String MEDICATION_NAME_FIELD          = "medication_name",
	                           EVENT_TIME_FIELD               = "event_time",
	                           EVENT_AT_FIELD                 = "event_at",
	                           EVENT_RESULT_FIELD             = "event_result",
	                           DOSE_FIELD                     = "dose",
	                           MEDICATION_DSC_FIELD           = "medication_dsc",
	                           MEDICATION_COUNT_FIELD         = "medication_count";

	private final RuntimeExceptionDao dao;
	private final IntLocalSetting currentUserSetting;

	public MedicationsDao(RuntimeExceptionDao dao, IntLocalSetting currentUserSetting) {
		this.dao = dao;
		this.currentUserSetting = currentUserSetting;
	}

	public int create(Medication medication) {
		// The current user id is read from the setting at insert time and overwrites any id
		// already on the object.
		medication.setUserId(currentUserSetting.get());
		medication.setToBeSynchronized(true);
		return dao.create(medication);
	}

	/**
	 * A row without an external id is deleted outright; one that has an external id is kept as a
	 * deleted, to-be-synchronized row, and the updated-row count is returned.
	 */
	public int delete(Medication medication) {
		if (medication.getExternalId() == null) {
			return dao.delete(medication);
		} else {
			medication.setToBeSynchronized(true);
			medication.setDeleted(true);
			return dao.update(medication);
		}
	}

	public int update(Medication medication) {
		medication.setToBeSynchronized(true);
		return dao.update(medication);
	}
}
