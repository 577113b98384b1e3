/*
 * Asks the synchronization server to send a new password to a given email, with a progress dialog
 * and locked orientation while the request runs. doInBackground holds the MDDSynchronizer instance
 * lock and calls resetPassword. resetPassword builds the POST to /v1/users/resetpassword and hands
 * it to sendResetPasswordRequest. That method fills in the JSON body and maps the status code to a
 * toast. The task returns no result, so outcomes reach the user only through publishProgress.
 */
package org.jalmeno.yar.mddsynclib.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MDDResetPasswordAsyncTask extends AsyncTask<String, Integer, Void> {
	private ProgressDialog progressDialog;
	private final Context applicationContext;
	private final DataSource dataSource;

	public MDDResetPasswordAsyncTask(Context applicationContext, DataSource dataSource) {
		this.applicationContext = applicationContext;
		this.dataSource = dataSource;
	}

	@Override
	protected void onPreExecute() {
		((Activity) applicationContext).setRequestedOrientation(applicationContext.getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		progressDialog = ProgressDialog.show(applicationContext, null,
				applicationContext.getString(R.string.performing_request), true);
	}

	@Override
	protected Void doInBackground(String... params) {
		synchronized (MDDSynchronizer.getInstance()) {
			// params[0] is the email address; any further params are ignored.
			resetPassword(params[0]);
			return null;
		}
	}

	private void resetPassword(String login) {
		// The request is created here with its header, and its body is added later by
		// sendResetPasswordRequest.
		HttpPost post = new HttpPost(MDDSynchronizer.getInstance().getServerAddress() + "/v1"
				+ "/users/resetpassword");
		post.setHeader("Content-Type", "application/json");
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
		try {
			sendResetPasswordRequest(login, httpClient, post);
		} catch (IOException e) {
			GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
			publishProgress(R.string.send_request_issue);
		} catch (JSONException e) {
			GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
			e.printStackTrace();
		} finally {
			// Closing in finally releases the client whether the request completed or threw.
			httpClient.close();
		}
	}

	private void sendResetPasswordRequest(String mail, HttpClient httpClient, HttpPost post)
			throws JSONException, IOException {
		JSONObject user = new JSONObject().put("email", mail);
		// Body looks like {"client_id": ..., "client_secret": ..., "user": {"email": mail}},
		// encoded as UTF-8.
		JSONObject object = new JSONObject()
				.put("client_id", dataSource.getClientId())
				.put("client_secret", dataSource.getClientSecret())
				.put("user", user);
		post.setEntity(new StringEntity(object.toString(), "UTF-8"));
		HttpResponse response = httpClient.execute(post);
		handleResetPasswordResponse(response.getStatusLine().getStatusCode());
	}

	/**
	 * Status 200 shows new_password_sent and 406 shows no_such_user; any other status, for example
	 * 500, shows wrong_server_answer_issue.
	 */
	private void handleResetPasswordResponse(int responseCode) {
		if (responseCode == HttpStatus.SC_OK) {
			publishProgress(R.string.new_password_sent);
		} else if (responseCode == 406) {
			publishProgress(R.string.no_such_user);
		} else {
			publishProgress(R.string.wrong_server_answer_issue);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Toast.makeText(applicationContext, values[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPostExecute(Void result) {
		// progressDialog was set in onPreExecute; dismissing it and releasing the orientation lock
		// undoes both steps from there.
		progressDialog.dismiss();
		((Activity) applicationContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
