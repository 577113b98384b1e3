/*
 * Keeps local content-provider records, their weather context rows and a user profile in step with
 * a remote server through a Retrofit client. synchronize() first trades the stored refresh token
 * for an access token, then, for each data source, pulls the server feed pages, pushes local
 * deletions, inserts new rows and pushes edited rows, in that order; the profile is reconciled by
 * comparing timestamps. The fields sequence and contextDataSequence carry the latest server
 * sequence from one feed page to the next and are saved into the data source once paging ends. The
 * start* methods hand work to async task classes, passing this instance to them.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.common.collect.ImmutableMap;

import flow.Flow;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.exception.InvalidRefreshTokenException;
import org.jalmeno.yar.mddsynclib.util.ContextDataEnum;
import org.jalmeno.yar.mddsynclib.util.ExceptionUtils;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.jalmeno.yar.mddsynclib.util.jsonconverter.JsonConverterFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public final class MDDSynchronizer {

    /**
     * Request codes passed to obtainAccessToken and embedded in the authenticate header string;
     * MANUAL_SYNC also overrides a disabled automatic-sync setting in startSynchronization.
     */
    public static final int APPLICATION_START = 1;
    public static final int WIFI_CONNECTED = 2;
    public static final int LOCAL_DATA_CHANGED = 3;
    public static final int ACCOUNT_SETUP = 4;
    public static final int MANUAL_SYNC = 5;

    /**
     * Keys serve both as JSON field names in server payloads and as column names in the content
     * providers, so external_id, user_id and timestamp map one-to-one between the two.
     */
    public static final String APP = "app";
    public static final String KEY_EXTERNAL_ID = "external_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_COUNT = "count";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_OVERLIMIT = "overlimit";
    public static final String KEY_OBJECTS = "objects";
    public static final String KEY_LOCAL_ID = "_id";
    public static final String KEY_CONTEXT_DATA_TYPE = "type";
    public static final String KEY_CONTEXT_DATA_VALUE = "value";
    public static final String KEY_OBJECT = "object";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DELETE = "del";
    public static final String KEY_DOSYNC = "dosync";
    public static final String KEY_ID = "id";
    public static final String KEY_NAMESPACE = "namespace";
    public static final String KEY_WEATHER = "weather";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static final String KEY_ACCOUNTS = "SynchronizationAccounts";
    public static final String KEY_GOOGLE_AUTH = "GoogleAuthorization";
    public static final String KEY_TELEMED_MDD_AUTH = "TelemedMDDAuthorization";
    public static final String KEY_MDD_AUTH = "MDDAuthorization";

    /**
     * obtainAccessToken checks a successful token response for error == invalid_grant and treats
     * it like an HTTP 401.
     */
    public static final String RESPONSE_ERROR_KEY = "error";
    public static final String INVALID_GRANT_ERROR = "invalid_grant";

    public static final String KEY_PASSWORD = "password";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String JSON = "application/json";

    public static final String ACTION_MDD_SYNCHRONIZATION_COMPLETED = "mddSynchronizationCompleted";

    public static final String MDD_OBJECT_PATH = "/v1/object/";

    /**
     * SQLite stores booleans as integers, so the dosync and del flags written as true are matched
     * against the string "1" in selection arguments.
     */
    private static final String SQLITE_TRUE = "1";

    /**
     * Identifies a row by server id within one user; the arguments must be given as {externalId,
     * userId} in that order.
     */
    private static final String SELECTION_BY_EXTERNAL_ID_AND_USER = KEY_EXTERNAL_ID + "=? AND " + KEY_USER_ID + "=?";

    private final Context appContext;
    private final AuthenticationDataSource authDataSource;
    private final DataSource[] dataSources;
    private final UserProfileToJSONConverter userProfileToJSONConverter;
    private final String serverAddress;
    private final String appName;

    private final MDDServer mddServer;
    private final SystemUtils systemUtils;

    /**
     * Overwritten by every object feed page and by nothing else, so after the paging loop it holds
     * the sequence of the last page, which is then saved for that data source.
     */
    private int sequence;
    /**
     * Same role as sequence, but for the context-data feed; saved through saveContextDataSequence
     * after that loop.
     */
    private int contextDataSequence;

    /**
     * Starts empty and is only replaced by saveFirebaseToken, so registerNotification sends an
     * empty fcm value unless the token was saved first.
     */
    private String firebaseToken;

    /**
     * Retrofit's baseUrl throws IllegalArgumentException for an unparsable address, so a bad
     * serverAddress fails here rather than at the first request.
     */
    public MDDSynchronizer(Context appContext,
                           String appName,
                           AuthenticationDataSource authDataSource,
                           UserProfileToJSONConverter userProfileToJSONConverter,
                           DataSource[] dataSources,
                           String serverAddress) {
        this.appContext = appContext;
        this.appName = appName;
        this.authDataSource = authDataSource;
        this.userProfileToJSONConverter = userProfileToJSONConverter;
        this.dataSources = dataSources;
        this.serverAddress = serverAddress;
        this.firebaseToken = "";

        systemUtils = new SystemUtils(appContext);

        mddServer = new Retrofit.Builder()
                .baseUrl(serverAddress)
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(MDDServer.class);
    }

    /**
     * Builds a refresh_token grant and sends it with a header string of the form
     * clientId;request;;versionName, e.g. client "abc", MANUAL_SYNC and version "1.2" give
     * "abc;5;;1.2"; the refresh token is replaced by "" when null because Guava's ImmutableMap.of
     * throws on null values.
     */
    private Response<JSONObject> createAuthenticationRequest(int request) throws IOException {
        String versionName;
        try {
            versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | UnsupportedOperationException e) {
            // Without package info the header still gets a version field, the literal "none".
            versionName = "none";
        }

        Map<String, String> params = ImmutableMap.of(
                "grant_type", "refresh_token",
                "client_id", authDataSource.getClientId(),
                "client_secret", authDataSource.getClientSecret(),
                "refresh_token", authDataSource.getRefreshToken() == null ? "" : authDataSource.getRefreshToken()
        );

        return mddServer.authenticate(authDataSource.getClientId() + ";" + request + ";;" + versionName, params).execute();
    }

    /**
     * Collects the context rows that share the record's local _id into one JSON object keyed by
     * each type's ContextDataEnum name; a cursor without an _id column yields an empty object.
     */
    private JSONObject createContextDataJsonObject(DataSource dataSource, Cursor cursor) throws JSONException {
        int idColumn = cursor.getColumnIndex(KEY_LOCAL_ID);

        if (idColumn < 0) {
            return new JSONObject();
        }

        Cursor contextDataCursor = appContext.getContentResolver().query(
                dataSource.getContextDataUri(),
                new String[] {KEY_CONTEXT_DATA_TYPE, KEY_CONTEXT_DATA_VALUE},
                KEY_LOCAL_ID + "=?",
                new String[] {String.valueOf(cursor.getInt(idColumn))},
                null);

        JSONObject contextDataJsonObject = new JSONObject();

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and an empty object is returned; two rows of the same type leave only the
        // later value, since put replaces.
        for (contextDataCursor.moveToFirst(); !contextDataCursor.isAfterLast(); contextDataCursor.moveToNext()) {
            int typeColumn = contextDataCursor.getColumnIndex(KEY_CONTEXT_DATA_TYPE);
            int valueColumn = contextDataCursor.getColumnIndex(KEY_CONTEXT_DATA_VALUE);

            ContextDataEnum weatherDataType = ContextDataEnum.fromInt(contextDataCursor.getInt(typeColumn));
            String weatherDataValue = contextDataCursor.getString(valueColumn);

            contextDataJsonObject.put(weatherDataType.toString(), weatherDataValue);
        }

        contextDataCursor.close();

        return contextDataJsonObject;
    }

    /**
     * Starts from the data source's own serialization of the current cursor row, then adds the
     * timestamp with a timezone, user_id and external_id only when those columns exist, and a
     * context object for OBJECT entities; hasId is false for inserts and true for updates.
     */
    private JSONObject createRecordJSONObject(DataSource dataSource, Cursor cursor, boolean hasId) throws JSONException {
        int userIdColumn = cursor.getColumnIndex(KEY_USER_ID);
        int externalIdColumn = cursor.getColumnIndex(KEY_EXTERNAL_ID);

        JSONObject jsonObject = dataSource.dataByCursorToJSON(cursor, hasId)
                .put(KEY_TIMESTAMP, retrieveTimestampWithTimezoneFromCursor(cursor));

        if (userIdColumn >= 0) {
            jsonObject.put(KEY_USER_ID, cursor.getInt(userIdColumn));
        }
        if (externalIdColumn >= 0) {
            jsonObject.put(KEY_EXTERNAL_ID, cursor.getString(externalIdColumn));
        }
        // context data processing
        if (dataSource.getMDDEntityType().equals(MDDEntityEnum.OBJECT)) {
            JSONObject contextDataJsonObject = createContextDataJsonObject(dataSource, cursor);
            jsonObject.put(KEY_CONTEXT, contextDataJsonObject);
        }

        return jsonObject;
    }

    /**
     * Deletes every row of that user with the given server id; no match deletes nothing.
     */
    private void deleteLocalMeasurement(DataSource dataSource, String externalId, int userId) throws JSONException {
        appContext.getContentResolver().delete(
                dataSource.getContentProviderUri(),
                SELECTION_BY_EXTERNAL_ID_AND_USER,
                new String[]{externalId, String.valueOf(userId)});
    }

    /**
     * Sends {access_token, app, <entity type>: record} and returns the id the server assigned,
     * which the caller stores as external_id; Retrofit gives a null body for non-2xx responses,
     * which is turned into a thrown exception.
     */
    private String insertObjectToServer(DataSource dataSource, String accessToken, Cursor cursor) throws JSONException, IOException {
        JSONObject requestObject = new JSONObject()
                .put(KEY_ACCESS_TOKEN, accessToken)
                .put(APP, appName)
                .put(dataSource.getMDDEntityType().toString(), createRecordJSONObject(dataSource, cursor, false));

        Response<JSONObject> response = mddServer.insertRecord(dataSource.getMDDEntityType().toString(), requestObject).execute();
        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }

        // Saves the sequence the server returned for this write into the data source right after
        // the insert.
        dataSource.saveSequence(jsonObject.getJSONObject(KEY_OBJECT).getInt(KEY_SEQUENCE));
        return jsonObject.getJSONObject(KEY_OBJECT).getString(KEY_ID);
    }

    /**
     * Converts a server object into a row for insert or update; dosync and del are forced false so
     * the row is not pushed back, and a missing id or timestamp throws JSONException, which
     * updateLocalObject catches to skip the object.
     */
    private ContentValues makeContentValuesFromJSON(DataSource dataSource, JSONObject data, int userId) throws JSONException {
        ContentValues cv = dataSource.jsonToContentValues(data);

        cv.put(KEY_EXTERNAL_ID, data.getString(KEY_ID));
        cv.put(KEY_TIMESTAMP, data.getString(KEY_TIMESTAMP));
        cv.put(KEY_USER_ID, userId);

        cv.put(KEY_DOSYNC, false);
        cv.put(KEY_DELETE, false);

        return cv;
    }

    /**
     * Pushes local deletions: rows flagged del=1 that already have a server id are deleted on the
     * server first and then locally, one at a time.
     */
    private void removeLocalObjects(DataSource dataSource, String accessToken, int userId) throws IOException, JSONException {
        Cursor cursor = appContext.getContentResolver().query(
                dataSource.getContentProviderUri(),
                new String[] {KEY_EXTERNAL_ID},
                KEY_EXTERNAL_ID + " IS NOT NULL AND " + KEY_USER_ID + "=? AND " + KEY_DELETE + "=?",
                new String[] {String.valueOf(userId), SQLITE_TRUE},
                null
        );

        if (cursor == null) {
            return;
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Column 0 is external_id, the only column in the projection.
            String id = cursor.getString(0);

            Response<JSONObject> response = mddServer.deleteRecord(dataSource.getMDDEntityType().toString(), id, accessToken).execute();
            JSONObject jsonObject = response.body();

            // Deletions already completed in earlier iterations stay done on both sides; the rest
            // remain flagged for the next run.
            if (jsonObject == null) {
                cursor.close();
                throw ExceptionUtils.createExceptionFromBadServerResponse(response);
            }

            dataSource.saveSequence(jsonObject.getJSONObject(KEY_OBJECT).getInt(KEY_SEQUENCE));
            appContext.getContentResolver().delete(dataSource.getContentProviderUri(), SELECTION_BY_EXTERNAL_ID_AND_USER, new String[] {id, String.valueOf(userId)});
        }

        cursor.close();
    }

    /**
     * Returns the row's timestamp with a ±hh:mm suffix: the "Z" pattern yields the device's
     * current offset such as "+0300", and inserting ':' at index 3 makes "+03:00". A timestamp
     * whose last six characters already match ±hh:mm is returned unchanged; otherwise that current
     * offset is appended. A missing column gives "", and a timestamp shorter than six characters
     * makes substring throw.
     */
    private String retrieveTimestampWithTimezoneFromCursor(Cursor cursor) {
        int timestampColumn = cursor.getColumnIndex(KEY_TIMESTAMP);

        if (timestampColumn < 0) {
            return "";
        }
        String timestamp = cursor.getString(timestampColumn);

        SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.US);
        long time = System.currentTimeMillis();

        String dateString = sdf.format(time);
        StringBuilder timeZone = new StringBuilder(dateString);
        timeZone.insert(3, ':');

        String potentialTimezone = timestamp.substring(timestamp.length() - 6);

        if (potentialTimezone.matches("[+-][0-9]{2}:[0-9]{2}")) {// if the timestamp already has a timezone, keep it as is
            return timestamp;
        } else { // if timezone is not presented in object timestamp, we should add it
            return timestamp + timeZone.toString();
        }
    }

    /**
     * Pushes new rows: those with no server id and dosync=1 are inserted on the server, then the
     * returned id is written back and dosync cleared by local _id, so later runs see them as
     * existing rows and route edits through updateObjectsToServer.
     */
    private void sendLocalObjectsToServer(DataSource dataSource, String accessToken, int userId) throws IOException, JSONException {
        Cursor cursor = appContext.getContentResolver().query(
                dataSource.getContentProviderUri(),
                null,
                KEY_EXTERNAL_ID + " IS NULL AND " + KEY_USER_ID + "=? AND " + KEY_DOSYNC + "=?",
                new String[]{String.valueOf(userId), SQLITE_TRUE},
                null);

        if (cursor == null) {
            return;
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // insertObjectToServer reads the current cursor row, so it must run before moveToNext.
            String externalId = insertObjectToServer(dataSource, accessToken, cursor);

            ContentValues cv = new ContentValues();

            cv.put(KEY_EXTERNAL_ID, externalId);
            cv.put(KEY_DOSYNC, false);

            int idIndex = cursor.getColumnIndex(KEY_LOCAL_ID);

            // Without an _id column the server id is not stored locally, so the same row still
            // matches this query on the next run.
            if (idIndex >= 0) {
                appContext.getContentResolver().update(dataSource.getContentProviderUri(), cv, "_id=?", new String[] {cursor.getString(idIndex)});
            }
        }

        cursor.close();
    }

    /**
     * The server profile wins only when it has a timestamp strictly later than the local one;
     * otherwise, including equal or missing timestamps, the local profile is sent. The send
     * response is not examined.
     */
    private void synchronizeProfile(String accessToken) throws IOException, JSONException {
        Response<JSONObject> response = mddServer.retrieveProfile(accessToken).execute();

        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }

        JSONObject profileJSON = jsonObject.getJSONObject(MDDEntityEnum.PROFILE.toString());

        if (profileJSON.has(KEY_TIMESTAMP)
                && DateTimeFormatter.mddStringToDateTime(profileJSON.optString(KEY_TIMESTAMP))
                        .isAfter(userProfileToJSONConverter.getTimestamp())) {
            userProfileToJSONConverter.loadPreferencesFromJSON(profileJSON);
            return;
        }

        mddServer.sendProfile(new JSONObject()
                .put(KEY_ACCESS_TOKEN, accessToken)
                .put(APP, appName)
                .put(MDDEntityEnum.PROFILE.toString(), userProfileToJSONConverter.savePreferencesToJSON())).execute();
    }

    /**
     * Order per source matters: the pull runs first, and updateLocalObject overwrites rows with
     * matching server ids and clears their dosync flag, so a row changed on the server replaces
     * local edits before the push steps look for dosync=1. Every data source is processed
     * regardless of which entity types were requested.
     */
    private void synchronizeRecords(String accessToken, int userId) throws IOException, JSONException {
        for (DataSource dataSource : dataSources) {
            updateLocalMeasurementsAndContextDataFromServer(dataSource, accessToken, userId);
            removeLocalObjects(dataSource, accessToken, userId);
            sendLocalObjectsToServer(dataSource, accessToken, userId);
            updateObjectsToServer(dataSource, accessToken, userId);
        }
    }

    /**
     * Applies the weather part of one context feed object to the local row with that server id;
     * objects without context.weather are ignored.
     */
    private void updateLocalContextData(DataSource dataSource, JSONObject data, int userId) throws JSONException {
        if (!data.has(KEY_CONTEXT) || !data.getJSONObject(KEY_CONTEXT).has(KEY_WEATHER)) {
            return;
        }

        Cursor idCursor = appContext.getContentResolver().query(
                dataSource.getContentProviderUri(),
                new String[]{KEY_LOCAL_ID},
                KEY_EXTERNAL_ID + "=? AND " + KEY_USER_ID + "=?",
                new String[]{data.getString(KEY_ID), String.valueOf(userId)},
                null);

        // Context for an object that has no local row yet is dropped; it is not stored until a row
        // exists.
        if (idCursor == null || idCursor.getCount() == 0) {
            return;
        }

        idCursor.moveToFirst();
        int objId = idCursor.getInt(0);
        idCursor.close();

        // Each ContextDataEnum name present in the weather object is read as a double (a
        // non-numeric value throws JSONException) and upserted; absent names leave existing local
        // values alone.
        JSONObject contextObject = data.getJSONObject(KEY_CONTEXT).getJSONObject(KEY_WEATHER);

        ContextDataEnum[] weatherVariables = ContextDataEnum.values();

        for (ContextDataEnum cv : weatherVariables) {
            if (contextObject.has(cv.toString())) {
                double value = contextObject.getDouble(cv.toString());
                updateLocalWeatherData(dataSource, objId, cv, value);
            }
        }
    }

    /**
     * Fetches one page of the OBJECT "contextfeed" starting at the saved context sequence; an
     * offset of -1 means the first page and is sent as 0. Returns the next offset as overlimit +
     * offset, e.g. overlimit 50 and offset 0 give 50, or -1 when the page is empty or has no
     * overlimit key.
     */
    private int updateLocalContextDataFromServer(DataSource dataSource, String accessToken, int userId, int offset) throws IOException, JSONException {
        Response<JSONObject> response = mddServer.retrieveRecords(
                MDDEntityEnum.OBJECT.getRequestRetrievePath(),
                "contextfeed",
                accessToken,
                dataSource.getContextDataSequence(),
                appName,
                offset == -1 ? 0 : offset).execute();

        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }

        // Stored before the empty-page check, so even a response with count 0 updates the sequence
        // that will be saved.
        contextDataSequence = jsonObject.getInt(KEY_SEQUENCE);

        if (jsonObject.getInt(KEY_COUNT) == 0) {
            return -1;
        }

        JSONArray measurements = jsonObject.getJSONArray(KEY_OBJECTS);

        for (int i = 0; i < measurements.length(); ++i) {
            updateLocalContextData(dataSource, measurements.getJSONObject(i), userId);
        }

        if (jsonObject.has(KEY_OVERLIMIT)) {
            return jsonObject.getInt(KEY_OVERLIMIT) + jsonObject.getInt(KEY_OFFSET);
        } else {
            return -1;
        }
    }

    /**
     * Both loops use -1 as the stop value, so the second loop always starts with newOffset == -1,
     * i.e. from offset 0. getSequence is only advanced after the loop, so every page is requested
     * from the same starting sequence and differs only by offset.
     */
    private void updateLocalMeasurementsAndContextDataFromServer(DataSource dataSource, String accessToken, int userId) throws IOException, JSONException {
        int newOffset = -1;

        do {
            newOffset = updateLocalObjectsFromServer(dataSource, accessToken, userId, newOffset);
        } while (newOffset != -1);

        dataSource.saveSequence(sequence);

        // SCHEDULE sources have no context feed; only their object sequence is saved.
        if (dataSource.getMDDEntityType().equals(MDDEntityEnum.SCHEDULE)) {
            return;
        }

        do {
            newOffset = updateLocalContextDataFromServer(dataSource, accessToken, userId, newOffset);
        } while (newOffset != -1);

        dataSource.saveContextDataSequence(contextDataSequence);
    }

    /**
     * Applies one feed object: status "deleted" removes the local row, an object from a different
     * namespace is ignored (objects without a namespace are accepted), and anything else is
     * inserted or updated depending on whether a row with that server id and user exists.
     */
    private void updateLocalObject(DataSource dataSource, JSONObject data, int userId) throws JSONException {
        if (data.has(KEY_STATUS) && data.getString(KEY_STATUS).equals("deleted")) {
            deleteLocalMeasurement(dataSource, data.getString(KEY_ID), userId);
            return;
        }

        if (data.has(KEY_NAMESPACE)) {
            String objectNamespace = data.optString(KEY_NAMESPACE);

            if (!objectNamespace.equals(dataSource.getNamespace())) {
                return;
            }
        }

        Cursor cursor = appContext.getContentResolver().query(
                dataSource.getContentProviderUri(),
                new String[] { "COUNT(*)" },
                KEY_EXTERNAL_ID + "=? AND " + KEY_USER_ID + "=?",
                new String[] { data.getString(KEY_ID), String.valueOf(userId) },
                null);

        cursor.moveToFirst();

        ContentValues contentValues;

        // Conversion happens before the existence check, so a malformed object is skipped without
        // touching the database.
        try {
            contentValues = makeContentValuesFromJSON(dataSource, data, userId);
        } catch (JSONException e) {
            return;
        }

        if (cursor.getInt(0) == 0) {
            appContext.getContentResolver().insert(dataSource.getContentProviderUri(), contentValues);
        }
        else {
            appContext.getContentResolver().update(
                    dataSource.getContentProviderUri(),
                    contentValues,
                    KEY_EXTERNAL_ID + "=? AND " + KEY_USER_ID + "=?",
                    new String[] {data.getString(KEY_ID), String.valueOf(userId)});
        }

        cursor.close();
    }

    /**
     * Fetches one page of the entity's "feed" from the data source's saved sequence and applies
     * each object; the array key comes from the entity type. The return value follows the same
     * offset rules as updateLocalContextDataFromServer.
     */
    private int updateLocalObjectsFromServer(DataSource dataSource, String accessToken, int userId, int offset) throws IOException, JSONException {
        MDDEntityEnum entityType = dataSource.getMDDEntityType();

        Response<JSONObject> response = mddServer.retrieveRecords(
                entityType.getRequestRetrievePath(),
                "feed",
                accessToken,
                dataSource.getSequence(),
                appName,
                offset == -1 ? 0 : offset).execute();

        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }

        sequence = jsonObject.getInt(KEY_SEQUENCE);

        if (jsonObject.getInt(KEY_COUNT) == 0) {
            return -1;
        }

        JSONArray measurements = jsonObject.getJSONArray(entityType.getRetrievedDataType());

        for (int i = 0; i < measurements.length(); ++i) {
            updateLocalObject(dataSource, measurements.getJSONObject(i), userId);
        }

        if (jsonObject.has(KEY_OVERLIMIT)) {
            return jsonObject.getInt(KEY_OVERLIMIT) + jsonObject.getInt(KEY_OFFSET);
        } else {
            return -1;
        }
    }

    /**
     * Upserts one context value keyed by (local _id, type code); an insert also writes those two
     * key columns, while an update changes only the value.
     */
    private void updateLocalWeatherData(DataSource dataSource, int id, ContextDataEnum contextDataType, double value) {
        Cursor cursor = appContext.getContentResolver().query(
                dataSource.getContextDataUri(),
                new String[]{"COUNT(*)"},
                KEY_LOCAL_ID + "=? AND " + KEY_CONTEXT_DATA_TYPE + "=?",
                new String[]{String.valueOf(id), String.valueOf(contextDataType.toInt())},
                null);

        cursor.moveToFirst();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_CONTEXT_DATA_VALUE, value);

        if (cursor.getInt(0) == 0) {
            contentValues.put(KEY_LOCAL_ID, id);
            contentValues.put(KEY_CONTEXT_DATA_TYPE, contextDataType.toInt());

            appContext.getContentResolver().insert(dataSource.getContextDataUri(), contentValues);
        } else {
            appContext.getContentResolver().update(
                    dataSource.getContextDataUri(),
                    contentValues,
                    KEY_LOCAL_ID + "=? AND " + KEY_CONTEXT_DATA_TYPE + "=?",
                    new String[]{String.valueOf(id), String.valueOf(contextDataType.toInt())}
            );
        }

        cursor.close();
    }

    /**
     * Sends the row's current state to the server path for its external id. A bad response is
     * reported to analytics instead of thrown, so the loop in updateObjectsToServer continues and
     * still clears the row's dosync flag.
     */
    private void updateObjectOnServer(DataSource dataSource, String accessToken, Cursor cursor) throws JSONException, IOException {
        JSONObject requestObject = new JSONObject()
                .put(KEY_ACCESS_TOKEN, accessToken)
                .put(APP, appName)
                .put(dataSource.getMDDEntityType().toString(), createRecordJSONObject(dataSource, cursor, true));

        int idIndex = cursor.getColumnIndex(KEY_EXTERNAL_ID);

        // The request body is already built, but without a server id there is no path to send it
        // to; the IOException ends the whole synchronize call.
        if (idIndex < 0) {
            throw new IOException("KEY_EXTERNAL_ID index less than 0! Cannot update the object on server.");
        }

        Response<JSONObject> response = mddServer.updateRecord(dataSource.getMDDEntityType().toString(), cursor.getString(idIndex), requestObject).execute();
        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            GoogleAnalyticsHelper.sendCaughtException(appContext, ExceptionUtils.createExceptionFromBadServerResponse(response));
        } else {
            dataSource.saveSequence(jsonObject.getJSONObject(KEY_OBJECT).getInt(KEY_SEQUENCE));
        }
    }

    /**
     * Pushes edits: rows that already have a server id and dosync=1 are sent one by one, then
     * their dosync flag is cleared by local _id.
     */
    private void updateObjectsToServer(DataSource dataSource, String accessToken, int userId) throws IOException, JSONException {
        Cursor cursor = appContext.getContentResolver().query(
                dataSource.getContentProviderUri(),
                null,
                KEY_EXTERNAL_ID + " IS NOT NULL AND " + KEY_USER_ID + "=? AND " + KEY_DOSYNC + "=?",
                new String[]{String.valueOf(userId), SQLITE_TRUE},
                null);

        if (cursor == null) {
            return;
        }

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            updateObjectOnServer(dataSource, accessToken, cursor);

            ContentValues cv = new ContentValues();
            cv.put(KEY_DOSYNC, false);

            int idIndex = cursor.getColumnIndex(KEY_LOCAL_ID);

            if (idIndex >= 0) {
                appContext.getContentResolver().update(dataSource.getContentProviderUri(), cv, "_id=?", new String[] {cursor.getString(idIndex)});
            }
        }

        cursor.close();
    }

    /**
     * Runs on AsyncTask's executor with a freshly obtained access token, sending the MANUAL_SYNC
     * code; IOException and JSONException are only reported to analytics.
     */
    public void deleteNotification() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        mddServer.deleteNotification(systemUtils.getInstanceId(), obtainAccessToken(MANUAL_SYNC)).execute();
                    } catch (IOException | JSONException e) {
                        GoogleAnalyticsHelper.sendCaughtException(appContext, e);
                    }
                }
            }
        });
    }

    public AuthenticationDataSource getAuthDataSource() {
        return authDataSource;
    }
    public Context getContext() {
        return appContext;
    }
    public DataSource[] getDataSources() {return dataSources; }
    MDDServer getMddServer() {
        return mddServer;
    }
    public String getServerAddress() {return serverAddress; }

    /**
     * A 401 is checked before the body because Retrofit leaves the body null for error codes; a
     * successful body may still carry invalid_grant. The server's new refresh token is saved
     * before the access token is returned, so each call replaces the stored refresh token, and a
     * response without refresh_token throws JSONException.
     */
    protected String obtainAccessToken(int request) throws IOException, JSONException {
        Response<JSONObject> response = createAuthenticationRequest(request);

        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new InvalidRefreshTokenException();
        }

        JSONObject jsonObject = response.body();

        if (jsonObject == null) {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }

        if (jsonObject.has(RESPONSE_ERROR_KEY) && jsonObject.getString(RESPONSE_ERROR_KEY).equals(INVALID_GRANT_ERROR)) {
            throw new InvalidRefreshTokenException();
        }

        //saving new refresh_token from server response
        authDataSource.saveRefreshToken(jsonObject.getString(KEY_REFRESH_TOKEN));

        return jsonObject.getString(KEY_ACCESS_TOKEN);
    }

    /**
     * Registers this install's instance id and the saved Firebase token for notifications, with a
     * fresh access token obtained under APPLICATION_START; failures are only reported to
     * analytics.
     */
    public void registerNotification() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        mddServer.registerNotification(
                                new JSONObject()
                                        .put(KEY_ACCESS_TOKEN, obtainAccessToken(APPLICATION_START))
                                        .put(APP, appName)
                                        .put(KEY_OBJECT,
                                                new JSONObject()
                                                        .put("owner_id", systemUtils.getInstanceId())
                                                        .put("fcm", firebaseToken))

                        ).execute();
                    } catch (JSONException | IOException e) {
                        GoogleAnalyticsHelper.sendCaughtException(appContext, e);
                    }
                }
            }
        });

    }

    /**
     * Only held in memory; it is used by the next registerNotification call.
     */
    public void saveFirebaseToken(String token) {
        firebaseToken = token;
    }

    public void startGoogleAuthorization(Activity context, boolean showDialogMode, String currentAccountLogin, MDDRequestResultHandler callback) {
        new GoogleAuthorizationAsyncTask(this, context, showDialogMode, callback).execute(currentAccountLogin);
    }

    /**
     * When the device has at least one Google account, re-runs Google authorization without a
     * dialog or callback for the stored login; otherwise, given an activity, it opens the
     * synchronization settings screen and shows a toast. With no accounts and a null activity
     * nothing happens.
     */
    public void startGoogleReauthorization(Activity context) {
        if (AccountManager.get(appContext).getAccountsByType("com.google").length > 0) {
            startGoogleAuthorization(context, false, authDataSource.getCurrentAccountLogin(), null);
        } else if (context != null) {
            Flow.get(context).set(new SynchronizationSettingsScreen());
            Toast.makeText(context, R.string.re_authorization, Toast.LENGTH_LONG).show();
        }
    }

    public void startMDDAuthorization(Activity context, DialogInterface progressDialog, String login, String password, MDDRequestResultHandler callback) {
        new MDDAuthorizationAsyncTask(this, context, progressDialog, callback).execute(login, password);
    }

    public void startMDDPasswordResetting(Activity context, String login, MDDRequestResultHandler callback) {
        new MDDResetPasswordAsyncTask(this, context, callback).execute(login);
    }

    public void startMDDRegistration(Activity context, DialogInterface progressDialog, String login, String password, MDDRequestResultHandler callback) {
        new MDDRegistrationAsyncTask(this, context, progressDialog, callback).execute(login, password);
    }

    public void startSynchronization(Activity context, int request, MDDEntityEnum entityType) {
        startSynchronization(context, request, new MDDEntityEnum[]{entityType});
    }

    /**
     * Automatic triggers are skipped when automatic sync is disabled, but MANUAL_SYNC always
     * proceeds, provided a refresh token is stored.
     */
    public void startSynchronization(Activity context, int request, MDDEntityEnum[] entityTypes) {
        if ((authDataSource.isAutomaticSynchronizationEnabled() || request == MANUAL_SYNC) && authDataSource.getRefreshToken() != null) { // if account is not set up yet, it's impossible to synchronize data
            new SynchronizationAsyncTask(this, context, request, entityTypes).execute();
        }
    }

    public void startTelemedAuthorization(Activity context, String medicId, String password, MDDRequestResultHandler callback) {
        new TelemedAuthorizationAsyncTask(this, context, callback).execute(medicId, password);
    }

    /**
     * Uses one access token for the whole run. Retrofit's execute() is synchronous, so this must
     * be called off the main thread. Records are synchronized when OBJECT or SCHEDULE is
     * requested, and the profile only when PROFILE is requested and a converter was supplied.
     */
    public void synchronize(int userId, int request, MDDEntityEnum[] entityTypes) throws IOException, JSONException {
        String accessToken = obtainAccessToken(request);

        if (Arrays.asList(entityTypes).contains(MDDEntityEnum.OBJECT) || Arrays.asList(entityTypes).contains(MDDEntityEnum.SCHEDULE)) {
            synchronizeRecords(accessToken, userId);
        }
        if (Arrays.asList(entityTypes).contains(MDDEntityEnum.PROFILE) && userProfileToJSONConverter != null) {
            synchronizeProfile(accessToken);
        }
    }
}
