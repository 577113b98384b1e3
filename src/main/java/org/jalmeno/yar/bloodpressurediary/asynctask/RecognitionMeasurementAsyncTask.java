/*
 * Reads systolic, diastolic and pulse values from a camera frame off the UI thread and decides the
 * camera activity's next step. doInBackground first tries a fixed central crop of the photo. If
 * that yields nothing, it runs BorderDetection over the whole rotated photo and tries each
 * candidate region in turn. Every recognized display feeds the shared RecognitionSynthesizer,
 * which gives a measurement only once it reports the data synthesized, so a result can build up
 * over several frames. onPostExecute then returns the measurement through an Intent, asks for
 * another picture, or shows the error report dialog, using two static counters kept across task
 * instances.
 */
package org.jalmeno.yar.bloodpressurediary.asynctask;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.CameraActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.recognition.BorderDetection;
import org.jalmeno.yar.bloodpressurediary.recognition.Recognition;
import org.jalmeno.yar.bloodpressurediary.recognition.RecognitionSynthesizer;
import org.jalmeno.yar.bloodpressurediary.recognition.util.ImageUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.view.CameraPreview;

public class RecognitionMeasurementAsyncTask extends AsyncTask<Void, Integer, BloodPressureMeasurement> {

    /**
     * This is the Intent extra holding the result Bundle, and inside that Bundle the values are
     * keyed by the localized strings systolic, diastolic and pulse.
     */
    public static final String MEASUREMENT_BUNDLE_KEY = "measurementBundle";
    /**
     * The name is appended directly to the external cache directory path, hence the leading slash.
     */
    public static final String RECOGNITION_PHOTO_FILE_NAME = "/photo_for_recognition.png";

    private final CameraActivity context;
    private final Bitmap capturedImage;
    private final CameraPreview cameraPreview;

    /**
     * This holds the bitmap last prepared for recognition and is saved as PNG whenever a display
     * is found.
     */
    private Bitmap imageForEmailSending;

    /**
     * This holds the last Recognition created, and onPostExecute judges the frame by it alone. In
     * the region search, it is the one that gave a measurement or else the last region tried.
     */
    private Recognition recognition;

    /**
     * This counts frames in which a display was found since the last successful result. It is
     * reset to 0 on success and reported to analytics.
     */
    private static int recognitionAttemptsCount = 0;
    /**
     * This counts unsuccessful frames toward the error-report threshold of 15 and is reset when
     * the dialog is shown.
     */
    private static int unsuccessfulRecognitionCount = 0;

	public RecognitionMeasurementAsyncTask(CameraActivity context, Bitmap capturedImage,
                                           CameraPreview cameraPreview) {
        this.context = context;
        this.capturedImage = capturedImage;
        this.cameraPreview = cameraPreview;
	}

    @Override
    protected void onPreExecute() {
        BloodPressureDiary.lockScreenOrientation(context);
    }

    @Override
    protected BloodPressureMeasurement doInBackground(Void... nothing) {
        BloodPressureMeasurement measurement;

        if (capturedImage == null) {
            measurement = null;
        } else {
            try {
                measurement = recognizeTonometerScreenAtSpecifiedRegion();
                if (measurement == null) {
                    measurement = findAndRecognizeTonometerScreen();
                }
            } catch (OutOfMemoryError memoryError) {
                measurement = null;
            }
        }

        return measurement;
    }

    private BloodPressureMeasurement recognizeTonometerScreenAtSpecifiedRegion() {
        imageForEmailSending = preparePhotoForRecognition(capturedImage);
        return runRecognition(convertImageToGray(imageForEmailSending));
    }

    private BloodPressureMeasurement findAndRecognizeTonometerScreen() {
    // The photo is rotated before detection, so regions are found in the normalized orientation,
    // and it is shrunk to at most 300 pixels high; each region is later rescaled to 200.
    imageForEmailSending = shrinkBitmapHeight(rotatePhotoIfNeeded(capturedImage), 300);
        int[][][] imageMatrix = convertImageToRGB(imageForEmailSending);
        BorderDetection borderDetection = new BorderDetection(imageMatrix);
        ArrayList<Rect> regions = borderDetection.getNumberRegions();

        BloodPressureMeasurement measurement;
        for (Rect regionWithNumber:regions) {
            // This keeps a width of at most two thirds of the region's height, taken from the
            // right. A region 60 high with right edge 200 gets leftCut 160, so a left edge of 100
            // moves to 160 and the width becomes 40. The Rect from BorderDetection is changed in
            // place.
            int leftCut = (int)(regionWithNumber.right - (regionWithNumber.bottom - regionWithNumber.top) * 2 / 3.0f);
            if (regionWithNumber.left < leftCut) {
                regionWithNumber.left = leftCut;
            }

            int[][] imageMatrixGray = prepareImageMatrixAfterBorderDetection
                    (imageMatrix, regionWithNumber);
            // Every region tried adds its values to the synthesizer, so one frame can contribute
            // several readings, and the first region that completes a measurement ends the loop.
            measurement = runRecognition(imageMatrixGray);
            if (measurement != null) {
                return measurement;
            }
        }
        return null;
    }

    private int[][] prepareImageMatrixAfterBorderDetection(
            int[][][] imageMatrix, Rect regionWithNumber) {
        int[][] imageMatrixGray;
        // The loops below fill rows top to bottom-1 and columns left to right-1, so this relies on
        // getHeight and getWidth matching those spans.
        imageMatrixGray = new int[regionWithNumber.getHeight()][regionWithNumber.getWidth()];
        for (int i = regionWithNumber.top; i < regionWithNumber.bottom; i++) {
            for(int j = regionWithNumber.left; j < regionWithNumber.right; j++) {
                // The weights sum to 1024, so the shift by 10 yields a weighted average in 0 to
                // 255; white, 255 in each plane, stays 255. convertImageToGray uses the same
                // weights on the same channel order, so both paths produce the same grey scale.
                int curSum = (imageMatrix[0][i][j] * 117 + imageMatrix[1][i][j] * 601 +
                                imageMatrix[2][i][j] * 306) >> 10;
                imageMatrixGray[i - regionWithNumber.top][j - regionWithNumber.left] = 0xFF & curSum;
            }
        }

        final int finalHeight = 200;
        // The aspect ratio is kept at height 200: a region of 60 rows by 40 columns gets width 40
        // * 200 / 60 = 133 with integer division.
        int finalWidth = imageMatrixGray[0].length * finalHeight / imageMatrixGray.length;
        int dimensions[] = new int[2];
        dimensions[0] = finalHeight;
        dimensions[1] = finalWidth;

        return ImageUtil.resize(imageMatrixGray, dimensions);
    }

    private BloodPressureMeasurement runRecognition(int[][] imageMatrix) {
        recognition = new Recognition(imageMatrix);
        BloodPressureMeasurement measurement = null;
        // Values go to the synthesizer only when a display is found, and a NumberFormatException
        // while reading or combining them makes this frame's result null.
        if (recognition.isTonometerDisplayFound()) {
            try {
                RecognitionSynthesizer.getInstance().addRecognitionData(recognition.getSystolic(),
                        recognition.getDiastolic(), recognition.getPulse());

                if (RecognitionSynthesizer.getInstance().isSynthesized()) {
                    measurement = createMeasurement(RecognitionSynthesizer.getInstance().getResultSystolic(),
                            RecognitionSynthesizer.getInstance().getResultDiastolic(),
                            RecognitionSynthesizer.getInstance().getResultPulse());
                }

            } catch (NumberFormatException e) {
                measurement = null;
            }
        }
        return measurement;
    }

    private BloodPressureMeasurement createMeasurement(int systolic, int diastolic, int pulse) {
        BloodPressureMeasurement measurement = new BloodPressureMeasurement();
        measurement.setSystolic(systolic);
        measurement.setDiastolic(diastolic);
        measurement.setPulse(pulse);
        return measurement;
    }

    private boolean areRecognizedValuesCorrect(int systolic, int diastolic, int pulse) {

        boolean isSystolicCorrect = isBloodPressureValueCorrect(systolic);
        boolean isDiastolicCorrect = isBloodPressureValueCorrect(diastolic);

        boolean isSystolicGreaterThanDiastolic = diastolic < systolic;
        boolean isPulseCorrect = pulse >= 30 && pulse <= 250;

        return isSystolicCorrect && isDiastolicCorrect && isSystolicGreaterThanDiastolic &&
                isPulseCorrect;
    }

    /**
     * Cropping happens before rotation, so cutPhoto works with the photo's unrotated width and
     * height.
     */
    private Bitmap preparePhotoForRecognition(Bitmap photo) {
        photo = cutPhoto(photo);
        photo = rotatePhotoIfNeeded(photo);
        photo = shrinkBitmapHeight(photo, 200);
        return photo;
    }

    private Bitmap rotatePhotoIfNeeded(Bitmap photo) {
        Matrix matrix = new Matrix();
        double rotateAngle = cameraPreview.getNormalizationRotateAngle();
        matrix.postRotate((float)rotateAngle);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }

    /**
     * This only shrinks, never enlarges, and scales the width in proportion: a photo 640 wide and
     * 480 high with maxHeight 200 becomes 266 by 200.
     */
    private Bitmap shrinkBitmapHeight(Bitmap photo, int maxHeight) {
        if (photo.getHeight() > maxHeight) {
            int height = maxHeight;
            int width = (int)((double)maxHeight/photo.getHeight() * photo.getWidth());
            photo = Bitmap.createScaledBitmap(photo, width, height, false);
        }
        return photo;
    }

    /**
     * Returns part of photo of specified size in centre.
     * @param photo the photo to be cut
     * @return photo cropped photograph with part of specified size
     */
    private Bitmap cutPhoto(Bitmap photo) {
        // In portrait configuration, this keeps a centred box whose long side is half the photo's
        // long side and whose short side is two thirds of that, oriented like the photo. For width
        // 1280 and height 720 the box is at x 320, y 146 with size 640 by 426. For width 720 and
        // height 1280 it is at x 146, y 320 with size 426 by 640.
        final float partOfPhotoToLeave = 0.5f;
        Bitmap result;

        if (context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            result = cutPhotoInLandscape(photo);
        } else {
            int height = photo.getHeight(); // Y
            int width = photo.getWidth(); // X

            if (height < width) {
                int xStart = (int)(width/2 - width * partOfPhotoToLeave / 2.0f);
                int yStart = (int)(height/2 - width * partOfPhotoToLeave / 3.0f);
                int newWidth = (int)(width * partOfPhotoToLeave);
                int newHeight = (int)(width * partOfPhotoToLeave * 2.0f/3.0f);
                result = Bitmap.createBitmap(photo, xStart, yStart, newWidth, newHeight);
            } else {
                int xStart = (int)(width/2 - height * partOfPhotoToLeave / 3.0f);
                int yStart = (int)(height/2 - height * partOfPhotoToLeave / 2.0f);
                int newWidth = (int)(height * partOfPhotoToLeave * 2.0f/3.0f);
                int newHeight = (int)(height * partOfPhotoToLeave);
                result = Bitmap.createBitmap(photo, xStart, yStart, newWidth, newHeight);
            }
        }

        return result;
    }

    private Bitmap cutPhotoInLandscape(Bitmap photo) {
        Bitmap result;
        // Landscape uses 0.35 of the long side and turns the box across the photo, so the box's
        // long side lies along the photo's short side. For width 1280 and height 720 the box is at
        // x 490, y 136 with size 298 by 448.
        final float partOfPhotoToLeave = 0.35f;

        int height = photo.getHeight(); // Y
        int width = photo.getWidth(); // X

        if (height < width) {
            int xStart = (int)(width/2 - width * partOfPhotoToLeave / 3.0f);
            int yStart = (int)(height/2 - width * partOfPhotoToLeave / 2.0f);
            int newWidth = (int)(width * partOfPhotoToLeave * 2.0f/3.0f);
            int newHeight = (int)(width * partOfPhotoToLeave);
            result = Bitmap.createBitmap(photo, xStart, yStart, newWidth, newHeight);
        } else {
            int xStart = (int)(width/2 - height * partOfPhotoToLeave / 2.0f);
            int yStart = (int)(height/2 - height * partOfPhotoToLeave / 3.0f);
            int newWidth = (int)(height * partOfPhotoToLeave);
            int newHeight = (int)(height * partOfPhotoToLeave * 2.0f/3.0f);
            result = Bitmap.createBitmap(photo, xStart, yStart, newWidth, newHeight);
        }

        return result;
    }

    private static boolean isBloodPressureValueCorrect(int value) {
        return value >= 50 && value <= 300;
    }

    /**
     * getPixels returns packed ARGB values row by row; the alpha is dropped and the result is
     * indexed by row, then column.
     */
    private static int[][] convertImageToGray(Bitmap image) {
        int height = image.getHeight();
        int width = image.getWidth();

        int[][] result = new int[height][width];
        int[] pixels = new int[height * width];
        image.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i=0;i<height;i++)
            for (int j=0;j<width;j++) {
                int col = pixels[i*width+j];
                long r = ((col >> 16) & 0xFF);
                long g = ((col >> 8) & 0xFF);
                long b = (col & 0xFF);
                result[i][j] = (int)((r*117 + g*601 + b*306) >> 10) & 0xFF;
            }

        return result;
    }

    private static int[][][] convertImageToRGB(Bitmap img) {
        int height = img.getHeight();
        int width = img.getWidth();

        // There are three planes indexed by channel, row and column in the order red, green, blue.
        // They are passed whole to BorderDetection and read by
        // prepareImageMatrixAfterBorderDetection.
        int[][][] result = new int[3][height][width];
        int[] pixels = new int[height * width];
        img.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < height; ++i)
            for (int j = 0; j < width; ++j) {
                int col = pixels[i * width + j];
                int R = (((col >> 16) & 0xFF));
                int G = (((col >> 8) & 0xFF));
                int B = (col & 0xFF);
                result[0][i][j] = R;
                result[1][i][j] = G;
                result[2][i][j] = B;
            }

        return result;
    }

    @Override
    protected void onPostExecute(BloodPressureMeasurement measurement) {

        // Null only when no image was captured or memory ran out before the first recognition.
        if (imageForEmailSending == null || recognition == null) {
            cameraPreview.switchOffCameraFeature();
        } else {
            BloodPressureDiary.lockScreenOrientation(context);

            // When no display is found, and fewer than 3 frames have found one since the last
            // success, the frame lowers the unsuccessful count (never below 0) and retakes. After
            // that, such a frame counts toward the error-report threshold like a failed reading.
            if (recognition.isTonometerDisplayFound()) {
                tonometerDisplayFound(measurement);
            } else {
                context.repaintCutAreaInWhiteColor();
                if (recognitionAttemptsCount < 3) {
                    if (unsuccessfulRecognitionCount > 0) {
                        unsuccessfulRecognitionCount--;
                    }
                    context.takePicture();
                } else {
                    continueRecognitionProcess();
                }
            }
        }
    }

    private void tonometerDisplayFound(BloodPressureMeasurement measurement) {
        // The photo is saved for every frame with a display, overwriting the previous file.
        String path = context.getExternalCacheDir() + RECOGNITION_PHOTO_FILE_NAME;
        saveRecognitionPhoto(path);
        context.repaintCutAreaInGreenColor();
        recognitionAttemptsCount++;

        // Null here means a display was found but the synthesizer has no full result yet, or
        // reading the values failed.
        if (measurement == null) {
            continueRecognitionProcess();
        } else {
            measurementRecognized(measurement);
        }
    }

    private void continueRecognitionProcess() {
        unsuccessfulRecognitionCount++;
        // The dialog appears only when the count is exactly 15 and the preference allows it, and
        // no new picture is requested in that case.
        if (isNeedToShowErrorReportDialog()) {
            context.showRecognitionErrorReportDialog();
            unsuccessfulRecognitionCount = 0;
        } else {
            context.takePicture();
        }
    }

    private boolean isNeedToShowErrorReportDialog() {
        return Preferences.getInstance().isNeedToShowErrorReportDialog() &&
                unsuccessfulRecognitionCount == 15;
    }

    private void measurementRecognized(BloodPressureMeasurement result) {
        GoogleAnalyticsHelper.sendEvent(context,
                "measurement",
                "attempts before success recognition",
                String.valueOf(recognitionAttemptsCount));
        // The count is reset only after sending, so analytics gets the number of attempts that led
        // to this success.
        recognitionAttemptsCount = 0;

        Intent returnIntent = new Intent();
        returnIntent.putExtra(MEASUREMENT_BUNDLE_KEY, createMeasurementBundle(result));
        // The activity returns RESULT_OK to its caller with the bundle and closes.
        context.setResult(Activity.RESULT_OK, returnIntent);
        context.finish();
    }

    private void saveRecognitionPhoto(String path) {
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(path);
            // PNG is lossless, so Bitmap.compress ignores the quality argument 1.
            imageForEmailSending.compress(Bitmap.CompressFormat.PNG, 1, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bundle createMeasurementBundle(BloodPressureMeasurement measurement) {
        Bundle bundle = new Bundle();
        bundle.putInt(context.getString(R.string.systolic), measurement.getSystolic());
        bundle.putInt(context.getString(R.string.diastolic), measurement.getDiastolic());
        bundle.putInt(context.getString(R.string.pulse), measurement.getPulse());
        return bundle;
    }

    /**
     * This returns true once any frame since the last successful recognition has found a display.
     */
    public static boolean isTonometerScreenWasDetectedLeastOnes() {
        return recognitionAttemptsCount != 0;
    }
}
