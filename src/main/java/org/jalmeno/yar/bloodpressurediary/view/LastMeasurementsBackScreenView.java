/*
 * Inflates a layout and fills its lastMeasurementsImages container with small icons, one for each
 * recent past measurement, once at construction. It loads every measurement from the DAO, skips
 * the first entry, takes up to six of the ones after it, reverses their order, and picks each icon
 * from the measurement's classification class. Nothing shown here rebuilds the icons afterwards.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModelHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LastMeasurementsBackScreenView extends LinearLayout {

    public LastMeasurementsBackScreenView(Context context) {
        this(context, null, 0);
    }

    public LastMeasurementsBackScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LastMeasurementsBackScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come first, because initMeasurementsImage looks up a child view that
        // exists only after loadLayout.
        loadLayout();
        initMeasurementsImage();
    }

    private void initMeasurementsImage() {
        LinearLayout imagesLayout = (LinearLayout) findViewById(R.id.lastMeasurementsImages);
        List<BloodPressureMeasurement> measurements = new BloodPressureMeasurementDao().getAllBloodPressureMeasurements();

        // показываются не более 6 измерений, не считая первого
        int lastMeasurementsSize;
        // For example, 10 measurements give an end index of 7, so subList(1, 7) yields six
        // entries. Four measurements give subList(1, 4), which yields three. A single measurement
        // gives an empty sublist, so no icons are added.
        if (measurements.size() > 6) {
            lastMeasurementsSize = 6 + 1;
        } else {
            lastMeasurementsSize = measurements.size();
        }
        
        if (lastMeasurementsSize != 0) {
            measurements = measurements.subList(1, lastMeasurementsSize);
            // After reversing, the entry at index 1 is added to the container last.
            Collections.reverse(measurements);

            for (BloodPressureMeasurement pastMeasurement : measurements) {
                ImageView imageView = createMeasurementTypeImageView();

                imageView.setImageResource(calculateImageId(pastMeasurement));

                imagesLayout.addView(imageView);
            }
        }
        
    }

    /**
     * LayoutParams sizes are in pixels. The 36×36 size replaces the WRAP_CONTENT values passed to
     * the constructor, and each icon has a 20-pixel right margin.
     */
    private ImageView createMeasurementTypeImageView() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 20, 0);
        layoutParams.height = 36;
        layoutParams.width = 36;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private int calculateImageId(BloodPressureMeasurement bloodPressureMeasurement) {
        int imageId;

        // Classes 1 and 2 share the normal icon, and any class other than 0–3 falls through to
        // very_high.
        switch (ClassificationModelHelper.classificationClass(bloodPressureMeasurement.getSystolic(),
                bloodPressureMeasurement.getDiastolic())) {
            case 0:
                imageId = R.drawable.low;
                break;
            case 1:
                imageId = R.drawable.normal;
                break;
            case 2:
                imageId = R.drawable.normal;
                break;
            case 3:
                imageId = R.drawable.high;
                break;
            default:
                imageId = R.drawable.very_high;
                break;
        }

        return imageId;
    }

    private void loadLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        layoutInflater.inflate(R.layout.lastmeasurementsbackscreenview, this);
    }

}
