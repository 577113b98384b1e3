/*
 * Settings screen built from a preference resource, plus a "delete all records" entry backed by
 * the measurement DAO. The entry is enabled only while measurements exist; tapping it shows a
 * yes/no dialog, and confirming deletes every measurement, disables the entry and changes the
 * activity result so the caller can refresh.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.advertising.MobclixAdViewManager;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;

/**
 * Provides options PreferenceActivity to show settings of appliation
 * and deletion records option.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
  /**
   * Result code for the caller; it differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the
   * caller can tell that the data changed.
   */
  public static final int RESULT_ALL_MEASUREMENTS_DELETED = -2;

  private BloodPressureMeasurementDao measurementDao;
  private Preference deleteAllRecordsPref;

  @Override
  @SuppressWarnings("deprecation")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Default result, kept when the user leaves without confirming a deletion.
    setResult(Activity.RESULT_OK);
    measurementDao = new BloodPressureMeasurementDao();
    // Preferences must be loaded before findPreference below can find the delete entry.
    addPreferencesFromResource(R.xml.preferences);
    setContentView(R.layout.preferences_layout);

    deleteAllRecordsPref = findPreference("deleteAllRecordsPref");
    // With no stored measurements there is nothing to delete, so the entry starts disabled.
    deleteAllRecordsPref.setEnabled(measurementDao.isMeasurementsExist());
    deleteAllRecordsPref
        .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {

            deleteMeasurementsDialog().show();
            // Returning true marks the click as handled.
            return true;
          }
        });
    MobclixAdViewManager.getInstance().manageAd(this);
  }

  private Dialog deleteMeasurementsDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(PreferenceActivity.this);
    builder.setMessage(getString(R.string.delete_all_warning)).setCancelable(true)
        .setPositiveButton(getString(R.string.yes),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int id) {
                measurementDao.deleteAllBloodPressureMeasurements();
                // Nothing remains to delete, so the entry is disabled for the rest of this screen.
                deleteAllRecordsPref.setEnabled(false);
                PreferenceActivity.this.setResult(RESULT_ALL_MEASUREMENTS_DELETED);
              }
            })
        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
          }
        });
    Dialog dialog = builder.create();
    // Touching outside the dialog dismisses it without deleting, just like the No button.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }
}
