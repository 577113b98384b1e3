package org.jalmeno.yar.bloodpressurediary.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Клас обрабатывающий и переключающий фокус на классе MeasurementRelativeLayout ( когда EditText стоит на фокусе
 * т.е. -- фокус стоит на текстовом поля, то изменение значения происходит с кипборда, поэтому нельзя просто взять,
 * и задать фокус на другом ).
 */
public class MeasurementRelativeLayoutFocusManager {

    private ArrayList<MeasurementRelativeLayout> controllers;

    public MeasurementRelativeLayoutFocusManager(ArrayList<MeasurementRelativeLayout> controllers) {
        this.controllers = controllers;
    }

    /**
     * Если пользователь кликнул вне поля ввода, стоящего в фокусе, то введенное значение применяется
     * и поле ввода скрывается.
     * @param motionEvent событие касания
     * @return всегда false
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only a field that has focus is checked. An entry shorter than two characters is
        // refocused, and the loop stops, so later controllers are left as they are for this touch.
        for (MeasurementRelativeLayout controller : controllers) {
            EditText editText = controller.getEditTextForValue();
            if (editText.isFocused()) {
                if (isTouchOutside(editText, motionEvent)) {
                    // This uses the same two-character minimum as Enter in
                    // MeasurementRelativeLayout, and setValue clamps the parsed number to the
                    // range.
                    if (editText.getText().length() >= 2) {
                        controller.setValue(Integer.parseInt(editText.getText().toString()));
                        editText.clearFocus();
                        controller.hideKeyboard();
                        editText.setVisibility(View.INVISIBLE);
                        controller.getTextViewForValue().setVisibility(View.VISIBLE);
                    } else {
                        controller.focusCurrentEditText();
                        break;
                    }
                }
            }
        }
        // The method returns false in every case; it never consumes the event.
        return false;
    }

    /**
     * The bounds are the field's left and top within its parent. The test therefore holds only
     * when the event coordinates are in that same frame.
     */
    private static boolean isTouchOutside(EditText editText, MotionEvent motionEvent) {
        return motionEvent.getX() < editText.getLeft() || motionEvent.getX() > editText.getWidth() + editText.getLeft()
                || motionEvent.getY() < editText.getTop() || motionEvent.getY() > editText.getTop() + editText.getHeight();
    }
}
