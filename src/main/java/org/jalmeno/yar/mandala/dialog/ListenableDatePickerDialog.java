/*
 * Extends the platform date picker dialog with an optional listener, called on every date change
 * after the dialog's own handling. The set listener passed to the constructor still receives only
 * the final choice. Each change is reported as a Joda date-time at the start of the picked day in
 * the default time zone.
 */
package org.jalmeno.yar.mandala.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Date picker dialog that also reports every change of the shown date, not only the final set.
 */
public class ListenableDatePickerDialog extends DatePickerDialog {

    /**
     * Callback for each change of the date in the picker.
     */
    public interface DateChangedListener {
        /**
         * @param dateTime the picked date at the start of the day
         */
        void dateChanged(DateTime dateTime);
    }

    private DateChangedListener dateChangedListener;

    public ListenableDatePickerDialog(Context context, OnDateSetListener listener,
                                      int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    /**
     * The month comes from the picker, counted 0 to 11.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        if (dateChangedListener != null) {
            // Joda months run 1 to 12, so picker month 0 (January) becomes 1. Without the shift,
            // January would throw and every other month would come out one early.
            dateChangedListener.dateChanged(new LocalDate(year, month + 1, dayOfMonth).toDateTimeAtStartOfDay());
        }
    }

    public void setDateChangedListener(DateChangedListener dateChangedListener) {
        // Holds one listener at a time; passing null stops the reports.
        this.dateChangedListener = dateChangedListener;
    }
}
