/*
 * Runs a full-screen camera screen that opens the camera in onResume, puts a fresh CameraPreview
 * into the layout, and releases the camera in onPause. A hint overlay is shown first unless
 * preferences turn it off or saved state records it as dismissed. Dismissing the hint, or skipping
 * it, starts a Timer that later posts to the main thread, where the preview focuses before taking
 * a photo. A boolean intent extra can ask for the error report dialog. Before that dialog is
 * shown, the current picture size is written into the activity's intent. Other callers use the
 * public repaint methods to recolour the cut area.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.asynctask.RecognitionMeasurementAsyncTask;
import org.jalmeno.yar.bloodpressurediary.dialog.RecognitionErrorReportDialogFragment;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.recognition.RecognitionSynthesizer;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.view.CameraCutAreaView;
import org.jalmeno.yar.bloodpressurediary.view.CameraPreview;

public class CameraActivity extends FragmentActivity {
    public static final int NUMBER_OF_FREE_RECOGNITION_ATTEMPTS = 10;
    /**
     * Key in the saved state bundle for the hint's visibility, so a dismissed hint stays hidden
     * after recreation.
     */
    public static final String RECOGNITION_HINT_VISIBILITY = "recognitionHintVisibility";
    /**
     * Intent boolean extra; when true, onResume shows the error report dialog once and then
     * removes the extra.
     */
    public static final String SHOW_ERROR_REPORT_DIALOG = "errorReportDialog";
    private LinearLayout recognitionHint;
    /**
     * Defaults to VISIBLE and is replaced by the restored value. onResume shows the hint only
     * while this is VISIBLE and preferences ask for it.
     */
    private int hintVisibility = View.VISIBLE;
    private Camera camera;
    private CameraPreview camPreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing title bar and status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature and these flags must come before setContentView, because requesting
        // a window feature after content is set throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cameralayout);

        initRecognitionHint();

        GoogleAnalyticsHelper.sendView(this, getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first. The event is only logged when the static flag says the
        // screen was detected at least once.
        if (RecognitionMeasurementAsyncTask.isTonometerScreenWasDetectedLeastOnes()) {
            GoogleAnalyticsHelper.sendEvent(this, "measurement",
                    "attempts before success recognition", "0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the shared synthesizer so each resumed session starts without earlier
        // recognition data.
        RecognitionSynthesizer.getInstance().clear();

        initCameraPreview();

        // The auto shot is scheduled only when the hint is skipped, by preference or by a restored
        // non-visible state. Otherwise the hint is shown and its OK button starts the 5000 ms
        // wait.
        if (!Preferences.getInstance().isNeedToShowRecognitionHint() || hintVisibility != View.VISIBLE) {
            if (isNeedToStartTakingPicture()) {
                takePictureAfterWait(5000);
            }
            showErrorReportDialogAfterRefuse();
        } else {
            recognitionHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null after an earlier release. Clearing the preview callback before stopping means no
        // frames are delivered to a released camera, and removing the holder callback detaches the
        // old preview from its surface.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            camPreview.getHolder().removeCallback(camPreview);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visibility the hint has now, not the field, so a dismissal made in this
        // session is kept.
        outState.putInt(RECOGNITION_HINT_VISIBILITY, recognitionHint.getVisibility());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key gives INVISIBLE, which treats the hint as already dismissed.
        hintVisibility = savedInstanceState.getInt(RECOGNITION_HINT_VISIBILITY, View.INVISIBLE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initRecognitionHint() {
        recognitionHint = (LinearLayout) findViewById(R.id.recognition_hint);
        recognitionHint.findViewById(R.id.recognition_hint_ok_button).
                setOnClickListener(hintOkButtonOnClickListener());
    }

    private View.OnClickListener hintOkButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the hint and starts the same 5000 ms wait that onResume uses when the hint
                // is skipped.
                recognitionHint.setVisibility(View.INVISIBLE);
                takePictureAfterWait(5000);
            }
        };
    }

    private void initCameraPreview() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Toast.makeText(this, getString(R.string.camera_is_not_available), Toast.LENGTH_LONG).show();
            finish();
        }

        camPreview = new CameraPreview(this, camera);
        FrameLayout cameraLayout = (FrameLayout) findViewById(R.id.surfaceView);
        // Clears any preview added by an earlier resume so previews don't stack.
        cameraLayout.removeAllViews();
        cameraLayout.addView(camPreview);
    }

    /**
     * Schedules taking a picture after the given delay.
     * @param timeBeforeFirstShoot delay in milliseconds
     */
    public void takePictureAfterWait(long timeBeforeFirstShoot) {
        // Each call creates its own Timer thread, so two calls schedule two shots.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                takePicture();
            }
        }, timeBeforeFirstShoot);
    }

    public void takePicture() {
        final int TIME_FOR_FOCUS = 300;
        // The Timer task runs off the UI thread, so focusing is posted to the main looper. From
        // the OK button the total delay is 5000 + 300 = 5300 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                camPreview.focusBeforeTakingPhoto();
            }
        }, TIME_FOR_FOCUS);
    }

    private void showErrorReportDialogAfterRefuse() {
        // Removing the extra after showing the dialog keeps later resumes from showing it again.
        if (getIntent().getBooleanExtra(SHOW_ERROR_REPORT_DIALOG, false)) {
            showRecognitionErrorReportDialog();
            getIntent().removeExtra(SHOW_ERROR_REPORT_DIALOG);
        }
    }

    private boolean isNeedToShowRecognitionErrorReportDialog() {
        // True only when no dialog is attached under its class-name tag and preferences allow it.
        return getSupportFragmentManager().
                findFragmentByTag(RecognitionErrorReportDialogFragment.class.getSimpleName()) == null
                && Preferences.getInstance().isNeedToShowErrorReportDialog();
    }

    private boolean isNeedToStartTakingPicture() {
        // Skips the shot while a dialog is attached or about to be shown. For example, extra true
        // with preferences allowing gives no shot, but extra true with preferences refusing still
        // shoots.
        return getSupportFragmentManager().
                findFragmentByTag(RecognitionErrorReportDialogFragment.class.getSimpleName()) == null
                && !(isNeedToShowRecognitionErrorReportDialog()
                && getIntent().getBooleanExtra(SHOW_ERROR_REPORT_DIALOG, false));
    }

    public void showRecognitionErrorReportDialog() {
        if (isNeedToShowRecognitionErrorReportDialog()) {
            // getIntent returns the activity's own intent, so the picture height and width extras
            // are added to it in place before the dialog opens.
            setIntent(makeIntentForErrorReportDialog());
            RecognitionErrorReportDialogFragment.newInstance().
                    show(getSupportFragmentManager(),
                            RecognitionErrorReportDialogFragment.class.getSimpleName());
        }
    }

    private Intent makeIntentForErrorReportDialog() {
        Intent intent = getIntent();
        intent.putExtra("cameraHeight", camPreview.getCurrentAppropriatePictureHeight());
        intent.putExtra("cameraWidth", camPreview.getCurrentAppropriatePictureWidth());
        return intent;
    }

    public void repaintCutAreaInGreenColor() {
        // The view is looked up on every call rather than cached.
        CameraCutAreaView cutAreaView = (CameraCutAreaView) findViewById(R.id.camera_cut_area_view);
        cutAreaView.repaintInGreenColor();
    }

    public void repaintCutAreaInWhiteColor() {
        CameraCutAreaView cutAreaView = (CameraCutAreaView) findViewById(R.id.camera_cut_area_view);
        cutAreaView.repaintInWhiteColor();
    }
}
