/*
 * Numeric input field with a text box between minus and plus buttons and an optional units label,
 * configured from XML attributes. A tap adds or subtracts the step. A long press starts a Timer
 * that ticks every 100 ms; each tick sends a message to a Handler, whose callback keeps stepping
 * while the button stays pressed and cancels the timer once it is released. Every value written
 * through setNumber is clamped into [min, max], while typed text is constrained by range and
 * decimal-places filters.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.input.DecimalPlacesFilter;
import org.jalmeno.yar.mandala.input.NumberRangeFilter;
import org.jalmeno.yar.mandala.util.NumberUtils;
import org.jalmeno.yar.mandala.util.SystemUtils;

public class NumberInputView extends LinearLayout {
    private EditText numberInputEditText;
    private Button plusButton;
    private Button minusButton;
    private TextView numberUnitsTextView;
    private float buttonStep;
    private float min;
    private float max;
    private int decimalPlaces;
    private Timer timer;
    private Handler handler;
    private final SystemUtils systemUtils;

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this layout has to come first, so the child views exist for the lookups
        // that follow.
        View.inflate(context, R.layout.number_input_view, this);

        initializeViewElements();
        processAttributes(attrs);

        // Listeners are attached after processAttributes because each one captures buttonStep when
        // it is set up.
        setButtonClickListener(minusButton);
        setButtonClickListener(plusButton);

        for (Button buttonView : new Button[]{plusButton, minusButton}) {
            buttonView.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                            android.R.color.white),
                            PorterDuff.Mode.SRC_ATOP);
        }

        systemUtils = new SystemUtils(context);
    }

    private void createButtonClickHandler(Button button, float step) {
        // The Handler binds to the looper of the thread that creates it, which is the thread
        // running the long-click listener. Its callback therefore touches the views on that
        // thread, not on the Timer's background thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (button.isPressed()) {
                    setNumber(getNumber() + step);
                }  else {
                    timer.cancel();
                }

                return true;
            }
        });
    }

    private void initFilters() {
        numberInputEditText.setFilters(new InputFilter[]{
                new NumberRangeFilter(min, max),
                new DecimalPlacesFilter(decimalPlaces)
        });
    }

    private void initializeViewElements() {
        plusButton = findViewById(R.id.number_plus_button);
        minusButton = findViewById(R.id.number_minus_button);
        numberInputEditText = findViewById(R.id.number_input);
        numberUnitsTextView = findViewById(R.id.number_units);
    }

    private void processAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NumberInputView);

        buttonStep = a.getFloat(R.styleable.NumberInputView_step, 1f);

        boolean isInteger = a.getBoolean(R.styleable.NumberInputView_isInteger, false);
        if (isInteger) {
            numberInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            numberInputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }

        // Both bounds default to 0, so a view that sets neither clamps every stepped value to 0;
        // for example, setNumber(5) gives 0.
        min = a.getFloat(R.styleable.NumberInputView_min, 0);
        max = a.getFloat(R.styleable.NumberInputView_max, 0);

        decimalPlaces = a.getInt(R.styleable.NumberInputView_decimalPlaces, 0);

        initFilters();

        String units = a.getString(R.styleable.NumberInputView_units);
        if (units != null) {
            numberUnitsTextView.setText(units);
            numberUnitsTextView.setVisibility(View.VISIBLE);
        }

        a.recycle();
    }

    private void setButtonClickListener(Button button) {
        // The sign is fixed once per button; for example, with step 0.5 the minus button adds
        // -0.5.
        final float step = button.equals(plusButton) ? buttonStep : -buttonStep;

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                systemUtils.hideKeyboard(numberInputEditText);
                setNumber(getNumber() + step);
            }
        });

        button.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                systemUtils.hideKeyboard(numberInputEditText);

                // Cancelling any earlier timer keeps two long presses from running two timers at
                // once.
                if (timer != null) {
                    timer.cancel();
                }

                createButtonClickHandler(button, step);

                // repeated steps until button released
                timer = new Timer();
                // The first tick comes after 30 ms, then one every 100 ms. Holding plus with step
                // 1 for one second gives ticks at 30, 130 … 930 ms, which is 10 steps.
                timer.scheduleAtFixedRate(new StepTimerTask(), 30, 100);

                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Empty or unparsable text reads as 0, so stepping from an empty field starts from 0 before
     * the result is clamped.
     */
    public float getNumber() {
        try {
            return NumberUtils.stringToFloat(numberInputEditText.getText().toString());
        } catch (ParseException e) {
            return 0;
        }
    }

    public void requestEditTextFocus() {
        numberInputEditText.requestFocus();
    }

    public void setEditTextFocusListener(OnFocusChangeListener focusChangeListener) {
        numberInputEditText.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * The filters are rebuilt so that typing respects the new maximum; text already in the field
     * is not re-clamped.
     */
    public void setMax(float newMax) {
        max = newMax;
        initFilters();
    }

    public void setNumber(float number) {
        // For example, with min 0 and max 10, 12 becomes 10 and -1 becomes 0.
        if (number < min) {
            number = min;
        } else if (number > max) {
            number = max;
        }

        numberInputEditText.setText(NumberUtils.floatToString(number));
    }

    public void setTextWatcher(TextWatcher watcher) {
        numberInputEditText.addTextChangedListener(watcher);
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the view
     * updates to the Handler.
     */
    public class StepTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.obtainMessage().sendToTarget();
        }
    }
}
