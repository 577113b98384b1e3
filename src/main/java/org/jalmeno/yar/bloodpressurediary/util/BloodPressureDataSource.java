/*
 * Connects blood pressure readings to the sync library's DataSource contract with namespace "bp".
 * It gives the library the readings and context-data content provider URIs and keeps both sync
 * sequence counters in Preferences. It also converts rows between JSON and ContentValues or
 * Cursor. The context-data sequence uses the same preference that MedicationDataSource reads and
 * writes, so a save through either class changes what the other returns.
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

public class BloodPressureDataSource implements DataSource {

    private static final String BP_NAMESPACE = "bp";

    @Override
    public void zeroSequenceValue() {
        // Writes 0 through the same preference as saveSequence, so it has the same effect as
        // saveSequence(0).
        Preferences.getInstance().saveBloodPressureSynchronizationSequence(0);
    }

    @Override
    public Uri getContentProviderUri() {
        return BloodPressureDiaryContentProvider.getBloodPressureUri();
    }

    @Override
    public MDDEntityEnum getMDDEntityType() {
        return MDDEntityEnum.OBJECT;
    }

    @Override
    public String getNamespace() {
        return BP_NAMESPACE;
    }

    @Override
    public void saveSequence(int sequence) {
        Preferences.getInstance().saveBloodPressureSynchronizationSequence(sequence);
    }

    @Override
    public int getSequence() {
        return Preferences.getInstance().getBloodPressureSynchronizationSequence();
    }

    @Override
    public Uri getContextDataUri() {
        return BloodPressureDiaryContentProvider.getContextDataUri();
    }

    @Override
    public void saveContextDataSequence(int sequence) {
        Preferences.getInstance().saveContextDataSynchronizationSequence(sequence);
    }

    @Override
    public int getContextDataSequence() {
        return Preferences.getInstance().getContextDataSynchronizationSequence();
    }

    /**
     * systolic, diastolic, pulse and timestamp are required, because getInt and getString throw
     * JSONException when a key is missing or cannot be converted. user_note falls back to an empty
     * string. The JSON key timestamp is stored in the datetime column.
     */
    @Override
    public ContentValues jsonToContentValues(JSONObject jsonObject) throws JSONException {
        ContentValues cv = new ContentValues();
        cv.put("systolic", jsonObject.getInt("systolic"));
        cv.put("diastolic", jsonObject.getInt("diastolic"));
        cv.put("pulse", jsonObject.getInt("pulse"));
        cv.put("user_note", jsonObject.optString("user_note", ""));
        cv.put("datetime", jsonObject.getString("timestamp"));
        return cv;
    }


    /**
     * isUpdate does not affect the result. Only the three measurements and the note are sent,
     * tagged with the namespace; the datetime column that jsonToContentValues fills is not read
     * here.
     */
    @Override
    public JSONObject dataByCursorToJSON(Cursor cursor, boolean isUpdate) throws JSONException {
        return new JSONObject()
                .put("namespace", BP_NAMESPACE)
                .put("systolic", 
                        cursor.getInt(cursor.getColumnIndex("systolic")))
                .put("diastolic", 
                        cursor.getInt(cursor.getColumnIndex("diastolic")))
                .put("pulse", 
                        cursor.getInt(cursor.getColumnIndex("pulse")))
                .put("user_note", 
                        cursor.getString(cursor.getColumnIndex("user_note")));
    }
}
