/*
 * Maps medication event records between the medications content provider table and JSON for the
 * sync library, tagging outgoing objects with namespace "medication". Its own sync sequence is
 * kept under medication keys in Preferences. The context-data sequence and URI are the same ones
 * BloodPressureDataSource uses, so a save through either class changes what the other reads.
 * Fields keep the same names in both directions.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicationDataSource implements DataSource {

    private static final String MEDICATION_NAMESPACE = "medication";

    @Override
    public void zeroSequenceValue() {
        Preferences.getInstance().saveMedicationSynchronizationSequence(0);
    }

    @Override
    public int getSequence() {
        return Preferences.getInstance().getMedicationSynchronizationSequence();
    }

    @Override
    public void saveSequence(int sequence) {
        Preferences.getInstance().saveMedicationSynchronizationSequence(sequence);
    }

    @Override
    public int getContextDataSequence() {
        // This reads the shared context-data preference, not a medication-specific one.
        return Preferences.getInstance().getContextDataSynchronizationSequence();
    }

    @Override
    public void saveContextDataSequence(int sequence) {
        Preferences.getInstance().saveContextDataSynchronizationSequence(sequence);
    }

    @Override
    public Uri getContentProviderUri() {
        return BloodPressureDiaryContentProvider.getMedicationsUri();
    }

    @Override
    public Uri getContextDataUri() {
        return BloodPressureDiaryContentProvider.getContextDataUri();
    }

    @Override
    public MDDEntityEnum getMDDEntityType() {
        return MDDEntityEnum.OBJECT;
    }

    @Override
    public String getNamespace() {
        return MEDICATION_NAMESPACE;
    }

    /**
     * Every field is read with an opt method, so missing keys never throw. A missing string field
     * becomes an empty string and a missing number becomes NaN. optDouble also converts numeric
     * text: {"dose": "2.5"} stores 2.5, and a missing medication_count stores NaN.
     */
    @Override
    public ContentValues jsonToContentValues(JSONObject jsonObject) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put("medication_name", jsonObject.optString("medication_name"));
        cv.put("medication_id", jsonObject.optString("medication_id"));
        cv.put("medication_count", jsonObject.optDouble("medication_count"));
        cv.put("medication_dsc", jsonObject.optString("medication_dsc"));
        cv.put("dose", jsonObject.optDouble("dose"));
        cv.put("event_id", jsonObject.optString("event_id"));
        cv.put("event_time", jsonObject.optString("event_time"));
        cv.put("event_result", jsonObject.optString("event_result"));
        return cv;
    }

    /**
     * isUpdate does not affect the result. Count and dose are read as float and widened to double
     * in the JSON. For example, a stored 0.1 is sent as 0.10000000149011612.
     */
    @Override
    public JSONObject dataByCursorToJSON(Cursor cursor, boolean isUpdate) throws JSONException {
        return new JSONObject()
                .put("namespace", MEDICATION_NAMESPACE)
                .put("medication_name", cursor.getString(cursor.getColumnIndex("medication_name")))
                .put("medication_id", cursor.getString(cursor.getColumnIndex("medication_id")))
                .put("medication_count", cursor.getFloat(cursor.getColumnIndex("medication_count")))
                .put("medication_dsc", cursor.getString(cursor.getColumnIndex("medication_dsc")))
                .put("dose", cursor.getFloat(cursor.getColumnIndex("dose")))
                .put("event_id", cursor.getString(cursor.getColumnIndex("event_id")))
                .put("event_time", cursor.getString(cursor.getColumnIndex("event_time")))
                .put("event_result", cursor.getString(cursor.getColumnIndex("event_result")));
    }
}
