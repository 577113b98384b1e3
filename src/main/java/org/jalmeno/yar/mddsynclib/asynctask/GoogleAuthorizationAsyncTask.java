/*
 * Signs in with a Google account and exchanges the resulting Google ID token for a refresh token
 * from the synchronization server. authorize first obtains the ID token in one of two ways, chosen
 * by withAuthorizationCode. One way trades an authorization code at Google's token endpoint, then
 * asks Google's tokeninfo service for the account email. The other requests an audience-scoped
 * token from Google Play services for a named device account. Either way setLoginName runs before
 * the server call, so an account already bound to another user stops the flow there. One
 * AndroidHttpClient serves every request and is closed in finally.
 */
package org.jalmeno.yar.mddsynclib.asynctask;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.net.http.AndroidHttpClient;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.exception.AlreadyAuthorizedException;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthorizationAsyncTask extends AuthorizationAsyncTask {
	/**
	 * When true, params[0] is an authorization code; when false, it is the name of an account on
	 * the device.
	 */
	private final boolean withAuthorizationCode;
	private static final String GOOGLE_TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
	/**
	 * Client id placed in the audience string given to GoogleAuthUtil.getToken in the account-name
	 * path.
	 */
	public static final String MDD_SERVER_CLIENT_ID =
			"YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
	/**
	 * Sent as redirect_uri in the code exchange, where the OAuth 2.0 token endpoint expects it to
	 * match the value used when the code was issued.
	 */
	public static final String REDIRECT_URI = "http://localhost";
	private static final String ID_TOKEN = "id_token";

	public GoogleAuthorizationAsyncTask(Context applicationContext, DataSource dataSource, boolean withAuthorizationCode) {
		super(applicationContext, dataSource, "GoogleAuthorization");
		this.withAuthorizationCode = withAuthorizationCode;
	}

	public GoogleAuthorizationAsyncTask(Context applicationContext, DataSource dataSource) {
		// Defaults to the authorization-code path with a progress dialog.
		this(applicationContext, dataSource, true);
	}

	public GoogleAuthorizationAsyncTask(Context applicationContext, DataSource dataSource, boolean withAuthorizationCode, boolean showProgressDialog) {
		super(applicationContext, dataSource, "GoogleAuthorization", showProgressDialog);
		this.withAuthorizationCode = withAuthorizationCode;
	}

	@Override protected String authorize(String[] params) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		try {
			String idToken = retrieveGoogleAccessToken(params[0], httpClient);
			// A null ID token ends the flow with a null result, so onPostExecute stores nothing.
			if (idToken == null) return null;
			return retrieveMDDRefreshToken(idToken, httpClient);
		} catch (GooglePlayServicesAvailabilityException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			// The extra 0 makes two progress values, which onProgressUpdate treats as a Play
			// services status code for an error dialog instead of a string resource id.
			publishProgress(e.getConnectionStatusCode(), 0);
		} catch (UserRecoverableAuthException e) {
			((Activity) getContext()).startActivityForResult(e.getIntent(), 0);
		} catch (AlreadyAuthorizedException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.account_already_used);
		} catch (IOException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			// I/O failures are sent to analytics and printed but produce no toast; the task still
			// returns null.
			e.printStackTrace();
		} catch (JSONException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.wrong_server_answer_issue);
		} catch (GoogleAuthException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.google_auth_issue);
		} finally {
			httpClient.close();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Two values carry a Google Play Services connection status code
		if (values.length > 1) {
			// values[0] is the Play services connection status code, and 0 is the request code
			// handed to the error dialog.
			GooglePlayServicesUtil.getErrorDialog(values[0], (Activity) getContext(), 0).show();
		} else {
			super.onProgressUpdate(values);
		}
	}

	private String retrieveMDDRefreshToken(String idToken, HttpClient httpClient) throws JSONException,
			IOException {
		String mddRefreshToken;
		HttpPost post = new HttpPost(MDDSynchronizer.getInstance().getServerAddress() + "/v1/auth/google");
		post.setHeader("Content-Type", "application/json");
		JSONObject app = new JSONObject().put("name", getDataSource().getClientId())
				.put("secret", getDataSource().getClientSecret());
		// Body sent to the server looks like {"google_id_token": token, "app": {"name": client id,
		// "secret": client secret}}.
		JSONObject object = new JSONObject()
				.put("google_id_token", idToken)
				.put("app", app);
		post.setEntity(new StringEntity(object.toString()));
		HttpResponse response = httpClient.execute(post);
		JSONObject responseJSON = new JSONObject(EntityUtils.toString(response.getEntity(),
				"UTF-8"));
		// getString throws JSONException when the reply has no refresh_token field, which
		// authorize turns into the wrong_server_answer_issue toast.
		mddRefreshToken = responseJSON.getString("refresh_token");
		return mddRefreshToken;
	}

	private String retrieveGoogleAccessToken(String accountName, HttpClient client)
			throws IOException, JSONException, GoogleAuthException, AlreadyAuthorizedException {
		String googleIdToken;
		// The code path first obtains the ID token, then looks up its email at tokeninfo, because
		// only the code was passed in and it does not name the account; that email becomes the
		// login.
		if (withAuthorizationCode) {
			googleIdToken = retrieveGoogleAccessTokenUsingCode(accountName, client);
			Uri.Builder builder = Uri.parse("https://www.googleapis.com/oauth2/v1/tokeninfo").buildUpon()
					.appendQueryParameter("id_token", googleIdToken);
			HttpGet get = new HttpGet(builder.build().toString());
			HttpResponse idTokenResponse = client.execute(get);
			JSONObject idTokenJSON = new JSONObject(EntityUtils.toString(idTokenResponse.getEntity(),
					"UTF-8"));
			String login = idTokenJSON.getString("email");
			setLoginName(login);
		} else {
			// In the account-name path the login is checked before any network call, so an account
			// already in use never reaches Google.
			setLoginName(accountName);
			// The audience:server:client_id: prefix makes Google Play services return an ID token
			// issued for that server client id rather than an access token.
			String audience = "audience:server:client_id:" + MDD_SERVER_CLIENT_ID;
			googleIdToken = GoogleAuthUtil.getToken(getContext(), accountName, audience);
		}
		return googleIdToken;
	}

	private String retrieveGoogleAccessTokenUsingCode(String authCode, HttpClient client)
			throws JSONException, IOException {
		// Exchanges the code with grant_type authorization_code and the Google client id from the
		// data source; the id_token field of the reply is returned, and a missing field throws
		// JSONException.
		String idToken;HttpPost post = new HttpPost(GOOGLE_TOKEN_URL);
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("code", authCode));
		params.add(new BasicNameValuePair("client_id", getDataSource().getGoogleClientId()));
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = client.execute(post);
		JSONObject responseJSON = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		idToken = responseJSON.getString(ID_TOKEN);
		return idToken;
	}
}
