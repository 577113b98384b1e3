package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.listener.OnFocusChangedListener;

/**
 * Виджет для задания значений давления.
 * Состоит из двух кнопок ( + и - ) и числа между ними,
 * при нажатии на которое его можно вручную изменить.
 */
public class MeasurementRelativeLayout extends RelativeLayout {

    /**
     * === DELAYTIME === -- это время (MS), в течении которого текущее значение числа увеличивается (уменьшается)
     * на единицу, при удержании кнопки '+' ('-').
     */
    private static final long DELAYTIME = 30;

    private EditText editTextForValue;

    private TextView textViewForValue;

    private ImageButton minusButton;

    private ImageButton plusButton;

    private View view;

    /**
     * value is kept within minValue..maxValue, with minValue < maxValue. When attrs is null,
     * setAttrs does nothing and all three stay 0 until the setters are called.
     */
    private int value;
    private int maxValue;
    private int minValue;

    private boolean isEnterPressed;

    private OnFocusChangedListener editTextFocusChangedListener;

    public void setOnFocusChangedListener(OnFocusChangedListener editTextFocusChangedListener) {
        this.editTextFocusChangedListener = editTextFocusChangedListener;
    }

    public MeasurementRelativeLayout(Context context) {
        this(context, null);
    }

    public MeasurementRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Only this constructor sets the flag, so the one- and two-argument paths start with true.
        // isEnterKeyClicked ignores one key event, of any kind, each time the flag is true.
        isEnterPressed = true;
    }

    public MeasurementRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadLayout(context);
        minusButton = (ImageButton) view.findViewById(R.id.minus_button);
        plusButton = (ImageButton) view.findViewById(R.id.plus_button);
        editTextForValue = (EditText) findViewById(R.id.number_value_edit);
        textViewForValue = (TextView) findViewById(R.id.number_value);

        initListeners();

        // Typed input is limited to three characters. Together with the two-character minimum on
        // Enter, this means parseInt sees values of 10..999 before setValue clamps them.
        editTextForValue.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});

        setAttrs(attrs);
    }

    private void initListeners() {
        minusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                decrease();
            }

        });

        minusButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                decreaseOnLongClick();
                // Returning true consumes the long press, so releasing the button delivers no
                // extra click.
                return true;
            }
        });

        plusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                increase();
            }

        });

        plusButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                increaseOnLongClick();
                return true;
            }
        });

        textViewForValue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showEditTextForValue();
            }

        });

        editTextForValue.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                return isEnterKeyClicked(keyCode);
            }

        });
    }

    /**
     * Обработчик кнопки '-' по нажатию.
     */
    private void decrease() {
        if (value > minValue) {
            --value;
        }
        if (editTextForValue.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            editTextForValue.setVisibility(View.INVISIBLE);
            textViewForValue.setVisibility(View.VISIBLE);
        }
        updateView();
    }

    /**
     * Обработчик кнопки '-' по удержанию.
     */
    private void decreaseOnLongClick() {
        hideKeyboard();
        // A long press abandons typed text without applying it and shows the text view that the
        // timer updates.
        editTextForValue.setVisibility(View.INVISIBLE);
        textViewForValue.setVisibility(View.VISIBLE);
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(15);
        // The timer allows two intervals per step left to the limit. For example, value 120,
        // minimum 0 and 30 ms give 7200 ms. Extra ticks are absorbed because setValue clamps at
        // minValue.
        MinusDelayTimer timer = new MinusDelayTimer(2 * (value - minValue) * DELAYTIME, DELAYTIME);
        timer.start();
    }

    /**
     * Обработчик кнопки '+' по нажатию.
     */
    private void increase() {
        if (value < maxValue) {
            ++value;
        }
        if (editTextForValue.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            editTextForValue.setVisibility(View.INVISIBLE);
            textViewForValue.setVisibility(View.VISIBLE);
        }
        updateView();
    }

    /**
     * Обработчик кнопки '+' по удержанию.
     */
    private void increaseOnLongClick() {
        hideKeyboard();
        editTextForValue.setVisibility(View.INVISIBLE);
        textViewForValue.setVisibility(View.VISIBLE);
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(15);
        PlusDelayTimer timer = new PlusDelayTimer(2 * (maxValue - value) * DELAYTIME, DELAYTIME);
        timer.start();
    }

    class MinusDelayTimer extends CountDownTimer {

        private boolean released;

        public MinusDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the button is seen released, the flag latches. Pressing again does nothing for
            // the rest of this timer, and a new long press starts a new timer.
            if (view.findViewById(R.id.minus_button).isPressed() && (!released)) {
                setValue(value - 1);
            } else {
                released = true;
            }

        }

        @Override
        public void onFinish() {

        }
    }

    class PlusDelayTimer extends CountDownTimer {

        private boolean released;

        public PlusDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (view.findViewById(R.id.plus_button).isPressed() && (!released)) {
                setValue(value + 1);
            } else {
                released = true;
            }
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Загрузка виджета в виде макета из файла.
     * @param context контекст для получения LayoutInflater
     */
    private void loadLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.numbercontroler, this);
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    new int[] {
                            android.R.attr.textColor
                    });
            // The textColor attribute applies only to the edit field. If it is absent, the field
            // keeps its current colour.
            editTextForValue.setTextColor(a.getColor(0, editTextForValue.getCurrentTextColor()));

            a = getContext().obtainStyledAttributes(attrs, R.styleable.MeasurementRelativeLayout, 0, 0);

            // Indices 0, 1 and 2 of the styleable are read as value, min and max. max is read
            // first so that min can be forced below it. The value is clamped only after both
            // bounds are known.
            maxValue = a.getInteger(2, 400);
            minValue = a.getInteger(1, 0);

            if (minValue >= maxValue) {
                minValue = maxValue - 1;
            }

            value = a.getInteger(0, 0);

            if (value < minValue) {
                value = minValue;
            } else if (value > maxValue) {
                value = maxValue;
            }

            a.recycle();

            updateView();
        }
    }

    private void updateView() {
        TextView textView = (TextView) view.findViewById(R.id.number_value);
        // The displayed number is padded with one space on each side.
        textView.setText(" " + Integer.toString(value) + " ");
    }

    /**
     * Если пользователь нажал кнопку Enter тогда, когда редактировал текст.
     * @param keyCode код клавиши
     * @return true, если нажатие Enter обработано
     */
    private boolean isEnterKeyClicked(int keyCode) {
        if (isEnterPressed) {
            isEnterPressed = false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Fewer than two characters keeps the field open and refocused, so a one-digit
                // value cannot be entered by typing. After an accepted Enter, the flag makes the
                // next key event be ignored once.
                if (editTextForValue.getText().length() >= 2) {
                    isEnterPressed = true;
                    onEnterPressed();
                    return true;
                } else {
                    focusCurrentEditText();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Задается новое значение из поля ввода, поле ввода скрывается.
     */
    private void onEnterPressed() {
        setValue(Integer.parseInt(editTextForValue.getText().toString()));
        editTextForValue.setVisibility(View.INVISIBLE);
        textViewForValue.setVisibility(View.VISIBLE);
        if (editTextFocusChangedListener != null) {
            editTextFocusChangedListener.onFocusLost();
        }
    }

    public void focusCurrentEditText() {
        editTextForValue.requestFocus();
        editTextForValue.setText(editTextForValue.getText());
        editTextForValue.selectAll();
        showKeyboard();
    }

    /**
     * Когда пользователь кликает на поле со значением, то теперь уже он может его изменить
     * ( проще говоря: переключаемся с текстВью на EditText, EditText которого пользователь
     * и редактирует, в тот момент как EditText пропадает из поля зрения, мы вместо него выводим
     * едва только что измененный текст которое задано пользователем )
     */
    private void showEditTextForValue() {
        textViewForValue.setVisibility(View.INVISIBLE);
        editTextForValue.setVisibility(View.VISIBLE);
        editTextForValue.requestFocus();
        editTextForValue.setText(String.valueOf(value));
        editTextForValue.setSelection(0, editTextForValue.getText().length());
        showKeyboard();
    }

    public void setFocusForEditText() {
        showEditTextForValue();
    }

    /**
     * This is static and uses the application context, not this view. toggleSoftInput toggles, so
     * calling it while the keyboard is already shown can hide it.
     */
    public static void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) BloodPressureDiary.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                BloodPressureDiary.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Задание значения. Если значение выходит за границу диапазона, тогда устанавливаем текущее
     * значение == минимальному (или максимальному), в зависимости от того за какую границу
     * мы вышли.
     * @param newValue текущее значение.
     */
    public void setValue(int newValue) {
        if (newValue < minValue) {
            value = minValue;
        } else if (newValue > maxValue) {
            value = maxValue;
        } else {
            value = newValue;
        }
        updateView();
    }

    public int getValue() {
        return value;
    }

    /**
     * Задает верхнюю границу диапазона. Если новая верхняя граница не больше нижней ( <= ), тогда
     * нижняя граница устанавливается на единицу меньше новой верхней.
     * @param newValue новое значение верхней границы
     */
    public void setMaxValue(int newValue) {
        // For example, with minimum 50, setMaxValue(40) gives a range of 39..40, and the value is
        // lowered to 40 at most. Since the minimum only drops here, the value cannot fall below
        // it.
        if (newValue <= minValue) {
            minValue = newValue - 1;
        }
        maxValue = newValue;
        if (value > maxValue) {
            value = maxValue;
        }
        updateView();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Задает нижнюю границу диапазона. Если новая нижняя граница не меньше верхней ( >= ), тогда
     * верхняя граница устанавливается на единицу больше новой нижней.
     * @param newValue новое значение нижней границы
     */
    public void setMinValue(int newValue) {
        // For example, with maximum 400, setMinValue(500) gives a range of 500..501, and the value
        // is raised to at least 500.
        if (newValue >= maxValue) {
            maxValue = newValue + 1;
        }
        minValue = newValue;
        if (value < minValue) {
            value = minValue;
        }
        updateView();
    }

    public int getMinValue() {
        return minValue;
    }

    public EditText getEditTextForValue() {
        return editTextForValue;
    }

    public TextView getTextViewForValue() {
        return textViewForValue;
    }
}
