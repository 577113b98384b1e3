/*
 * Shows a radio-button picker for a time-of-day filter and reports the chosen TimeOfDay to the
 * target fragment. The starting value travels in the arguments bundle. onCreateDialog reads it,
 * and a checked-change listener writes each new selection back into the same bundle, so a
 * recreated fragment reopens on the last choice. onActivityCreated then labels the buttons, wires
 * OK and cancel, and checks the button for the stored value. Only OK sends a result; cancel and
 * touches outside close the dialog without one.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Calendar;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.util.DateUtil;
import org.jalmeno.yar.bloodpressurediary.util.TimeOfDay;

public class TimeOfDayDialog extends DialogFragment {
    public static final String TIME_OF_DAY_ARGUMENT_NAME = "timeOfDay";
    /**
     * Built from the application context when the fragment is constructed, so the hour labels
     * follow the device's 12- or 24-hour setting at that moment.
     */
    private java.text.DateFormat timeFormat = DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());

    /**
     * The value goes into the arguments rather than a field because the fragment manager keeps
     * arguments across recreation, while fields are lost.
     */
    public static TimeOfDayDialog createTimeOfDayDialog(TimeOfDay timeOfDay) {
        TimeOfDayDialog timeOfDayDialog = new TimeOfDayDialog();
        Bundle args = new Bundle();
        args.putSerializable(TIME_OF_DAY_ARGUMENT_NAME, timeOfDay);
        timeOfDayDialog.setArguments(args);
        return timeOfDayDialog;
    }

    private TimeOfDay currentTimeOfDay;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reads whatever the listener below last stored, so after recreation this is the latest
        // selection rather than the value given to the factory.
        currentTimeOfDay = (TimeOfDay) getArguments().getSerializable(TIME_OF_DAY_ARGUMENT_NAME);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_of_day_dialog);
        dialog.setCanceledOnTouchOutside(true);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps the arguments in step with the radio group on each check; this also fires
                // when setupFilterButtons checks a button in code, rewriting the same value.
                getArguments().putSerializable(TIME_OF_DAY_ARGUMENT_NAME, getCurrentSetTimeOfDay());
            }
        });
        return dialog;
    }

    private void initRadioButtons() {
        RadioButton radioMorning = (RadioButton) getDialog().findViewById(R.id.radio_morning);
        RadioButton radioDay = (RadioButton) getDialog().findViewById(R.id.radio_day);
        RadioButton radioEvening = (RadioButton) getDialog().findViewById(R.id.radio_evening);
        RadioButton radioNight = (RadioButton) getDialog().findViewById(R.id.radio_night);
        // Each range is a start and end hour at minute zero. Evening runs from 18 to 0, so its
        // label wraps to midnight, e.g. the label text followed by "(18:00-00:00)" in 24-hour
        // format.
        radioMorning.setText(makeTextForButton(R.string.morning, 6, 12));
        radioDay.setText(makeTextForButton(R.string.day, 12, 18));
        radioEvening.setText(makeTextForButton(R.string.evening, 18, 0));
        radioNight.setText(makeTextForButton(R.string.night, 0, 6));
    }

    /**
     * Turns the two hours into Calendars through DateUtil only so timeFormat can format them, then
     * appends "(start-end)" straight after the string resource, with no space.
     */
    private String makeTextForButton(int textId, int startHours, int endHours) {
        Calendar startCalendar = DateUtil.createCalendarByTime(startHours, 0);
        Calendar endCalendar = DateUtil.createCalendarByTime(endHours, 0);
        return getResources().getString(textId) + "(" + timeFormat.format(startCalendar.getTime()) +
                "-" + timeFormat.format(endCalendar.getTime()) + ")";
    }

    /**
     * Runs after onCreateDialog, so the content view exists and getDialog().findViewById reaches
     * the buttons. Initial checking comes last, after the labels and listeners are in place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRadioButtons();
        setupOkButtonListeners();
        setupCancelButtonListener();
        setupFilterButtons();

    }

    private void setupCancelButtonListener() {
        View cancelButton = getDialog().findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Compares the checked id with the four period buttons; any other id, including the all-day
     * button or -1 when nothing is checked, maps to ALL_DAY.
     */
    private TimeOfDay getCurrentSetTimeOfDay() {
        RadioGroup radioGroup = (RadioGroup) getDialog().findViewById(R.id.radio_group);
        return radioGroup.getCheckedRadioButtonId() == R.id.radio_morning ? TimeOfDay.MORNING :
                radioGroup.getCheckedRadioButtonId() == R.id.radio_day ? TimeOfDay.DAY :
                        radioGroup.getCheckedRadioButtonId() == R.id.radio_evening ? TimeOfDay.EVENING :
                                radioGroup.getCheckedRadioButtonId() == R.id.radio_night ? TimeOfDay.NIGHT :
                                        TimeOfDay.ALL_DAY;
    }

    private void setupOkButtonListeners() {
        View okButton = getDialog().findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyTimeOfDayChanged(getCurrentSetTimeOfDay());
                dismiss();
            }
        });
    }

    /**
     * Sends nothing when no target fragment was set. Otherwise it calls the target's
     * onActivityResult directly, with the caller's request code and the TimeOfDay as a
     * Serializable extra.
     */
    private void notifyTimeOfDayChanged(TimeOfDay checkedTimeOfDay) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(TIME_OF_DAY_ARGUMENT_NAME, checkedTimeOfDay);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    private void setupFilterButtons() {
        // The switch has no default, so a null value or an unlisted constant leaves the group as
        // the layout defines it.
        if (currentTimeOfDay != null) {
            switch (currentTimeOfDay) {
                case ALL_DAY:
                    RadioButton allDayButton = (RadioButton) getDialog().findViewById(R.id.radio_all_day);
                    allDayButton.setChecked(true);
                    break;
                case MORNING:
                    RadioButton morningButton = (RadioButton) getDialog().findViewById(R.id.radio_morning);
                    morningButton.setChecked(true);
                    break;
                case DAY:
                    RadioButton dayButton = (RadioButton) getDialog().findViewById(R.id.radio_day);
                    dayButton.setChecked(true);
                    break;
                case EVENING:
                    RadioButton eveningButton = (RadioButton) getDialog().findViewById(R.id.radio_evening);
                    eveningButton.setChecked(true);
                    break;
                case NIGHT:
                    RadioButton nightButton = (RadioButton) getDialog().findViewById(R.id.radio_night);
                    nightButton.setChecked(true);
                    break;
            }
        }
    }

}
