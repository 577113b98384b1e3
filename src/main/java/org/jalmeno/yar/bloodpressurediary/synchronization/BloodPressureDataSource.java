/*
 * Adapts blood pressure measurements to the sync library's DataSource contract. It converts
 * incoming JSON into ContentValues for the provider, and provider cursor rows back into JSON
 * tagged with the "bp" namespace. It also points the sync engine at the measurement and
 * context-data URIs of BloodPressureProvider. The two sync positions, sequence and context-data
 * sequence, are read and written through injected IntLocalSetting fields, so the sequence methods
 * need an instance that has been through injection.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence;
import org.jalmeno.yar.mandala.settings.qualifier.Sequence;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONException;
import org.json.JSONObject;

public class BloodPressureDataSource implements DataSource {

	private static final String BP_NAMESPACE = "bp";

	@Inject
	@Sequence
	protected IntLocalSetting sequenceSetting;

	@Inject
	@ContextDataSequence
	protected IntLocalSetting contextDataSequenceSetting;

	@Override
	public ContentValues jsonToContentValues(JSONObject json) throws JSONException {
		ContentValues values = new ContentValues();
		values.put("systolic", json.getInt("systolic"));
		values.put("diastolic", json.getInt("diastolic"));
		values.put("pulse", json.getInt("pulse"));

		String userNote = json.has("user_note") ?
				json.getString("user_note") : "";

		values.put("user_note", userNote);
		values.put("datetime", json.getString("timestamp"));
		return values;
	}

	@Override
	public JSONObject dataByCursorToJSON(Cursor cursor, boolean isContextDataUri)
	throws JSONException {
		// getColumnIndex returns -1 for a column absent from the cursor's projection, so each
		// field is written only when the query selected it, while the namespace key is always
		// present.
		int systolicIdx = cursor.getColumnIndex("systolic");
		int diastolicIdx = cursor.getColumnIndex("diastolic");
		int pulseIdx = cursor.getColumnIndex("pulse");
		int userNoteIdx = cursor.getColumnIndex("user_note");

		JSONObject data = new JSONObject().put("namespace", BP_NAMESPACE);
		if (systolicIdx >= 0) {
			data.put("systolic", cursor.getInt(systolicIdx));
		}
		if (diastolicIdx >= 0) {
			data.put("diastolic", cursor.getInt(diastolicIdx));
		}
		if (pulseIdx >= 0) {
			data.put("pulse", cursor.getInt(pulseIdx));
		}
		if (userNoteIdx >= 0) {
			data.put("user_note", cursor.getString(userNoteIdx));
		}

		return data;
	}

	@Override
	public MDDEntityEnum getMDDEntityType() {
		return MDDEntityEnum.OBJECT;
	}

	@Override
	public void saveSequence(int sequence) {
		sequenceSetting.set(sequence);
	}

	@Override
	public void saveContextDataSequence(int contextDataSequence) {
		contextDataSequenceSetting.set(contextDataSequence);
	}

	@Override
	public int getSequence() {
		return sequenceSetting.get();
	}

	@Override
	public int getContextDataSequence() {
		return contextDataSequenceSetting.get();
	}

	@Override
	public Uri getContentProviderUri() {
		return BloodPressureProvider.BLOOD_PRESSURE_URI;
	}

	@Override
	public Uri getContextDataUri() {
		return BloodPressureProvider.CONTEXT_DATA_URI;
	}

	@Override
	public void zeroSequenceValue() {
		// Resets only the main sequence; the context-data sequence keeps its value.
		sequenceSetting.set(0);
	}

	@Override
	public String getNamespace() {
		return BP_NAMESPACE;
	}
}
