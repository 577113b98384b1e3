package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Widget for input integer in the form of buttons and text field.
 */

public class NumberControler extends RelativeLayout {

    private View view;

    private int minValue;
    private int maxValue;
    private int value;
    private CharSequence unitOfMeasurement = "";

    /**
     * Button click handler incrementing the value up to max value.
     */
    private final OnClickListener plusButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(final View arg0) {
            // The value stops at maxValue. The view is refreshed even when the value did not
            // change.
            if (value < maxValue) {
                value++;
            }
            updateView();
        }

    };

    /**
     * Button click handler decreasing the value to minimum value.
     */
    private final OnClickListener minusButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(final View arg0) {
            // The value stops at minValue. The view is refreshed even when the value did not
            // change.
            if (value > minValue) {
                value--;
            }
            updateView();
        }

    };

    // DELAYTIME - set fast/slow increment/decrement value number on long button press.
    private static final long DELAYTIME = 30;

    /**
     * Button click handler incrementing the value at measured intervals.
     */
    private final OnLongClickListener plusButtonLongClickListener = new OnLongClickListener() {

        // Vibrates for 15 ms, then steps every 30 ms. The duration allows twice as many ticks as
        // steps remain: from 120 to max 400, that is 280 steps, 16 800 ms, 560 ticks. Returning
        // false leaves the long press unconsumed, so the normal click still fires on release and
        // adds one more step.
        @Override
        public boolean onLongClick(final View view) {
            final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
            CountDownTimer plusTimer = new PlusDelayTimer(
                    (maxValue - value) * 2 * DELAYTIME, DELAYTIME);
            plusTimer.start();
            return false;
        }

    };

    /**
     * Button click handler decreasing the value at measured intervals.
     */
    private final OnLongClickListener minusButtonLongClickListener = new OnLongClickListener() {

        // Mirrors the plus handler. The duration is (value - minValue) * 2 * 30 ms, which is 0
        // when the value is already at the minimum.
        @Override
        public boolean onLongClick(final View view) {
            final Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(15);
            CountDownTimer plusTimer = new MinusDelayTimer(
                    (value - minValue) * 2 * DELAYTIME, DELAYTIME);
            plusTimer.start();
            return false;
        }

    };

    /**
     * CountDownTimer to increment the value at measured intervals.
     */
    class PlusDelayTimer extends CountDownTimer {
        /**
         * Once the button is seen released, later ticks do nothing even if it is pressed again.
         * The timer still runs until its duration ends.
         */
        private boolean released;

        public PlusDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // setValue clamps the value, so ticks at the bound leave it unchanged.
            if (view.findViewById(R.id.plus_button).isPressed() && released == false) {
                setValue(value + 1);
            } else {
                released = true;
            }
        }

        public void onFinish() {
        }
    }

    /**
     * CountDownTimer to decrease the value at measured intervals.
     */
    class MinusDelayTimer extends CountDownTimer {
        private boolean released;

        public MinusDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            if (view.findViewById(R.id.minus_button).isPressed() && released == false) {
                setValue(value - 1);
            } else {
                released = true;
            }
        }

        public void onFinish() {
        }
    }

    public NumberControler(final Context context) {
        this(context, null);
    }

    public NumberControler(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before the buttons are looked up. Attributes are applied last so
     * updateView can find the text view.
     */
    public NumberControler(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        loadLayout(context);
        ((Button) view.findViewById(R.id.plus_button)).setOnClickListener(plusButtonClickListener);
        ((Button) view.findViewById(R.id.plus_button)).setOnLongClickListener(plusButtonLongClickListener);
        ((Button) view.findViewById(R.id.minus_button)).setOnClickListener(minusButtonClickListener);
        ((Button) view.findViewById(R.id.minus_button)).setOnLongClickListener(minusButtonLongClickListener);
        setAttrs(attrs);
    }

    /**
     * Loads layout xml.
     */
    private void loadLayout(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.numbercontroler, this);
    }

    /**
     * Attribute indexes are 0 value, 1 min, 2 max, 3 unit, with defaults 0, 0, 400 and empty.
     * Without attrs, all fields stay 0 and no text is set until a setter runs.
     */
    private void setAttrs(final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray styledAttr = getContext().obtainStyledAttributes(attrs,
                    R.styleable.NumberControler, 0, 0);
            // Max is read first so min can be pulled under it. For example, min 500 with max 400
            // becomes min 399.
            maxValue = styledAttr.getInteger(2, 400);
            minValue = styledAttr.getInteger(1, 0);
            if (minValue >= maxValue) {
                minValue = maxValue - 1;
            }
            // The initial value is clamped into the min-max range after that range is fixed.
            value = styledAttr.getInteger(0, 0);
            if (value < minValue) {
                value = minValue;
            } else if (value > maxValue) {
                value = maxValue;
            }
            unitOfMeasurement = styledAttr.getString(3);
            if (unitOfMeasurement == null) {
                unitOfMeasurement = "";
            }
            styledAttr.recycle();
            updateView();
        }
    }

    /**
     * Updates render value and unit of measurement.
     */
    private void updateView() {
        final TextView textView = ((TextView) view.findViewById(R.id.number_value));
        // A leading space is added, so value 120 with unit "mmHg" shows " 120 mmHg". With no unit,
        // a trailing space remains.
        textView.setText(" " + Integer.toString(value) + " " + unitOfMeasurement);
    }

    /**
     * Changes the value of the widget.
     *
     * @param newValue New value that can be in the range of min-max value.
     *                 Values farther away edges of the range will be rounded to the edges.
     */
    public void setValue(final int newValue) {
        if (newValue < minValue) {
            value = minValue;
        } else if (newValue > maxValue) {
            value = maxValue;
        } else {
            value = newValue;
        }
        updateView();
    }

    /**
     * Gets the value of the widget.
     *
     * @return The current value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Changes the maximum boundary of the range.
     *
     * @param newValue New maximum value.
     *                 Higher than the current minimum value to prevent the collapse of the range to a single value.
     */
    public void setMaxValue(final int newValue) {
        // Keeps min strictly below max by moving min. For example, min 50 and setMaxValue(40)
        // gives min 39, and the value is cut to 40 if higher.
        if (newValue <= minValue) {
            minValue = newValue - 1;
        }
        maxValue = newValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateView();
    }

    /**
     * Gets the maximum boundary of the range.
     *
     * @return Maximum value.
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Changes a minimum range of values.
     *
     * @param newValue New minimum value.
     *                 Lower than the current maximum value to prevent the collapse of the range to a single value.
     */
    public void setMinValue(final int newValue) {
        // Keeps max strictly above min by moving max. For example, max 200 and setMinValue(250)
        // gives max 251, and the value is raised to at least 250.
        if (newValue >= maxValue) {
            maxValue = newValue + 1;
        }
        minValue = newValue;
        if (value < minValue) {
            value = minValue;
        }
        updateView();
    }

    /**
     * Gets the minimum range of values.
     *
     * @return Minimum value.
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * Sets the unit of measurement.
     *
     * @param newValue The name of the unit of measurement. For example, 'kg'.
     */
    public void setUnitOfMeasurement(final String newValue) {
        // null is stored as "" so the label never shows "null".
        unitOfMeasurement = newValue == null ? "" : newValue;
        updateView();
    }

    /**
     * Returns the unit of measurement in the string format.
     *
     * @return Unit of measurement in the string format.
     */
    public String getUnitOfMeasurement() {
        // The unit may hold a CharSequence read from the layout attributes, so it is converted
        // here.
        return unitOfMeasurement.toString();
    }

}// End of class NumberControler
