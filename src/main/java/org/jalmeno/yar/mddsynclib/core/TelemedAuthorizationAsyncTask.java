/*
 * Obtains a refresh token from the server's telemed authentication endpoint in exchange for an
 * external token. authorize reads params[0] as the token and params[1] as its user id, records the
 * id as the login name, sends the request synchronously and returns the response's refresh_token
 * on HTTP 200. Any other status or failure gives null, and network or parse failures also publish
 * a message id as progress.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mddsynclib.util.MDDAuthEndpointEnum;
import org.json.JSONException;
import org.json.JSONObject;

public class TelemedAuthorizationAsyncTask extends AuthorizationAsyncTask {

    TelemedAuthorizationAsyncTask(MDDSynchronizer synchronizer, Activity activity, MDDRequestResultHandler handler) {
        super(synchronizer, activity, "TelemedMDDAuthorization", handler);
    }

    @Override
    protected String authorize(String[] params) {
        try {
            // The login name is recorded before the request, so it is set even when authorization
            // fails.
            setLoginName(params[1]);
            authResponse = synchronizer.getMddServer().authenticate(MDDAuthEndpointEnum.TELEMED, createAuthenticationJSON(params[0], params[1])).execute();
            // A non-200 status returns null without publishing any message.
            if (authResponse.code() == 200) {
                return authResponse.body().getString("refresh_token");
            }
        } catch (IOException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.send_request_issue);
        } catch (JSONException | JsonParseException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.wrong_server_answer_issue);
        }
        return null;
    }

    private JSONObject createAuthenticationJSON(String extToken, String extTokenUserId) throws JSONException {
        // Builds {"ext_token": token, "ext_token_type": "mts", "ext_token_user_id": id, "app":
        // {"name": client id, "secret": client secret}}.
        JSONObject jsonBody = new JSONObject()
                .put("ext_token", extToken)
                .put("ext_token_type", "mts")
                .put("ext_token_user_id", extTokenUserId)
                .put("app", new JSONObject()
                        .put("name", synchronizer.getAuthDataSource().getClientId())
                        .put("secret", synchronizer.getAuthDataSource().getClientSecret()));
        return jsonBody;
    }
}
