/*
 * Converts medication rows between Cursor form and JSON for the sync library's DataSource
 * contract, and keeps two sequence counters in injected integer settings: one for medication
 * records and one for context data. Both fields are filled by injection after the empty
 * constructor runs, so the sequence methods need an injected instance. Outgoing JSON carries only
 * the columns the cursor holds, plus a fixed namespace tag, while the reverse mapping writes every
 * column.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationSequence;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class MedicationDataSource implements DataSource {

	/**
	 * Sent as the "namespace" value of every outgoing object and returned by getNamespace, so the
	 * two always agree.
	 */
	private static final String MEDICATION_NAMESPACE = "medication";

	/**
	 * Backs getSequence, saveSequence and zeroSequenceValue.
	 */
	@Inject
	@MedicationSequence
	protected IntLocalSetting medicationSequenceSetting;
	/**
	 * Backs getContextDataSequence and saveContextDataSequence; zeroSequenceValue leaves it
	 * unchanged.
	 */
	@Inject
	@ContextDataSequence
	protected IntLocalSetting contextDataSequenceSetting;

	public MedicationDataSource() {
	}

	@Override
	public JSONObject dataByCursorToJSON(Cursor c, boolean mddFormat) throws JSONException {
		// Only the columns present in the cursor are copied into the JSON object
		final int medicationName = c.getColumnIndex("medication_name");
		final int medicationId = c.getColumnIndex("medication_id");
		final int medicationCount = c.getColumnIndex("medication_count");
		final int medicationDSC = c.getColumnIndex("medication_dsc");
		final int medicationDose = c.getColumnIndex("dose");
		final int eventId = c.getColumnIndex("event_id");
		final int eventAt = c.getColumnIndex("event_at");
		final int eventTime = c.getColumnIndex("event_time");
		final int eventResult = c.getColumnIndex("event_result");

		// The namespace is put first and unconditionally, so a cursor with none of the listed
		// columns still yields a one-key object.
		JSONObject jsonObject = new JSONObject()
				.put("namespace", MEDICATION_NAMESPACE);

		if (medicationName >= 0) {
			jsonObject.put("medication_name", c.getString(medicationName));
		}
		if (medicationId >= 0) {
			jsonObject.put("medication_id", c.getString(medicationId));
		}
		if (medicationCount >= 0) {
			// Count and dose are read as floats; every other field is read as a string.
			jsonObject.put("medication_count", c.getFloat(medicationCount));
		}
		if (medicationDSC >= 0) {
			jsonObject.put("medication_dsc", c.getString(medicationDSC));
		}
		if (medicationDose >= 0) {
			jsonObject.put("dose", c.getFloat(medicationDose));
		}
		if (eventId >= 0) {
			jsonObject.put("event_id", c.getString(eventId));
		}
		if (eventAt >= 0) {
			jsonObject.put("event_at", c.getString(eventAt));
		}
		if (eventTime >= 0) {
			jsonObject.put("event_time", c.getString(eventTime));
		}
		if (eventResult >= 0) {
			jsonObject.put("event_result", c.getString(eventResult));
		}
		return jsonObject;
	}

	@Override
	public ContentValues jsonToContentValues(JSONObject jsonObject) throws JSONException {
		ContentValues values = new ContentValues();
		// Every key is written even when absent from the JSON: optString gives "" for a missing
		// key and optDouble gives NaN, so a missing count or dose is stored as NaN rather than
		// left unset.
		values.put("medication_name", jsonObject.optString("medication_name"));
		values.put("medication_id", jsonObject.optString("medication_id"));
		values.put("medication_count", jsonObject.optDouble("medication_count"));
		values.put("medication_dsc", jsonObject.optString("medication_dsc"));
		values.put("dose", jsonObject.optDouble("dose"));

		values.put("event_id", jsonObject.optString("event_id"));
		values.put("event_at", jsonObject.optString("event_at"));
		values.put("event_time", jsonObject.optString("event_time"));
		values.put("event_result", jsonObject.optString("event_result"));

		return values;
	}

	@Override
	public Uri getContextDataUri() {
		// Medication context data is read from the provider's shared context-data URI.
		return BloodPressureProvider.CONTEXT_DATA_URI;
	}

	@Override
	public Uri getContentProviderUri() {
		return BloodPressureProvider.MEDICATIONS_URI;
	}

	@Override
	public String getNamespace() {
		return MEDICATION_NAMESPACE;
	}

	@Override
	public int getSequence() {
		return medicationSequenceSetting.get();
	}

	@Override
	public int getContextDataSequence() {
		return contextDataSequenceSetting.get();
	}

	@Override
	public void saveContextDataSequence(int sequence) {
		contextDataSequenceSetting.set(sequence);
	}

	@Override
	public void saveSequence(int sequence) {
		medicationSequenceSetting.set(sequence);
	}

	@Override
	public void zeroSequenceValue() {
		// Only the medication counter is reset; the context-data sequence keeps its value.
		medicationSequenceSetting.set(0);
	}

	@Override
	public MDDEntityEnum getMDDEntityType() {
		return MDDEntityEnum.OBJECT;
	}
}
