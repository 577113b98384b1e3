package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

/**
 * The view, which draws the back screen with the blood pressure and heart rate of a measurement
 */
public class PresentationBackScreenView  extends RelativeLayout {

    private final BloodPressureMeasurement measurement;
    private BackScreenTextView bloodPressureTextView;
    private BackScreenTextView heartRateTextView;

    public PresentationBackScreenView(Context context, BloodPressureMeasurement measurement) {
        super(context);
        this.measurement = measurement;

        loadLayout(context);
        initTextViews();
    }


    /**
     * Initialise the {@link org.jalmeno.yar.bloodpressurediary.view.BackScreenTextView} objects,
     * depend on the {@link org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement} object
     */
    private void initTextViews() {

        // The measurement must be non-null. Systolic and diastolic are joined with a slash, so 120
        // and 80 show as "120/80".
        bloodPressureTextView = (BackScreenTextView)findViewById(R.id.bloodPressureText);
        bloodPressureTextView.setText(measurement.getSystolic() + "/" + measurement.getDiastolic());

        heartRateTextView = (BackScreenTextView)findViewById(R.id.heartRateText);
        heartRateTextView.setText(String.valueOf(measurement.getPulse()));
    }


    /**
     * Load layout for this view depends on the {@link android.view.LayoutInflater} object
     * @param context the view context
     */
    private void loadLayout(Context context) {

        // The inflated children must exist before the findViewById calls in initTextViews, so the
        // constructor calls this first.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children directly to this RelativeLayout.
        inflater.inflate(R.layout.presentationbackscreenview, this);
    }
}
