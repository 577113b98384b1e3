/*
 * Bridges the platform date picker to the target-fragment result flow. The factory stores the
 * initial year, zero-based month and day. A caller may add min_date and max_date DateTime values
 * to the same arguments before showing the dialog. onCreateDialog applies those bounds, and
 * onDateSet forwards the picked date.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import org.joda.time.DateTime;

/**
 * Wraps the platform DatePickerDialog. The picked date goes to the target fragment as "year",
 * "month" (zero-based) and "day" extras. Optional DateTime arguments "min_date" and "max_date"
 * bound the choice.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * These keys are shared between the arguments and the result extras.
     */
    public static final String YEAR_ARGUMENT_NAME = "year";
    public static final String MONTH_ARGUMENT_NAME = "month";
    public static final String DAY_ARGUMENT_NAME = "day";
    public static final String MIN_DATE_ARGUMENT_NAME = "min_date";
    public static final String MAX_DATE_ARGUMENT_NAME = "max_date";

    public static DatePickerDialogFragment createDatePickerDialog(int year, int month, int day) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR_ARGUMENT_NAME, year);
        args.putInt(MONTH_ARGUMENT_NAME, month);
        args.putInt(DAY_ARGUMENT_NAME, day);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public DatePickerDialog onCreateDialog(Bundle savedInstanceState) {
        // getInt returns 0 for any key the factory did not store, so the initial date relies on
        // the factory having run.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
                getArguments().getInt(YEAR_ARGUMENT_NAME),
                getArguments().getInt(MONTH_ARGUMENT_NAME),
                getArguments().getInt(DAY_ARGUMENT_NAME));
        DateTime minDate = (DateTime) getArguments().getSerializable(MIN_DATE_ARGUMENT_NAME);
        DateTime maxDate = (DateTime) getArguments().getSerializable(MAX_DATE_ARGUMENT_NAME);
        if (minDate != null) {
            // The lower bound is the start of minDate's day, while maxDate below is applied with
            // its time as given.
            dialog.getDatePicker().setMinDate(minDate.withTimeAtStartOfDay().getMillis());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.getMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Without a target fragment the picked date is dropped silently.
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            // The extras reuse the argument key names, and the month stays zero-based as the
            // platform picker reports it.
            intent.putExtra(YEAR_ARGUMENT_NAME, year);
            intent.putExtra(MONTH_ARGUMENT_NAME, month);
            intent.putExtra(DAY_ARGUMENT_NAME, day);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}
