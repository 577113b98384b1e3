/*
 * Runs a sign-in as an Android background task and, when a refresh token comes back, records the
 * account and starts a synchronization. Subclasses supply authorize, which runs on the worker
 * thread while holding the MDDSynchronizer instance lock. authorize must call setLoginName before
 * it returns a token, because completeAuthorization reads loginName. On the main thread the task
 * can show a progress dialog with the orientation locked. On success it stores the login in the
 * KEY_ACCOUNTS preferences under the current user id and saves the token. When the account
 * changed, it also unlinks local measurements from the server.
 */
package org.jalmeno.yar.mddsynclib.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Map;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.exception.AlreadyAuthorizedException;

abstract class AuthorizationAsyncTask extends AsyncTask<String, Integer, String> {
	private ProgressDialog progressDialog;
	private final Context applicationContext;
	private final DataSource dataSource;
	private String loginName;
	private final boolean showProgressDialog;
	/**
	 * Name of the private shared preferences file that maps a user id string to the login
	 * authorized for it; saveAccountName writes it and isAuthorized reads it.
	 */
	public static final String KEY_ACCOUNTS = "SynchronizationAccounts";

	AuthorizationAsyncTask(Context applicationContext,
						   DataSource dataSource, String authorizationType){
		this(applicationContext, dataSource, authorizationType, true);
	}

	AuthorizationAsyncTask(Context applicationContext,
						   DataSource dataSource, String authorizationType, boolean showProgressDialog) {
		this.applicationContext = applicationContext;
		this.dataSource = dataSource;
		// The authorization type is persisted as soon as the task is constructed, before execute,
		// so it is stored even if the sign-in later fails.
		this.dataSource.saveAuthorizationType(authorizationType);
		this.showProgressDialog = showProgressDialog;
	}

	DataSource getDataSource() {
		return dataSource;
	}

	Context getContext(){
		return applicationContext;
	}

	/**
	 * Rejects a login that is already stored as a value in KEY_ACCOUNTS under any user id, so one
	 * account cannot be bound to two users; otherwise the login is kept for completeAuthorization.
	 */
	void setLoginName(String loginName) throws AlreadyAuthorizedException {
		if(isAuthorized(loginName)){
			throw new AlreadyAuthorizedException();
		}
		this.loginName = loginName;
	}

	@Override
	protected void onPreExecute() {
		// Locking the orientation to the current one keeps rotation from recreating the activity
		// while the dialog is up; the context must be an Activity whenever showProgressDialog is
		// true.
		if (showProgressDialog) {
			((Activity) applicationContext).setRequestedOrientation(applicationContext.getResources()
					.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			progressDialog = ProgressDialog.show(applicationContext, null,
					applicationContext.getString(R.string.authorizing), true);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Holding the synchronizer singleton's monitor serializes this request with other tasks
		// that lock the same object, such as the registration and password reset tasks.
		synchronized (MDDSynchronizer.getInstance()) {
			return authorize(params);
		}
	}

	protected abstract String authorize(String[] params);

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is passed to Toast as a string resource id, so every publishProgress call
		// reaching here must pass an R.string id.
		Toast.makeText(applicationContext, values[0], Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPostExecute(String refreshToken) {
		if (showProgressDialog) {
			progressDialog.dismiss();
			((Activity) applicationContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		if (isCancelled()) {
			showAccountAlreadyAuthorizedToast();
		} else {
			completeAuthorization(refreshToken);
		}
	}

	private void completeAuthorization(String refreshToken) {
		// A null token means authorize failed; nothing is stored and no synchronization starts.
		if (refreshToken != null) {
			saveAccountName(loginName);
			dataSource.saveRefreshToken(refreshToken);
			Toast.makeText(applicationContext, R.string.authorization_success, Toast.LENGTH_LONG).show();
			// When the signed-in login differs from the stored current account, the new login
			// becomes current, the data source's sequence value is zeroed and local measurements
			// are unlinked before the synchronization starts.
			if (!loginName.equals(dataSource.getCurrentAccountLogin())) {
				dataSource.saveCurrentAccountLogin(loginName);
				dataSource.zeroSequenceValue();
				cleanLocalMeasurements();
			}
			new SynchronizationAsyncTask(applicationContext, dataSource).execute();
		}
	}

	/**
	 * For the current user, deletes rows whose del column is "1", then sets external_id to null
	 * and dosync to true on every remaining row with an external_id. For example, a row with
	 * external_id 42 becomes external_id null and dosync true, while rows already lacking
	 * external_id are untouched.
	 */
	public void cleanLocalMeasurements() {
		String userId = String.valueOf(dataSource.getCurrentUserId());
		applicationContext.getContentResolver().delete(
				dataSource.getContentProviderUri(), "del=? AND user_id=?", new String[]{"1", userId});
		ContentValues values = new ContentValues();
		values.putNull("external_id");
		values.put("dosync", true);
		applicationContext.getContentResolver().update(dataSource.getContentProviderUri(),
				values, "external_id IS NOT NULL AND user_id=?",
				new String[]{userId});
	}

	/**
	 * commit writes synchronously on the calling main thread; saving a second login for the same
	 * user id replaces the first.
	 */
	private void saveAccountName(String login) {
		getContext()
				.getSharedPreferences(KEY_ACCOUNTS, Context.MODE_PRIVATE)
				.edit()
				.putString(String.valueOf(dataSource.getCurrentUserId()), login)
				.commit();
	}

	/**
	 * Scans every stored value with an exact, case-sensitive match; an empty preferences file
	 * gives false.
	 */
	private boolean isAuthorized(String loginName) {
		Map<String, ?> authorisedAccounts = getContext()
				.getSharedPreferences(KEY_ACCOUNTS, Context.MODE_PRIVATE)
				.getAll();
		boolean isAuthorized = false;
		for (Map.Entry<String, ?> entry : authorisedAccounts.entrySet()) {
			if (loginName.equals(entry.getValue().toString())) {
				isAuthorized = true;
				break;
			}
		}
		return isAuthorized;
	}

	private void showAccountAlreadyAuthorizedToast() {
		Toast.makeText(applicationContext, R.string.account_already_used, Toast.LENGTH_SHORT).show();
	}

}
