/*
 * Entry screen that opens the main blood pressure screen and finishes itself. On the first launch
 * only, it first clears the first-time preference and then opens the help screen.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Activity to choose what to display first
 * Wraps all other activity creations
 */
public class BootstrapActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean firstTime = Preferences.getInstance().isFirstTime(this);

		startActivity(new Intent(this, BloodPressureActivity.class));
		if (firstTime) {
			SharedPreferences.Editor editor =
					Preferences.getInstance().getEditor(this);
			editor.putBoolean("first_time", false);
			editor.commit();

			// Started after the main screen, so help opens above it.
			startActivity(new Intent(this, HelpActivity.class));
		}

		finish();
	}
}
