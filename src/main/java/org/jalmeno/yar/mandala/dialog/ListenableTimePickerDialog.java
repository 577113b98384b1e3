/*
 * Extends the platform time picker dialog with an optional listener, told of each hour or minute
 * change after the dialog's own handling. The constructor's set listener still receives only the
 * final choice. Each change is reported as the current date in the default time zone, with the
 * picked hour and minute and zero seconds.
 */
package org.jalmeno.yar.mandala.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import org.joda.time.DateTime;

/**
 * Time picker dialog that also reports every change of the shown time, not only the final set.
 */
public class ListenableTimePickerDialog extends TimePickerDialog {

    /**
     * Callback for each change of the time in the picker.
     */
    public interface TimeChangedListener {
        /**
         * @param newTime today's date with the picked hour and minute
         */
        void timeChanged(DateTime newTime);
    }

    private TimeChangedListener timeChangedListener;

    public ListenableTimePickerDialog(Context context, OnTimeSetListener listener,
                                      int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (timeChangedListener != null) {
            // The date is read afresh at each change, so a pick made around midnight can carry a
            // different day from the previous report.
            timeChangedListener.timeChanged(new DateTime().withTime(hourOfDay, minute, 0, 0));
        }
    }

    public void setTimeChangedListener(TimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }
}
