/*
 * Contract for each synchronized entity store: it names its entity type and namespace, keeps
 * download sequence counters for records and context data, exposes content-provider URIs, and
 * converts between JSON and database rows.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface for get data from storage
 * and convert it to and from JSON.
 */
public interface DataSource {
    MDDEntityEnum getMDDEntityType();

    String getNamespace();

    int getSequence();
    void saveSequence(int seq);
    /**
     * Called by cleanLocalMeasurements when a different account signs in.
     */
    void zeroSequenceValue();

    int getContextDataSequence();
    void saveContextDataSequence(int seq);

    Uri getContentProviderUri();
    Uri getContextDataUri();

    ContentValues jsonToContentValues(JSONObject object) throws JSONException;

    JSONObject dataByCursorToJSON(Cursor cursor, boolean bySequence) throws JSONException;

}
