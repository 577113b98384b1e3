/*
 * Turns a speech-recognition result Intent into a BloodPressure reading. The injected
 * SpeechRecognitionManager pulls out the recognized text, and a regex pass extracts exactly three
 * numbers from it. Every attempt is logged to analytics as a success or a failure, and a failure
 * also shows a toast with the heard text.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;
import org.joda.time.DateTime;

public class BloodPressureFromSpeechRecognizer {
    private final Context context;
    @Inject protected SpeechRecognitionManager speechRecognitionManager;
    @Inject GoogleAnalyticsHelper googleAnalyticsHelper;

    @Inject
    BloodPressureFromSpeechRecognizer(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the text does not yield exactly three numbers, so callers must check the
     * result before using it.
     */
    public BloodPressure extractSpeechRecognitionResult(Intent data) {
        String result = speechRecognitionManager.extractRecognitionResultFromIntent(data);
        BloodPressure recognizedBloodPressure = recognizedStringToBloodPressure(result);
        String voiceRecognitionStatus;
        if (recognizedBloodPressure != null) {
            voiceRecognitionStatus = "recognition success";
        } else {
            Toast.makeText(context, context.getString(R.string.speech_recognition_is_not_success, result), Toast.LENGTH_SHORT).show();
            voiceRecognitionStatus = "recognition failed";
        }
        googleAnalyticsHelper.sendEvent("voice recognition", voiceRecognitionStatus, "");
        return recognizedBloodPressure;
    }

    private BloodPressure recognizedStringToBloodPressure(String recognizedString) {
        // Leading non-digits are removed first so that split yields no empty first element. For
        // example, "pressure 120 over 80 pulse 70" becomes "120 over 80 pulse 70" and splits into
        // 120, 80 and 70, which are passed in spoken order with the current time.
        String[] values = recognizedString.replaceFirst("^\\D+", "").split("\\D+");
        if (values.length == 3) {
            return new BloodPressure(
                    Integer.parseInt(values[0]),
                    Integer.parseInt(values[1]),
                    Integer.parseInt(values[2]),
                    new DateTime()
            );
        }
        return null;
    }
}
