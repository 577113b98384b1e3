/*
 * Lets the user pick a date range, either from a spinner of preset periods or from two date
 * buttons that open date pickers, and hands the start and end dates to its owner. Both dates are
 * mutable Date fields shared by the spinner listener, the two picker listeners and the button
 * labels; most changes edit them in place and then refresh the button text. A preset recomputes
 * both dates from the current time. Picking a date by hand switches the spinner to position 4,
 * which the spinner listener ignores, so the hand-picked dates survive. saveViewState and
 * restoreViewState carry the spinner position and both timestamps through a Bundle.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.util.DateUtil;

public class TimePeriodView extends LinearLayout {

    /**
     * One formatter shared by every instance, so updateDateButtons locks on it before formatting;
     * java.text.DateFormat is not safe for concurrent use.
     */
    public static final java.text.DateFormat DATE_FORMATTER = android.text.format.DateFormat
            .getDateFormat(BloodPressureDiary.getAppContext());

    /**
     * 1000 * 3600 * 24 = 86,400,000; seven days is 604,800,000, which still fits in an int.
     */
    public static final int MILLISECONDS_IN_DAY = 1000 * 3600 * 24;

    private static final String SELECTED_SPINNER_ITEM = "selectedSpinnerItem";
    private static final String START_PERIOD = "startPeriod";
    private static final String END_PERIOD = "endPeriod";

    private Spinner timePeriodSpinner;

    private Date startPeriodDate;
    private Date endPeriodDate;

    public TimePeriodView(Context context) {
        super(context);

        // Inflating first is required, because every later findViewById looks inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.timeperiodview, this,
                true);

        // The dates must exist before the listeners are attached and the buttons are labelled,
        // since all of them read or mutate these objects.
        initiateDates();
        setUpContentViews();
        updateDateButtons();
    }

    /**
     * attrs is not used; the view is built exactly as by the one-argument constructor.
     */
    public TimePeriodView(Context context, AttributeSet attrs) {
        this(context);
    }

    @SuppressWarnings("unused")
    public TimePeriodView(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public Date getStartPeriodDate() {
        return startPeriodDate;
    }

    public Date getEndPeriodDate() {
        return endPeriodDate;
    }

    private void updateDateButtons() {
        synchronized (DATE_FORMATTER) {
            ((Button) findViewById(R.id.start_period_date_button))
                    .setText(DATE_FORMATTER.format(startPeriodDate));
            ((Button) findViewById(R.id.end_period_date_button))
                    .setText(DATE_FORMATTER.format(endPeriodDate));
        }
    }

    /**
     * Assumes both dates were just set to the current time by the spinner listener. Position 0
     * spans the measurement list, 1 is seven days, 2 one month and 3 one year; any other value
     * only reaches DateUtil.initPeriodDates.
     */
    private void changeStartPeriodDate(int selectedPeriod) {
        switch (selectedPeriod) {
        case 0:
            BloodPressureMeasurementDao bloodPressureMeasurementDaoAllTime = new BloodPressureMeasurementDao();
            ArrayList<BloodPressureMeasurement> bloodPressureMeasurements = bloodPressureMeasurementDaoAllTime
                    .getAllBloodPressureMeasurements();

            // With no measurements both dates stay at the current time.
            if (bloodPressureMeasurements.size() != 0) {
                // The first list element sets the end and the last element sets the start; an end
                // earlier than now is replaced by now.
                endPeriodDate
                        .setTime(bloodPressureMeasurements.get(0).getDatetime());
                if (endPeriodDate.getTime() < GregorianCalendar.getInstance()
                        .getTime().getTime())
                    endPeriodDate = GregorianCalendar.getInstance().getTime();
                startPeriodDate.setTime(bloodPressureMeasurements.get(
                        bloodPressureMeasurements.size() - 1).getDatetime());
            }
            break;
        case 1:
            startPeriodDate.setTime(endPeriodDate.getTime()
                    - (MILLISECONDS_IN_DAY * 7));
            break;
        // Start is still today here, so a day of 30 or 31 is first dropped to 28 to keep the month
        // step from rolling over: end 31 March gives start 28 March, then 28 February. A January
        // end gives month -1, which Date normalizes to December of the previous year.
        case 2:
            if ((endPeriodDate.getDate() == 31)
                    || (endPeriodDate.getDate() == 30))
                startPeriodDate.setDate(28);
            startPeriodDate.setMonth(endPeriodDate.getMonth() - 1);
            break;
        case 3:
            startPeriodDate.setYear(endPeriodDate.getYear() - 1);
            break;
        default:
            break;
        }

        DateUtil.initPeriodDates(startPeriodDate, endPeriodDate);
    }

    /**
     * Dates are stored as epoch milliseconds and the spinner as its position.
     */
    public void saveViewState(Bundle outState) {
        outState.putLong(START_PERIOD, getStartPeriodDate().getTime());
        outState.putLong(END_PERIOD, getEndPeriodDate().getTime());
        outState.putInt(SELECTED_SPINNER_ITEM, getSpinnerSelectedItem());
    }

    /**
     * Only position 4 takes the saved dates; for a preset, updateViewData just reselects the
     * spinner item and any recomputation comes from the spinner listener.
     */
    public void restoreViewState(Bundle savedInstanceState) {
        updateViewData(savedInstanceState.getInt(SELECTED_SPINNER_ITEM),
                new Date(savedInstanceState.getLong(START_PERIOD)), new Date(
                        savedInstanceState.getLong(END_PERIOD)));
    }

    private void initiateDates() {
        endPeriodDate = GregorianCalendar.getInstance().getTime();
        // Default range is the last seven days ending now.
        startPeriodDate = new Date(endPeriodDate.getTime() - (1000 * 3600 * 24)
                * 7);
        DateUtil.initPeriodDates(startPeriodDate, endPeriodDate);
    }

    public void updateViewData(int selectedItem, Date start, Date end) {
        timePeriodSpinner.setSelection(selectedItem);
        // Position 4 is the custom period, the only case where the supplied dates replace the
        // fields.
        if (selectedItem == 4) {
            endPeriodDate = end;
            startPeriodDate = start;
            updateDateButtons();
        }
    }

    private void setUpContentViews() {
        initSpinner();
        setupButtonsListeners();

        // Looks up the same spinner that initSpinner stored in the field; the listener is attached
        // only after the adapter is set.
        Spinner timePeriodSpinner = (Spinner) findViewById(R.id.time_period_spinner);
        timePeriodSpinner.setOnItemSelectedListener(timePeriodSpinnerListener);
    }

    private void setupButtonsListeners() {
        findViewById(R.id.start_period_date_button).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        // Date.getYear counts from 1900, so 1900 is added for the picker; months
                        // are zero-based in both Date and DatePickerDialog.
                        new DatePickerDialog(TimePeriodView.this.getContext(),
                                startDateSetListener,
                                startPeriodDate.getYear() + 1900,
                                startPeriodDate.getMonth(),
                                startPeriodDate.getDate()).show();
                    }
                });

        findViewById(R.id.end_period_date_button).setOnClickListener(
                new OnClickListener() {
                    public void onClick(View v) {
                        new DatePickerDialog(TimePeriodView.this.getContext(),
                                endDateSetListener,
                                endPeriodDate.getYear() + 1900,
                                endPeriodDate.getMonth(),
                                endPeriodDate.getDate()).show();
                    }
                });
    }

    private void initSpinner() {
        timePeriodSpinner = (Spinner) findViewById(R.id.time_period_spinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(getContext(), R.array.time_periods,
                        R.layout.spinner);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timePeriodSpinner.setAdapter(adapter);
    }

    /**
     * Position 4 is ignored by the spinner listener, so switching to it leaves the picked dates
     * untouched.
     */
    private void customPeriodSelected() {
        ((Spinner) findViewById(R.id.time_period_spinner)).setSelection(4);
    }

    private final DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Reverses the 1900 offset added when the dialog was opened.
            startPeriodDate.setYear(year - 1900);
            startPeriodDate.setMonth(month);
            startPeriodDate.setDate(day);

            // A start after the end is clamped to the end, so the range is never inverted.
            if (startPeriodDate.after(TimePeriodView.this.endPeriodDate)) {
                startPeriodDate.setTime(endPeriodDate.getTime());
            }
            DateUtil.initPeriodDates(TimePeriodView.this.startPeriodDate,
                    TimePeriodView.this.endPeriodDate);

            // The dates are changed before the spinner moves to the custom item, so the selection
            // event cannot overwrite them.
            customPeriodSelected();
            updateDateButtons();
        }
    };

    private final DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            endPeriodDate.setYear(year - 1900);
            endPeriodDate.setMonth(month);
            endPeriodDate.setDate(day);

            // An end before the start is raised to the start, keeping start <= end.
            if (endPeriodDate.before(startPeriodDate)) {
                endPeriodDate.setTime(startPeriodDate.getTime());
            }
            DateUtil.initPeriodDates(TimePeriodView.this.startPeriodDate,
                    TimePeriodView.this.endPeriodDate);

            customPeriodSelected();
            updateDateButtons();
        }
    };

    private final AdapterView.OnItemSelectedListener timePeriodSpinnerListener = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> adapterView, View view, int index,
                long rowId) {
            // Position 4 is the custom period chosen via the date pickers
            if (index == 4)
                return;
            // Both dates are reset to now before changeStartPeriodDate derives the start, and for
            // position 0 possibly the end, from them.
            endPeriodDate.setTime(GregorianCalendar.getInstance()
                    .getTimeInMillis());
            startPeriodDate.setTime(GregorianCalendar.getInstance()
                    .getTimeInMillis());
            changeStartPeriodDate(timePeriodSpinner.getSelectedItemPosition());

            updateDateButtons();
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }

    };

    public int getSpinnerSelectedItem() {
        return timePeriodSpinner.getSelectedItemPosition();
    }
}
