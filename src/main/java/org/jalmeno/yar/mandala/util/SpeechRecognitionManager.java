/*
 * Starts the platform speech recognizer for the current activity and reads the recognized text
 * from the returned Intent. Before starting, it checks for an internet connection, an activity
 * that handles the recognize-speech action, and a live activity. Each failed check shows a short
 * toast instead. The result reaches the activity with the given request code, and
 * extractRecognitionResultFromIntent then reads it.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;

public class SpeechRecognitionManager {

    @Inject
    protected ActivityLifecycleOwner activityLifecycleOwner;

    @Inject
    protected SystemUtils systemUtils;

    private final Context context;

    @Inject
    protected SpeechRecognitionManager(Context context) {
        this.context = context;
    }

    /**
     * Takes the first match only. A missing results extra gives a NullPointerException, and an
     * empty list throws IndexOutOfBoundsException.
     */
    public String extractRecognitionResultFromIntent(Intent intent) {
        ArrayList<String> matches = intent.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS);
        return matches.get(0);
    }

    public void startSpeechRecognitionActivity(int requestCode, int promptStringResourceId) {
        if (systemUtils.isInternetConnectionActive()) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            // No installed activity handles the recognize-speech action, so nothing is started.
            if (activities.size() == 0) {
                Toast.makeText(context, R.string.no_application_to_process_voice_input, Toast.LENGTH_SHORT).show();
            } else {
                // The recognizer must be started from an activity to return a result, so a missing
                // current activity cancels the request.
                if (activityLifecycleOwner.getActivity() == null) {
                    Toast.makeText(context, R.string.unable_to_start_voice_input_service, Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(promptStringResourceId));
                    // The recognized text comes back to that activity with the given requestCode.
                    activityLifecycleOwner.getActivity().startActivityForResult(intent, requestCode);
                }
            }
        } else {
            Toast.makeText(context, R.string.speech_recognition_requires_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
