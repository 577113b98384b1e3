package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.forgetFileProviderFolders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.jalmeno.yar.bloodpressurediary.activity.CameraActivity;
import org.jalmeno.yar.bloodpressurediary.asynctask.RecognitionMeasurementAsyncTask;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Recognition of a monitor's display: the camera activity's capture path (focus, picture,
 * RecognitionMeasurementAsyncTask) reads the seven-segment digits of a picture that the test draws
 * and returns them as the new measurement; a display without digits gives no measurement and
 * another picture is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecognitionTest.CameraWithPicture.class)
public class RecognitionTest {

    /** The device camera: focusing ends at once and a picture is the one the test put in. */
    @Implements(Camera.class)
    public static class CameraWithPicture extends ShadowCamera {
        static byte[] picture;
        static int picturesTaken;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, null);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            picturesTaken++;
            jpeg.onPictureTaken(picture, null);
        }
    }

    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg",
            "acdefg", "abc", "abcdefg", "abcdfg"};

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        CameraWithPicture.picturesTaken = 0;
        forgetFileProviderFolders();
    }

    @Test
    public void displayDigitsBecomeTheNewMeasurement() throws IOException {
        CameraWithPicture.picture = photoOfMonitor("120", "80", "72");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        shoot(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle measurement = shadowOf(activity).getResultIntent()
                .getBundleExtra(RecognitionMeasurementAsyncTask.MEASUREMENT_BUNDLE_KEY);
        assertEquals(120, measurement.getInt(activity.getString(R.string.systolic)));
        assertEquals(80, measurement.getInt(activity.getString(R.string.diastolic)));
        assertEquals(72, measurement.getInt(activity.getString(R.string.pulse)));
    }

    @Test
    public void displayWithoutDigitsGivesNoMeasurementAndAnotherPicture() throws IOException {
        CameraWithPicture.picture = photoOfMonitor("", "", "");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

        shoot(activity);

        // No result: the frame stays white and the next picture is taken.
        assertFalse(activity.isFinishing());
        assertEquals(R.drawable.border_for_camera,
                shadowOf(activity.findViewById(R.id.imageBorder).getBackground()).getCreatedFromResId());
        assertEquals(2, CameraWithPicture.picturesTaken);
    }

    /** The error report offered after a refused measurement mails the last photo as a shareable file. */
    @Test
    public void errorReportMailsThePhotoThroughTheAppsFileProvider() throws IOException {
        // As after a first recognition: the hint is off, and the refused photo is in the cache.
        Preferences.getInstance().changeVisibilityOfRecognitionHint(false);
        Intent refused = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra(CameraActivity.SHOW_ERROR_REPORT_DIALOG, true);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, refused).setup().get();
        Files.write(new File(activity.getExternalCacheDir(), "photo_for_recognition.png").toPath(),
                photoOfMonitor("120", "80", "72"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals("photo_for_recognition.png", uri.getLastPathSegment());
    }

    /**
     * The capture path as the hint's button and the timer start it. Runs until the recognition
     * has finished the activity or asked for the next picture.
     */
    private static void shoot(CameraActivity activity) {
        activity.takePicture();
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            if (activity.isFinishing() || CameraWithPicture.picturesTaken > 1) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no recognition result");
    }

    /**
     * A photo of a monitor: a grey body with the display in the middle, three lines of dark
     * seven-segment digits (systolic and diastolic large, pulse smaller) on a light background.
     */
    private static byte[] photoOfMonitor(String systolic, String diastolic, String pulse)
            throws IOException {
        BufferedImage image = new BufferedImage(267, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(90, 90, 95));
        graphics.fillRect(0, 0, 267, 400);
        graphics.setColor(new Color(190, 200, 180));
        graphics.fillRect(57, 90, 153, 220);
        graphics.setColor(new Color(30, 30, 30));
        number(graphics, 192, 120, 44, systolic);
        number(graphics, 192, 195, 44, diastolic);
        number(graphics, 192, 246, 38, pulse);
        graphics.dispose();
        // LCD digits are not one flat colour: their darkness varies a little from row to row.
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == new Color(30, 30, 30).getRGB()) {
                    int level = 30 + (y * 7) % 25 - 12;
                    image.setRGB(x, y, new Color(level, level, level).getRGB());
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Right-aligned digits of the given height. */
    private static void number(Graphics2D graphics, int right, int top, int height, String digits) {
        int width = height * 65 / 100;
        int thickness = height * 15 / 100;
        int x = right - digits.length() * (width + 8);
        for (char digit : digits.toCharArray()) {
            String segments = SEGMENTS[digit - '0'];
            int half = height / 2;
            if (segments.indexOf('a') >= 0) graphics.fillRect(x + thickness, top, width - 2 * thickness, thickness);
            if (segments.indexOf('g') >= 0) graphics.fillRect(x + thickness, top + half - thickness / 2, width - 2 * thickness, thickness);
            if (segments.indexOf('d') >= 0) graphics.fillRect(x + thickness, top + height - thickness, width - 2 * thickness, thickness);
            if (segments.indexOf('f') >= 0) graphics.fillRect(x, top + 1, thickness, half - 2);
            if (segments.indexOf('b') >= 0) graphics.fillRect(x + width - thickness, top + 1, thickness, half - 2);
            if (segments.indexOf('e') >= 0) graphics.fillRect(x, top + half + 1, thickness, half - 2);
            if (segments.indexOf('c') >= 0) graphics.fillRect(x + width - thickness, top + half + 1, thickness, half - 2);
            x += width + 8;
        }
    }
}
