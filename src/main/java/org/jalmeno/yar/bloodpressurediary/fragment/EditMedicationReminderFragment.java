/*
 * Extends the reminder editor for medication reminders, adding a title, a description and a
 * start/end date range. Each date button opens a DatePickerDialogFragment targeted at this
 * fragment. Its result comes back through onActivityResult, is turned into a DateTime, and is
 * written both to currentReminder and to the button label. The end date is optional: the delete
 * button clears it, and the first press on the end button fills in a default instead of opening
 * the picker.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.dialog.DatePickerDialogFragment;
import org.jalmeno.yar.bloodpressurediary.util.DateTimeFormatter;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.joda.time.DateTime;

public class EditMedicationReminderFragment extends EditReminderFragment {

    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    /**
     * These request codes differ from the base class's time request code 0, so each picker result
     * reaches the right handler.
     */
    private static final int REQUEST_START_DATE = 1;
    private static final int REQUEST_END_DATE = 2;

    private Button startDateButton;

    private Button endDateButton;

    private Button deleteEndDateButton;

    private EditText titleEditText;
    private EditText descriptionEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_medication_reminder_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupStartDateButton();

        initEndDateButton();

        initDeleteEndDateButton();

        titleEditText = (EditText) getView().findViewById(R.id.titleEditText);
        descriptionEditText = (EditText) getView().findViewById(R.id.descriptionEditText);
        descriptionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) BloodPressureDiary.getAppContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionEditText.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results are handled. The date handler ignores codes other than 1 and 2,
        // and the base class then handles the time code, so one override serves all three pickers.
        if (resultCode == Activity.RESULT_OK) {
            handleDatePickerDialogResult(data.getIntExtra("year", 0),
                    data.getIntExtra("month", 0),
                    data.getIntExtra("day", 0), requestCode);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected ReminderClassEnum reminderType() {
        return ReminderClassEnum.MEDICATION;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The end date may be null when none is set; restoring null goes through setEndDate, which
        // shows the "set" label and hides the delete button. The base class saves the days and
        // time after these.
        outState.putSerializable(KEY_START_DATE, currentReminder.getStartDateTime());
        outState.putSerializable(KEY_END_DATE, currentReminder.getEndDateTime());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The base class restores days and time first; the dates are then applied to both
        // currentReminder and the button labels.
        super.onRestoreInstanceState(savedInstanceState);
        setStartDate((DateTime) savedInstanceState.getSerializable(KEY_START_DATE));
        setEndDate((DateTime) savedInstanceState.getSerializable(KEY_END_DATE));
    }

    @Override
    protected void setupDefaultView() {
        // Runs for a fresh screen: the base class applies the time and days, then the reminder's
        // dates, title and description are copied into the views. The end date goes through
        // setEndDate so that the delete button's visibility matches it.
        super.setupDefaultView();
        startDateButton.setText(DateTimeFormatter.shortDateString(currentReminder.getStartDateTime()));
        setEndDate(currentReminder.getEndDateTime());
        titleEditText.setText(currentReminder.getTitle());
        descriptionEditText.setText(currentReminder.getDescription());
    }

    private void setupStartDateButton() {
        startDateButton = (Button) getView().findViewById(R.id.startDateButton);
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(currentReminder.getStartDateTime(), REQUEST_START_DATE);
            }
        });
    }

    private void initEndDateButton() {
        endDateButton = (Button) getView().findViewById(R.id.endDateButton);
        endDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleEndDateButtonClick();
            }
        });
    }

    private void initDeleteEndDateButton() {
        deleteEndDateButton = (Button) getView().findViewById(R.id.deleteEndDateButton);
        deleteEndDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEndDate(null);
            }
        });
    }

    /**
     * The default end is one day short of a month, so a start of 10 March gives 9 April. Once an
     * end date exists, the picker opens on it instead.
     */
    private void handleEndDateButtonClick() {
        if (currentReminder.getEndDateTime() == null) {
            // No end date yet: default to one month after the start date
            setEndDate(currentReminder.getStartDateTime().plusMonths(1).minusDays(1));
        } else {
            showDatePickerDialog(currentReminder.getEndDateTime(), REQUEST_END_DATE);
        }
    }

    /**
     * The picker takes a zero-based month, so getMonthOfYear()-1 turns March (3) into 2, and
     * handleDatePickerDialogResult adds the 1 back. The bounds keep the start before the end. For
     * an end date, the earliest choice is the day after the start (a start of 10 March allows 11
     * March). For a start date with an end set, the latest choice is the day before the end.
     */
    private void showDatePickerDialog(DateTime dateTime, int requestCode) {
        DatePickerDialogFragment pickerDialogFragment = DatePickerDialogFragment.createDatePickerDialog(
                dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        Bundle bundle = pickerDialogFragment.getArguments();
        if (requestCode == REQUEST_END_DATE) {
            bundle.putSerializable("min_date", currentReminder.getStartDateTime().plusDays(1));
        } else if (requestCode == REQUEST_START_DATE && currentReminder.getEndDateTime() != null) {
            bundle.putSerializable("max_date", currentReminder.getEndDateTime().minusDays(1));
        }
        pickerDialogFragment.setArguments(bundle);
        // Targeting this fragment with the request code routes the chosen date back to
        // onActivityResult here.
        pickerDialogFragment.setTargetFragment(this, requestCode);
        pickerDialogFragment.show(getActivity().getSupportFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    private void handleDatePickerDialogResult(int year, int month, int day, int dateCode) {
        if (dateCode == REQUEST_START_DATE) {
            // new DateTime() supplies the current time of day and zone; only the date fields are
            // replaced.
            setStartDate(new DateTime().withDate(year, month + 1, day));
        } else if (dateCode == REQUEST_END_DATE) {
            setEndDate(new DateTime().withDate(year, month + 1, day));
        }
    }

    private void setStartDate(DateTime dateTime) {
        currentReminder.setStartDate(dateTime);
        startDateButton.setText(DateTimeFormatter.shortDateString(dateTime));
    }

    /**
     * A null date means there is no end: the button offers "set", and the delete button is made
     * INVISIBLE, so it still keeps its space in the layout. The views and the model are updated
     * together on every call.
     */
    private void setEndDate(DateTime dateTime) {
        if (dateTime == null) {
            endDateButton.setText(R.string.set);
            deleteEndDateButton.setVisibility(View.INVISIBLE);
        } else {
            endDateButton.setText(DateTimeFormatter.shortDateString(dateTime));
            deleteEndDateButton.setVisibility(View.VISIBLE);
        }

        currentReminder.setEndDate(dateTime);
    }

    @Override
    protected void commitReminderChanges() {
        // The base values are copied first; the title must be in currentReminder before
        // saveReminder checks it for emptiness.
        super.commitReminderChanges();
        currentReminder.setTitle(titleEditText.getText().toString());
        currentReminder.setDescription(descriptionEditText.getText().toString());
    }
}
