/*
 * Syncs reminder schedules, the SCHEDULE entity type, between the reminders content provider table
 * and JSON. It stores only its own sequence in Preferences. Namespace and context-data URI are
 * null, the context-data sequence is always 0, and saves to it are ignored. Incoming JSON is
 * flattened for storage: start produces a 24-hour time column, the method array keeps only its
 * first element and the weekday array becomes a comma list. Outgoing rows rebuild those arrays
 * through daysStringToArray and createJSONArrayWithDays.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleDataSource implements DataSource {

    @Override
    public void zeroSequenceValue() {
        Preferences.getInstance().saveScheduleSynchronizationSequence(0);
    }

    @Override
    public int getSequence() {
        return Preferences.getInstance().getScheduleSynchronizationSequence();
    }

    @Override
    public void saveSequence(int sequence) {
        Preferences.getInstance().saveScheduleSynchronizationSequence(sequence);
    }

    @Override
    public Uri getContentProviderUri() {
        return BloodPressureDiaryContentProvider.getRemindersUri();
    }

    @Override
    public MDDEntityEnum getMDDEntityType() {
        return MDDEntityEnum.SCHEDULE;
    }

    @Override
    public String getNamespace() {
        return null;
    }

    @Override
    public Uri getContextDataUri() {
        return null;
    }

    @Override
    public int getContextDataSequence() {
        return 0;
    }

    /**
     * Intentionally empty: this source keeps no context-data sequence.
     */
    @Override
    public void saveContextDataSequence(int sequence) {
    }

    /**
     * start must be in MDD server format, and method and day_of_week must be JSON arrays. The time
     * column is taken from start after conversion to the device's default zone, so its hour can
     * differ from the text. A day_of_week of [1, 3, 5] prints as "[1,3,5]", and removing brackets
     * and whitespace stores "1,3,5".
     */
    @Override
    public ContentValues jsonToContentValues(JSONObject jsonObject) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put("time", getTimeWithoutDateFromMddDateTimeString(jsonObject.optString("start")));
        cv.put("title", jsonObject.optString("title"));
        cv.put("info", jsonObject.optString("info"));
        cv.put("class", jsonObject.optString("class"));
        cv.put("method", jsonObject.optJSONArray("method").getString(0));
        cv.put("owner_id", jsonObject.optString("owner_id"));
        cv.put("start", jsonObject.optString("start"));
        // A JSON null comes back from optString as the text "null", which is stored as an empty
        // string.
        cv.put("end", jsonObject.optString("end").equals("null") ? "" : jsonObject.optString("end"));
        cv.put("days", jsonObject.optJSONArray("day_of_week").toString().replaceAll("[\\[\\s\\]]", ""));
        return cv;
    }

    /**
     * isUpdate does not affect the result, and no namespace is added. The time column is not sent
     * because start already carries it. A null end column is sent as an empty string, matching the
     * inbound rule.
     */
    @Override
    public JSONObject dataByCursorToJSON(Cursor cursor, boolean isUpdate) throws JSONException {
        return new JSONObject()
                .put("title", cursor.getString(cursor.getColumnIndex("title")))
                .put("info", cursor.getString(cursor.getColumnIndex("info")))
                .put("class", cursor.getString(cursor.getColumnIndex("class")))
                .put("method", new JSONArray().put(cursor.getString(cursor.getColumnIndex("method"))))
                .put("owner_id", cursor.getString(cursor.getColumnIndex("owner_id")))
                .put("start", cursor.getString(cursor.getColumnIndex("start")))
                .put("end", cursor.getString(cursor.getColumnIndex("end")) == null ? "" : cursor.getString(cursor.getColumnIndex("end")))
                .put("day_of_week", createJSONArrayWithDays(daysStringToArray(cursor.getString(cursor.getColumnIndex("days")))));
    }

    private String getTimeWithoutDateFromMddDateTimeString(String mddDateTimeString) {
        return DateTimeFormatter.timeIn24HoursString(DateTimeFormatter.mddStringToDateTime(mddDateTimeString));
    }

    private JSONArray createJSONArrayWithDays(int[] days) {
        JSONArray jsonArrayWithDays = new JSONArray();
        for (int day : days)
            jsonArrayWithDays.put(day);
        return jsonArrayWithDays;
    }

    /**
     * Splits on runs of non-digits, so "1,3,5" gives [1, 3, 5]. An empty string, or one starting
     * with a non-digit, produces an empty piece that makes parseInt throw NumberFormatException.
     */
    private int[] daysStringToArray(String daysString) {
        String[] days = daysString.split("\\D+");
        int[] result = new int[days.length];
        for (int i = 0; i < days.length; i++)
            result[i] = Integer.parseInt(days[i]);
        return result;
    }
}
