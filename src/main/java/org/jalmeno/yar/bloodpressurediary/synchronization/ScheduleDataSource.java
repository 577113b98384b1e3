/*
 * Maps reminder schedule rows to and from JSON for the sync library and keeps one sync sequence in
 * an injected integer setting. Outgoing, the "method" column becomes a one-element array and a
 * stored day list such as "1,3,5" becomes [1,3,5] under "day_of_week". Incoming, that array is
 * flattened back to "1,3,5" and a "time" column is derived from the start value. There is no
 * context data or namespace: those methods return null or 0, and saving a context sequence does
 * nothing.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.qualifier.ScheduleSequence;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDataSource implements DataSource {

	@Inject
	@ScheduleSequence
	protected IntLocalSetting scheduleSequenceSetting;

	public ScheduleDataSource() {
	}

	private JSONArray createJSONArrayWithDays(int[] daysOfWeek) {
		JSONArray daysJSONArray = new JSONArray();
		for (int day : daysOfWeek) {
			daysJSONArray.put(day);
		}
		return daysJSONArray;
	}

	/**
	 * Splits on runs of non-digits, so "1,3,5" and "1, 3,5" both give {1, 3, 5}; each piece is
	 * parsed as an int.
	 */
	private int[] daysStringToArray(String daysString) {
		// an empty day list is stored as an empty string
		if (daysString.isEmpty()) {
			return new int[0];
		}
		String[] daysArrayStrings = daysString.split("\\D+");
		int[] daysArray = new int[daysArrayStrings.length];

		for (int i = 0; i < daysArrayStrings.length; i++) {
			daysArray[i] = Integer.parseInt(daysArrayStrings[i]);
		}
		return daysArray;
	}

	@Override
	public JSONObject dataByCursorToJSON(Cursor c, boolean mddFormat) throws JSONException {
		final int titleColumn = c.getColumnIndex("title");
		final int descriptionColumn = c.getColumnIndex("info");
		final int typeColumn = c.getColumnIndex("class");
		final int actionsIdColumn = c.getColumnIndex("method");
		final int ownerIdColumn = c.getColumnIndex("owner_id");
		final int startColumn = c.getColumnIndex("start");
		final int endColumn = c.getColumnIndex("end");
		final int daysColumn = c.getColumnIndex("days");

		JSONObject jsonObject = new JSONObject();
		if (titleColumn >= 0) {
			jsonObject.put("title", c.getString(titleColumn));
		}
		if (descriptionColumn >= 0) {
			jsonObject.put("info", c.getString(descriptionColumn));
		}

		if (typeColumn >= 0) {
			jsonObject.put("class", c.getString(typeColumn));
		}

		if (actionsIdColumn >= 0) {
			// The single stored method id goes out as a one-element array; jsonToContentValues
			// reads back only element 0.
			jsonObject.put("method", new JSONArray().put(c.getString(actionsIdColumn)));
		}

		if (ownerIdColumn >= 0) {
			jsonObject.put("owner_id", c.getString(ownerIdColumn));
		}

		if (startColumn >= 0) {
			jsonObject.put("start", c.getString(startColumn));
		}
		if (endColumn >= 0) {
			// A null end column is sent as "", so the key is always present.
			jsonObject.put("end", c.getString(endColumn) == null ? "" : c.getString(endColumn));
		}

		if (daysColumn >= 0) {
			jsonObject.put("day_of_week", createJSONArrayWithDays(daysStringToArray(c.getString(daysColumn))));
		}

		return jsonObject;
	}

	@Override
	public ContentValues jsonToContentValues(JSONObject jsonObject) throws JSONException {
		ContentValues values = new ContentValues();

		// parse reminder time
		String currentTimeString = DateTimeFormatter.timeIn24HoursString(
				DateTimeFormatter.mddStringToDateTime(jsonObject.optString("start")));

		// The time column holds the 24-hour time of day taken from the start string.
		values.put("time", currentTimeString);
		values.put("title", jsonObject.optString("title"));
		values.put("info", jsonObject.has("info") ? jsonObject.optString("info") : "");
		values.put("class", jsonObject.optString("class"));
		// Needs a "method" array with at least one element.
		values.put("method", jsonObject.optJSONArray("method").getString(0));
		values.put("owner_id", jsonObject.has("owner_id") ? jsonObject.optString("owner_id") : "");
		values.put("start", jsonObject.optString("start"));
		// optString returns the text "null" for a JSON null, so this check turns both a missing
		// and a null end into "".
		String endString = (jsonObject.has("end") && !jsonObject.optString("end").equals("null") ? jsonObject.optString("end") : "");
		values.put("end", endString);
		// The array's text, e.g. "[1,3,5]", loses its brackets and any whitespace to become
		// "1,3,5", the form daysStringToArray reads back.
		values.put("days", jsonObject.optJSONArray("day_of_week").toString().replaceAll("[\\[\\s\\]]", ""));

		return values;
	}

	@Override
	public Uri getContextDataUri() {
		return null;
	}

	@Override
	public Uri getContentProviderUri() {
		return BloodPressureProvider.REMINDERS_URI;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public int getContextDataSequence() {
		return 0;
	}

	@Override
	public int getSequence() {
		return scheduleSequenceSetting.get();
	}

	@Override
	public void saveContextDataSequence(int sequence) {
		// Nothing is stored, matching getContextDataSequence always returning 0.
		return;
	}

	@Override
	public void saveSequence(int sequence) {
		scheduleSequenceSetting.set(sequence);
	}

	@Override
	public void zeroSequenceValue() {
		scheduleSequenceSetting.set(0);
	}

	@Override
	public MDDEntityEnum getMDDEntityType() {
		return MDDEntityEnum.SCHEDULE;
	}
}
