/*
 * Wraps the platform TimePickerDialog in a fragment. The factory stores hour, minute and the
 * 24-hour flag in the arguments. onCreateDialog reads them back to build the picker with this
 * fragment as its listener, and onTimeSet forwards the chosen time to the target fragment.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public static final String HOUR_ARGUMENT_NAME = "hour";
    public static final String MINUTE_ARGUMENT_NAME = "minute";
    private static final String IS_24_HOUR_ARGUMENT_NAME = "is24hour";

    public static TimePickerDialogFragment createTimePickerDialog(int hour, int minute, boolean is24hour) {
        TimePickerDialogFragment dialog = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(HOUR_ARGUMENT_NAME, hour);
        args.putInt(MINUTE_ARGUMENT_NAME, minute);
        args.putBoolean(IS_24_HOUR_ARGUMENT_NAME, is24hour);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public TimePickerDialog onCreateDialog(Bundle savedInstanceState) {
        // The hour is in 0-23 form whatever is24hour says; the flag only changes how the picker
        // displays it.
        int hour = getArguments().getInt(HOUR_ARGUMENT_NAME);
        int minute = getArguments().getInt(MINUTE_ARGUMENT_NAME);
        boolean is24hour = getArguments().getBoolean(IS_24_HOUR_ARGUMENT_NAME);

        return new TimePickerDialog(getActivity(), this, hour, minute, is24hour);
    }

    /**
     * Called by the picker when the user confirms; cancelling never reaches here. Without a target
     * fragment the chosen time is dropped.
     */
    @Override
    public void onTimeSet(TimePicker view, int setHour, int setMinute) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(HOUR_ARGUMENT_NAME, setHour);
            intent.putExtra(MINUTE_ARGUMENT_NAME, setMinute);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}
