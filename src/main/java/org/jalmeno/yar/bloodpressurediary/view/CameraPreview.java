/*
 * Shows the live back-camera preview on a surface and captures one still picture on request for
 * measurement recognition. Surface callbacks drive the camera. Creation binds the camera to the
 * surface, picks picture and preview sizes near the view's aspect ratio and starts the preview; a
 * surface change stops the preview and reapplies orientation and focus. focusBeforeTakingPhoto
 * sets a flag that the autofocus callback consumes to take the picture, whose callback decodes it,
 * starts recognition and restarts the preview. The chosen picture size sits in static fields
 * shared by every instance.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.CameraActivity;
import org.jalmeno.yar.bloodpressurediary.asynctask.RecognitionMeasurementAsyncTask;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;

/**
 * this class shows image from camera in realtime.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * The largest accepted gap between a camera size's aspect ratio and the view's, both taken as
     * long side over short side.
     */
    private static final double MAX_ALLOWED_RATIO_DIFFERENCE = 0.08;
    private final SurfaceHolder previewHolder;
    private final CameraActivity context;
    private final int rotation;
    private Camera camera;
    private double windowAspectRatio;
    /**
     * Set when a capture is requested and cleared once the picture is taken, so autofocus results
     * without a pending request take no picture.
     */
    private boolean takingPicture;
    private static int currentCameraPictureHeight;
    private static int currentCameraPictureWidth;


    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera currentCamera) {
            // The picture is taken whether or not focusing succeeded. Clearing the flag makes one
            // request yield one picture.
            if(takingPicture) {
                // The third slot of takePicture receives the JPEG-compressed image.
                camera.takePicture(null, null, pngPictureCallback);
                takingPicture = false;
            }
        }
    };

    private final Camera.PictureCallback pngPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera currentCamera) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                new RecognitionMeasurementAsyncTask(context, bitmap, CameraPreview.this).execute();
            } catch (OutOfMemoryError e) {
                // A bitmap too large for memory turns camera recognition off and shows the
                // low-memory dialog instead of crashing.
                switchOffCameraFeature();
            }

            // The camera stops its preview after taking a picture, so the surface setup and the
            // parameters are rerun to restart it.
            surfaceDestroyed(previewHolder);
            surfaceCreated(previewHolder);
            setUpCameraParams();
        }
    };

    public CameraPreview(CameraActivity context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        // Rotation is read once; getNormalizationRotateAngle keeps using this value even if the
        // display turns later.
        rotation = context.getWindowManager().getDefaultDisplay().getRotation();

        // install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        previewHolder = getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private Camera.Size maxAppropriateSize(List<Camera.Size> sizes) {
        // The first pass takes the tallest size. If its ratio is off, the first close-ratio size
        // replaces it, and after that only taller close-ratio sizes do. If no ratio is close, the
        // tallest is kept.
        Camera.Size result = sizes.get(0);
        for (int sizeIndex = 1; sizeIndex < sizes.size(); sizeIndex++) {
            if (result.height < sizes.get(sizeIndex).height) {
                result = sizes.get(sizeIndex);
            }
        }
        boolean isAspectRatioInappropriate = Math.abs((calculateAspectRatio(result.width, result.height) -
                windowAspectRatio)) > MAX_ALLOWED_RATIO_DIFFERENCE;
        for (Camera.Size size: sizes) {
            if ((isAspectRatioInappropriate ||
                    (result.height < size.height)) &&
                    (Math.abs((calculateAspectRatio(size.width, size.height) -
                            windowAspectRatio)) < MAX_ALLOWED_RATIO_DIFFERENCE)) {
                result = size;
                isAspectRatioInappropriate = false;
            }
        }
        return result;
    }

    /**
     * sets appropriate picture size for showing it on device, basing on current
     * orientation
     */
    private Camera.Size appropriatePictureSize(List<Camera.Size> sizes) {
        Camera.Size result = sizes.get(0);
        for (Camera.Size size : sizes) {
            int resolution = Math.max(size.height, size.width);

            // The target long side is 571 px in landscape and 400 px in portrait. Sizes longer
            // than twice the target (1142 or 800) are skipped.
            int appropriateResolution =
                    context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 571 : 400;

            if (resolution > 2 * appropriateResolution) {
                continue;
            }
            // The first in-range size with a close ratio is returned at once. Otherwise the last
            // in-range size is kept, or sizes.get(0) if none is in range. In portrait, 640x480 is
            // in range, but at ratio 1.33 against a 1.78 view it is only remembered.
            if (resolution >= appropriateResolution) {
                result = size;
                if (Math.abs(calculateAspectRatio(size.width, size.height) - windowAspectRatio) <
                        MAX_ALLOWED_RATIO_DIFFERENCE) {
                    return size;
                }
            }
        }
        return result;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Display orientation compensating the camera sensor orientation for the
     * current screen rotation
     */
    public int getNormalizationRotateAngle() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);

        int degrees = 0;
        // Example: a sensor mounted at 90 degrees with the screen at ROTATION_90 gives (90 + 270)
        // % 360 = 0, and at ROTATION_0 it gives 90.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = (info.orientation) % 360;
                break;
            case Surface.ROTATION_90:
                degrees = (info.orientation + 270) % 360;
                break;
            case Surface.ROTATION_180:
                degrees = (info.orientation + 180) % 360;
                break;
            case Surface.ROTATION_270:
                degrees = (info.orientation + 90) % 360;
                break;
            default:
                degrees = (info.orientation) % 360;
                break;
        }

        return degrees;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (camera == null) {
            return;
        }
        // Make sure to stop the preview before resizing or reformatting
        // it.
        camera.stopPreview();
        setUpCameraParams();
    }

    private void setUpCameraParams() {
        // Parameters are fetched first and written back in a single setParameters call once the
        // rotation and focus mode are decided.
        Camera.Parameters parameters = camera.getParameters();

        try {
            camera.setDisplayOrientation(getNormalizationRotateAngle());
        } catch (RuntimeException e) {
            // Preventing crash if camera already started and
            // we try to change orientation
        }

        // A rotation of 0 leaves captured images in the sensor's orientation, whatever the display
        // rotation.
        parameters.setRotation(0);

        // Auto focus is preferred because autoFocus drives the capture, and continuous-picture is
        // the fallback. If neither is supported, the mode is left as it is.
        if (parameters.getFocusMode() != null) {
            List<String> supportFocusModes = parameters.getSupportedFocusModes();
            if (supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }

        camera.setParameters(parameters);
        camera.startPreview();
    }

    /**
     * Long side over short side, so the ratio is at least 1 and the same in both orientations:
     * 1080x1920 and 1920x1080 both give about 1.78.
     */
    private double calculateAspectRatio(int width, int height) {
        if (height > width) {
            return (double) height / width;
        } else {
            return (double) width / height;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        try {
            camera.setPreviewCallback(this);
            camera.setPreviewDisplay(holder);
            setupCameraResolutionParams();
            camera.startPreview();
        } catch (IOException | NullPointerException exception) {
            cameraIsUnavailable();
        }
    }

    private void setupCameraResolutionParams() {
        // The view's aspect ratio must be set before both size choices, which compare against it.
        windowAspectRatio = calculateAspectRatio(this.getWidth(), this.getHeight());

        Camera.Parameters parameters = camera.getParameters();

        Camera.Size appropriatePictureSize = appropriatePictureSize(parameters.getSupportedPictureSizes());

        parameters.setPictureSize(appropriatePictureSize.width, appropriatePictureSize.height);
        // Stored for the getters below, since the camera's parameters are not reread for them.
        currentCameraPictureHeight = appropriatePictureSize.height;
        currentCameraPictureWidth = appropriatePictureSize.width;
        Camera.Size maxPreviewSize = maxAppropriateSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(maxPreviewSize.width, maxPreviewSize.height);
        camera.setParameters(parameters);
    }

    public int getCurrentAppropriatePictureHeight() {
        return currentCameraPictureHeight;
    }

    public int getCurrentAppropriatePictureWidth() {
        return currentCameraPictureWidth;
    }

    private void cameraIsUnavailable() {
        Toast.makeText(context, context.getString(R.string.camera_is_not_available),
                Toast.LENGTH_LONG).show();
        // CameraActivity.onPause releases the camera that it opened.
        camera = null;
        context.finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera currentCamera) {
        // preview frames are not processed
    }

    public void focusBeforeTakingPhoto() {
        try {
            // The flag is set before autoFocus so the callback sees it. If autoFocus throws, the
            // flag is cleared so no unrequested picture follows.
            takingPicture = true;
            camera.autoFocus(autoFocusCallback);
        } catch (RuntimeException exception) {
            takingPicture = false;
        }
    }

    public void switchOffCameraFeature() {
        // Locks orientation and turns off the camera preference for later sessions before the
        // dialog, whose OK button finishes the activity.
        BloodPressureDiary.lockScreenOrientation(context);
        Preferences.getInstance().changeCameraUsing(false);
        GoogleAnalyticsHelper.sendEvent(context, "recognition", "recognition failed due to OutOfMemoryError",
                "device: " + Build.MODEL);
        showLowDeviceMemoryDialog();
    }

    private void showLowDeviceMemoryDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(R.string.low_memory_for_recognition);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                context.finish();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }
}
