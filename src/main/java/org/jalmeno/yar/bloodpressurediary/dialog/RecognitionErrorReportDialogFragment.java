/*
 * Offers to report a failed reading by sending an email that carries device details and, when it
 * exists, the photo used for recognition. The positive button calls sendEmail, which builds an
 * ACTION_SEND intent. Its text holds the model, Android version, API level, app version, camera
 * resolution and the values that were read; the last two come from extras on the host activity's
 * intent. Cancelling can switch the dialog off through its checkbox and, when the host is a
 * CameraActivity, asks it to take a new picture after a wait.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.CheckBox;

import java.io.File;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.CameraActivity;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public class RecognitionErrorReportDialogFragment
    extends DialogFragment
{
    /**
     * These keys are read from the host activity's launching intent, not from fragment arguments,
     * and any missing extra shows as 0.
     */
    public static final String SYSTOLIC_KEY = "systolicKey";

    public static final String DIASTOLIC_KEY = "diastolicKey";

    public static final String PULSE_KEY = "pulseKey";

    public static final String CAMERA_WIDTH_KEY = "cameraWidth";

    public static final String CAMERA_HEIGHT_KEY = "cameraHeight";

    public static RecognitionErrorReportDialogFragment newInstance() {
        return new RecognitionErrorReportDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setView(LayoutInflater.from(getActivity()).inflate(R.layout.recognition_error_report_dialog, null))
                .setPositiveButton(R.string.send_via_email,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int which) {
                                sendEmail();
                            }
                        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        dialogInterface.cancel();
                    }
                })
                .create();
    }

    private void sendEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("application/image");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@diary.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, BloodPressureDiary.getAppName());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, retrieveDeviceInfo());
        // The photo is looked up in the external cache directory, and when it is absent the email
        // carries text only. The content Uri comes from the FileProvider registered under the
        // package name plus ".fileprovider", and the read grant lets the receiving app open the
        // file.
        File photo = new File(getActivity().getExternalCacheDir() + "/photo_for_recognition.png");

        if (photo.exists()) {
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".fileprovider", photo));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // A chooser lets the user pick which app sends the message.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_via_email)));
    }

    private String retrieveDeviceInfo() {
        return "Device: " + android.os.Build.MODEL  + "\n" +
               "Android version: " + android.os.Build.VERSION.RELEASE + "\n" +
               "API: " + android.os.Build.VERSION.SDK_INT + "\n" +
               "App version: " + getAppVersionName() + "\n" +
               "Camera resolution: " + retrieveCameraResolution() + "\n" +
               "Measurements: " + unrecognizedMeasurements();
    }

    /**
     * Stays null if the package lookup throws, and then "null" appears in the report. When
     * Build.getBuild returns 2, " pro" is appended to the version name.
     */
    private String getAppVersionName() {
        String versionName = null;
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            if (org.jalmeno.yar.bloodpressurediary.Build.getBuild(getActivity()) == 2) {
                versionName += " pro";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Height comes before width, so extras of width 640 and height 480 give "480 X 640".
     */
    private String retrieveCameraResolution() {
        return getActivity().getIntent().getIntExtra(CAMERA_HEIGHT_KEY, 0) + " X " +
                getActivity().getIntent().getIntExtra(CAMERA_WIDTH_KEY, 0);
    }

    /**
     * Formats the values as systolic/diastolic:pulse, so 120, 80 and 70 give "120/80:70".
     */
    private String unrecognizedMeasurements() {
        return getActivity().getIntent().getIntExtra(SYSTOLIC_KEY, 0) + "/" +
                getActivity().getIntent().getIntExtra(DIASTOLIC_KEY, 0) + ":" +
                getActivity().getIntent().getIntExtra(PULSE_KEY, 0);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for the cancel button, for back and for touches outside. The send button dismisses
        // rather than cancels, so the checkbox is not read on that path.
        CheckBox dontShowAgainCheckbox = ((CheckBox) ((Dialog) dialog).findViewById(R.id.dont_show_again_checkbox));
        if (dontShowAgainCheckbox.isChecked()) {
            Preferences.getInstance().changeErrorReportDialogVisibility(false);
        }

        // Only a CameraActivity host is asked to take a new picture, 2000 ms later.
        if (getActivity() instanceof CameraActivity) {
            ((CameraActivity) getActivity()).takePictureAfterWait(2000L);
        }
    }
}
