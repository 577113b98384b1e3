/*
 * Signs in with a Google account in two steps: it gets a Google ID token, then posts that token
 * with the app's client name and secret to the MDD Google auth endpoint to obtain a refresh token.
 * The constructor flag decides where the ID token comes from. It is either exchanged from an
 * authorization code at Google's token endpoint, followed by a token-info lookup for the email, or
 * fetched through GoogleAuthUtil for an account name on the device. Failures are sent to analytics
 * and shown as progress values: one value is a toast resource id, two values mean a Play Services
 * status code shown as an error dialog.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.ExceptionUtils;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mddsynclib.util.MDDAuthEndpointEnum;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Process of authorization with Google account consists of two
 * stages: retrieval Google id token and its exchange
 * for MDD refresh token, for which the developer's client id
 * and secret are passed.
 * Some exceptions are reported to the user with a dialog
 * or a toast notification.
 */

public class GoogleAuthorizationAsyncTask extends AuthorizationAsyncTask {
    /**
     * Field name read from Google's token-exchange response.
     */
    private static final String ID_TOKEN = "id_token";
    /**
     * Sent with the code exchange. OAuth requires it to match the redirect URI used when the code
     * was issued.
     */
    public static final String REDIRECT_URI = "http://localhost";
    public static final String MDD_SERVER_CLIENT_ID =
            "YOUR_MDD_SERVER_CLIENT_ID.apps.googleusercontent.com";
    /**
     * When true, params[0] is an authorization code; when false, it is a device account name.
     */
    private final boolean withAuthorizationCode;

    public GoogleAuthorizationAsyncTask(MDDSynchronizer synchronizer, Activity activity,
                                        boolean withAuthorizationCode, MDDRequestResultHandler authorizationResultHandler) {
        super(synchronizer, activity, "GoogleAuthorization",
                authorizationResultHandler);
        this.withAuthorizationCode = withAuthorizationCode;
    }

    /**
     * Form fields for exchanging an authorization code at Google's token endpoint.
     */
    private Map<String, String> createGoogleAuthorizationMap(String authorizationCode) {
        return ImmutableMap.of(
                "code", authorizationCode,
                "client_id", synchronizer.getAuthDataSource().getGoogleClientId(),
                "grant_type", "authorization_code",
                "redirect_uri", REDIRECT_URI
        );
    }

    private String retrieveGoogleAccessToken(String param)
            throws IOException, JSONException, GoogleAuthException
    {
        if (withAuthorizationCode) {
            String authorizationCode = param;
            Response<JSONObject> tokenResponse = synchronizer.getMddServer()
                    .retrieveGoogleAccessToken(createGoogleAuthorizationMap(authorizationCode))
                    .execute();
            // Retrofit leaves body() null for unsuccessful responses, so a non-success status
            // becomes an exception built by ExceptionUtils.
            if (tokenResponse.body() == null) {
                throw ExceptionUtils.createExceptionFromBadServerResponse(tokenResponse);
            }
            // Returns the ID token field of the response, which is what retrieveMDDRefreshToken
            // sends to the MDD server.
            String googleIdToken = tokenResponse.body().getString(ID_TOKEN);
            Response<JSONObject> infoResponse = synchronizer.getMddServer()
                    .retrieveGoogleAccountInfo(googleIdToken).execute();
            if (infoResponse.body() == null) {
                throw ExceptionUtils.createExceptionFromBadServerResponse(infoResponse);
            }
            // The email from Google's token info becomes the login compared with the stored
            // account.
            setLoginName(infoResponse.body().getString("email"));
            return googleIdToken;
        } else {
            String accountName = param;
            setLoginName(accountName);
            // The audience:server:client_id: prefix asks GoogleAuthUtil for an ID token whose
            // audience is that server client id.
            String scope =
                    "audience:server:client_id:YOUR_MDD_SERVER_CLIENT_ID.apps.googleusercontent.com";
            return GoogleAuthUtil.getToken(synchronizer.getContext(), accountName, scope);
        }
    }

    private String retrieveMDDRefreshToken(String googleIdToken)
            throws JSONException, IOException
    {
        // The client credentials travel as a nested "app" object next to the ID token.
        JSONObject app = new JSONObject();
        app.put("name", synchronizer.getAuthDataSource().getClientId());
        app.put("secret", synchronizer.getAuthDataSource().getClientSecret());

        JSONObject root = new JSONObject();
        root.put("google_id_token", googleIdToken);
        root.put("app", app);

        // Posts JSON to v1/auth/{endpoint}, using the GOOGLE endpoint value.
        Response<JSONObject> response = synchronizer.getMddServer()
                .authenticate(MDDAuthEndpointEnum.GOOGLE, root)
                .execute();
        JSONObject responseBody = response.body();

        if (responseBody != null) {
            return responseBody.getString("refresh_token");
        } else {
            throw ExceptionUtils.createExceptionFromBadServerResponse(response);
        }
    }

    @Override
    protected String authorize(String[] params) {
        try {
            String googleIdToken = retrieveGoogleAccessToken(params[0]);
            // A null token skips the MDD step and ends with the shared null return.
            if (googleIdToken != null) {
                return retrieveMDDRefreshToken(googleIdToken);
            }
        } catch (GooglePlayServicesAvailabilityException userRecoverableException)  {
            GoogleAnalyticsHelper.sendCaughtException(
                    synchronizer.getContext(), userRecoverableException);
            // Publishing two values sends onProgressUpdate to the error-dialog path; the trailing
            // 0 only marks that path.
            publishProgress(userRecoverableException.getConnectionStatusCode(), 0);
        } catch (UserRecoverableAuthException userAuthException) {
            // Launches Google's consent screen with request code 0; this attempt still returns
            // null and finishes as a failure.
            activity.startActivityForResult(userAuthException.getIntent(), 0);
        } catch (IOException e) {
            // Network failures here are logged without a message to the user.
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            e.printStackTrace();
        } catch (JSONException | JsonParseException serverResponseException) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), serverResponseException);
            publishProgress(R.string.wrong_server_answer_issue);
        } catch (GoogleAuthException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.google_auth_issue);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Two values mean a Google Play Services connection status code
        if (values.length > 1) {
            // Shows the Play Services dialog for the status code, using request code 0.
            GoogleApiAvailability.getInstance().getErrorDialog(activity,
                    values[0], 0).show();
        } else {
            super.onProgressUpdate(values);
        }
    }
}
