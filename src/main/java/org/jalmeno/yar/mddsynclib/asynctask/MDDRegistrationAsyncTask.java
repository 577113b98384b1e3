/*
 * Registers a new account on the synchronization server and, on success, signs straight in with
 * the same credentials. onPreExecute locks the orientation and shows a progress dialog.
 * registerUser then runs on the worker thread under the MDDSynchronizer instance lock, and
 * onPostExecute finishes on the main thread. The result array carries the outcome: two elements,
 * login and password, mean the server accepted the registration, and an empty array means it did
 * not. Messages reach the user as string resource ids through publishProgress.
 */
package org.jalmeno.yar.mddsynclib.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MDDRegistrationAsyncTask extends AsyncTask<String, Integer, String[]> {
	private ProgressDialog progressDialog;
	private final Context applicationContext;
	private final DataSource dataSource;
	/**
	 * Dialog closed after a successful registration; it must be non-null whenever registration can
	 * succeed.
	 */
	private final DialogInterface dialog;

	public MDDRegistrationAsyncTask(Context applicationContext,
	                                DataSource dataSource, DialogInterface dialog) {
		this.applicationContext = applicationContext;
		this.dataSource = dataSource;
		this.dialog = dialog;
	}

	@Override
	protected void onPreExecute() {
		((Activity) applicationContext).setRequestedOrientation(applicationContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		progressDialog = ProgressDialog.show(applicationContext, null,
				applicationContext.getString(R.string.registering), true);
	}

	@Override
	protected String[] doInBackground(String... params) {
		synchronized (MDDSynchronizer.getInstance()) {
			// params[0] is the login, sent as the email, and params[1] the password.
			return registerUser(params[0], params[1]);
		}
	}

	private String[] registerUser(String login, final String password) {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		try {
			HttpResponse response = httpClient.execute(createRegistrationRequest(login, password));
			// The credentials are returned only so onPostExecute can sign in with them.
			if (handleRegisterResponse(response.getStatusLine().getStatusCode())) {
				return new String[]{login, password};
			}
		} catch (IOException e) {
			GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
			publishProgress(R.string.send_request_issue);
		} catch (JSONException e) {
			GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
			e.printStackTrace();
		} finally {
			httpClient.close();
		}
		// An empty array rather than null, so onPostExecute can test length directly.
		return new String[0];
	}

	private HttpPost createRegistrationRequest(String login, String password) throws JSONException,
			UnsupportedEncodingException {
		HttpPost post = new HttpPost(MDDSynchronizer.getInstance().getServerAddress()
				+ "/v1/users/register");
		post.setHeader("Content-Type", "application/json");
		// The user object also carries the device default locale as Locale.toString gives it, for
		// example "en_US".
		JSONObject user = new JSONObject()
				.put("email", login)
				.put("password", password)
				.put("locale", Locale.getDefault().toString());
		JSONObject object = new JSONObject()
				.put("client_id", dataSource.getClientId())
				.put("client_secret", dataSource.getClientSecret())
				.put("user", user);
		// Body looks like {"client_id": ..., "client_secret": ..., "user": {"email": login,
		// "password": password, "locale": "en_US"}}, encoded as UTF-8.
		post.setEntity(new StringEntity(object.toString(), "UTF-8"));
		return post;
	}

	/**
	 * Status 200 shows registration_success and gives true. Status 406 shows already_registered
	 * and gives false. Any other status, for example 500, shows wrong_server_answer_issue and
	 * gives false.
	 */
	private boolean handleRegisterResponse(int responseCode) {
		boolean isSuccess = true;
		if (responseCode == HttpStatus.SC_OK) {
			publishProgress(R.string.registration_success);
		} else {
			if (responseCode == 406) {
				publishProgress(R.string.already_registered);
			} else {
				publishProgress(R.string.wrong_server_answer_issue);
			}
			isSuccess = false;
		}
		return isSuccess;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Toast.makeText(applicationContext, values[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPostExecute(String[] params) {
		progressDialog.dismiss();
		((Activity) applicationContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Length 2 only after a 200 response; the registration dialog closes and an
		// MDDAuthorizationAsyncTask signs in with the new credentials, which stores the token and
		// starts synchronization.
		if (params.length == 2) {
			dialog.dismiss();
			new MDDAuthorizationAsyncTask(applicationContext, dataSource).execute(params[0], params[1]);
		}
	}
}
