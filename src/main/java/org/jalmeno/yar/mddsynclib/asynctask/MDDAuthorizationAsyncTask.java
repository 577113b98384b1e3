/*
 * Signs in against the synchronization server with a login and password using an OAuth password
 * grant. It returns the server's refresh token to the base task, which stores it and starts
 * synchronization. params[0] is the login and params[1] the password. The login is checked against
 * already bound accounts before any request goes out. An optional dialog passed in is dismissed
 * only after a token arrives, so on failure it stays open.
 */
package org.jalmeno.yar.mddsynclib.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.exception.AlreadyAuthorizedException;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MDDAuthorizationAsyncTask extends AuthorizationAsyncTask {
	/**
	 * May be null, as with the two-argument constructor; onPostExecute checks for that.
	 */
	private final DialogInterface dialog;

	public MDDAuthorizationAsyncTask(Context applicationContext, DataSource dataHelper,
									 DialogInterface dialog, String authorizationType) {
		super(applicationContext, dataHelper, authorizationType);
		this.dialog = dialog;
	}

	public MDDAuthorizationAsyncTask(Context applicationContext, DataSource dataHelper) {
		// Uses authorization type "MDDAuthorization" and no dialog; MDDRegistrationAsyncTask
		// starts sign-in this way after a successful registration.
		this(applicationContext, dataHelper, null, "MDDAuthorization");
	}

	@Override protected String authorize(String[] params) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		try {
			// Throws AlreadyAuthorizedException before the network request when the login is
			// already stored for some user.
			setLoginName(params[0]);
			HttpResponse response = httpClient.execute(createAuthorizationRequest(params[0], params[1]));
			// Only status 200 yields a token; 401 shows the wrong-credentials message, and any
			// other status returns null with no message.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return retrieveMDDRefreshToken(response);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
				publishProgress(R.string.no_such_user_or_wrong_password);
			}
		} catch (UnsupportedEncodingException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			e.printStackTrace();
		} catch (AlreadyAuthorizedException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.account_already_used);
		} catch (IOException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.send_request_issue);
		} catch (JSONException e) {
			GoogleAnalyticsHelper.sendCaughtException(getContext(), e);
			publishProgress(R.string.wrong_server_answer_issue);
		} finally {
			httpClient.close();
		}
		return null;
	}

	private HttpPost createAuthorizationRequest(String login, String password) throws
			UnsupportedEncodingException {
		// The body is form-encoded as grant_type=password, client_id, client_secret, username and
		// password, in that order.
		HttpPost post = new HttpPost(MDDSynchronizer.getInstance().getServerAddress() + "/oauth/token");
		post.setHeader("Content-Type", "application/x-www-form-urlencoded");
		List<NameValuePair> params = createRequestParameters(login, password);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return post;
	}

	private List<NameValuePair> createRequestParameters(String login, String password) {
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		params.add(new BasicNameValuePair("grant_type", "password"));
		params.add(new BasicNameValuePair("client_id", getDataSource().getClientId()));
		params.add(new BasicNameValuePair("client_secret", getDataSource().getClientSecret()));
		params.add(new BasicNameValuePair("username", login));
		params.add(new BasicNameValuePair("password", password));
		return params;
	}

	private String retrieveMDDRefreshToken(HttpResponse response) throws JSONException, IOException {
		String mddRefreshToken;
		JSONObject responseJSON;
		responseJSON = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		// getString throws JSONException when refresh_token is absent, which authorize reports as
		// wrong_server_answer_issue.
		mddRefreshToken = responseJSON.getString("refresh_token");
		return mddRefreshToken;
	}

	@Override
	protected void onPostExecute(String refreshToken) {
		// The base class first closes the progress dialog, stores the token and starts
		// synchronization; the caller's dialog is closed after that.
		super.onPostExecute(refreshToken);
		if (refreshToken != null && dialog != null) {
			dialog.dismiss();
		}
	}
}
