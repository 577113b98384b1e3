/*
 * Shows a date range the user can set either by choosing a preset in a spinner or by picking start
 * and end dates in a popup date picker. The constructor injects the popup presenter and inflates
 * the layout, onFinishInflate binds the views and listeners, and initialize must then be called to
 * fill the spinner and both dates. Choosing a preset recomputes both dates, while picking a date
 * by hand switches the spinner to CUSTOM. Every change is reported through the callback, which the
 * listeners call without a null check, so it must be set before input arrives.
 */
package org.jalmeno.yar.mandala.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.callbacks.DateIntervalInputCallback;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.DatePickerPopup;
import org.jalmeno.yar.mandala.popup.qualifier.DatePickerForDateIntervalWidget;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

import static org.jalmeno.yar.mandala.util.DateIntervalEnum.All_TIME;
import static org.jalmeno.yar.mandala.util.DateIntervalEnum.CUSTOM;
import static org.jalmeno.yar.mandala.util.DateIntervalEnum.LAST_MONTH;
import static org.jalmeno.yar.mandala.util.DateIntervalEnum.LAST_QUARTER;
import static org.jalmeno.yar.mandala.util.DateIntervalEnum.LAST_WEEK;
import static org.jalmeno.yar.mandala.util.DateIntervalEnum.LAST_YEAR;

/**
 * Custom widget for obtaining from user start, end dates or date intervals information.
 */
public class DateIntervalInputWidget extends ScrollView {

	protected Spinner dateIntervalSpinner;

	protected EditText startDateEditText;

	protected EditText endDateEditText;

	/**
	 * Preset currently in force; CUSTOM means the dates came from the picker and must not be
	 * recomputed.
	 */
	private DateIntervalEnum dateInterval;

	private DateIntervalInputCallback dateIntervalInputCallback;

	@Inject
	@DatePickerForDateIntervalWidget
	CommonPopupPresenter<DateTimePickerDialogInfo, DateTime> datePickerPopupPresenter;

	/**
	 * Always stored at midnight of its day, and endDate at 23:59:59.999 of its day, so the range
	 * covers whole days.
	 */
	private DateTime startDate;

	private DateTime endDate;

	/**
	 * Computed once, relative to the moment the widget is built. If it is built on 15 March,
	 * LAST_MONTH starts on 16 February (15 March minus one month, plus one day). All_TIME and
	 * CUSTOM have no entry here and are handled in setDateInterval.
	 */
	private final Map<DateIntervalEnum, DateTime> startDates =
			ImmutableMap.of(LAST_YEAR, new DateTime().minusYears(1).plusDays(1),
					LAST_QUARTER, new DateTime().minusMonths(3),
					LAST_MONTH, new DateTime().minusMonths(1).plusDays(1),
					LAST_WEEK, new DateTime().minusWeeks(1).plusDays(1));

	/**
	 * Start date used for All_TIME; initialize sets it before anything reads it.
	 */
	private DateTime firstRecordDatetime;

	public DateIntervalInputWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Injection runs in the constructor so the presenter already exists when onFinishInflate
		// hands it a popup.
		ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).inject(this);

		inflate(context, R.layout.date_interval_input_widget, this);
	}

	/**
	 * The closed spinner uses the app's item layout, and the open list uses the platform dropdown
	 * layout.
	 */
	private ArrayAdapter<String> createArrayAdapter(String[] timePeriodTitles) {
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getContext(), R.layout.spinner_item_view, timePeriodTitles);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return spinnerArrayAdapter;
	}

	/**
	 * Moves the stored end to the last millisecond of the chosen day, while the text field shows
	 * only the date.
	 */
	private void setEndDate(DateTime datetime) {
		endDate = datetime.withTime(23, 59, 59, 999);
		endDateEditText.setText(DateTimeFormatter.longDateString(datetime));
	}

	/**
	 * Moves the stored start to midnight, so a range from 3 May to 3 May still spans one full day.
	 */
	private void setStartDate(DateTime datetime) {
		startDate = datetime.withTime(0, 0, 0, 0);
		startDateEditText.setText(DateTimeFormatter.longDateString(datetime));
	}

	private void setupDateEditTextListeners() {
		startDateEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showStartDatePicker();
			}
		});

		endDateEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEndDatePicker();
			}
		});
	}

	public DateIntervalEnum getDateInterval() {
		return dateInterval;
	}

	public DateTime getEndDate() {
		return endDate;
	}

	public DateTime getStartDate() {
		return startDate;
	}

	/**
	 * firstRecordDatetime is set before setDateInterval because an All_TIME preset reads it. The
	 * explicit start and end dates are applied last, so they replace whatever the preset computed.
	 */
	public void initialize(DateTime firstRecordDatetime, DateIntervalEnum dateInterval,
	                       DateTime startDate, DateTime endDate) {
		this.firstRecordDatetime = firstRecordDatetime;
		setDateInterval(dateInterval);

		dateIntervalSpinner.setAdapter(
				createArrayAdapter(DateIntervalEnum.createTimePeriodTitles(getContext())));
		// The spinner position equals the enum's toInt value, and the selection listener maps it
		// back with fromInt, so the titles must follow that same order.
		dateIntervalSpinner.setSelection(this.dateInterval.toInt());

		setStartDate(startDate);
		setEndDate(endDate);
	}

	@Override
	public void onDetachedFromWindow() {
		// Releases the popup that onFinishInflate attached, so the presenter keeps no hold on this
		// view once it leaves the window.
		datePickerPopupPresenter.dropView();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		datePickerPopupPresenter.takeView(new DatePickerPopup(getContext()));

		dateIntervalSpinner = (Spinner) findViewById(R.id.date_interval_spinner);
		startDateEditText = (EditText) findViewById(R.id.start_date_edit_text);
		endDateEditText = (EditText) findViewById(R.id.end_date_edit_text);

		setupDateEditTextListeners();

		// This also fires after a picker result sets the spinner to CUSTOM. In that case
		// setDateInterval returns early and the picked date is kept.
		dateIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				DateIntervalInputWidget.this.setDateInterval(DateIntervalEnum.fromInt(i));
				dateIntervalInputCallback.onInputChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * For any preset other than CUSTOM, the end becomes the end of today. The start comes from
	 * firstRecordDatetime for All_TIME and from the startDates map otherwise. For LAST_WEEK on a
	 * Wednesday, the start is the previous Thursday at 00:00, which gives seven whole days.
	 */
	public void setDateInterval(DateIntervalEnum dateInterval) {
		this.dateInterval = dateInterval;
		if (dateInterval.equals(CUSTOM)) return;

		setEndDate(new DateTime());

		if (dateInterval.equals(All_TIME)) {
			setStartDate(firstRecordDatetime);
		} else {
			setStartDate(startDates.get(dateInterval));
		}
	}

	public void setDateIntervalInputCallback(DateIntervalInputCallback dateIntervalInputCallback) {
		this.dateIntervalInputCallback = dateIntervalInputCallback;
	}

	/**
	 * The presenter holds a single result handler, so it is replaced before each show. A null
	 * result means no date was chosen and nothing changes.
	 */
	public void showEndDatePicker() {
		datePickerPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
			@Override
			public void onPopupResult(DateTime result) {
				if (result == null) return;

				setEndDate(result);
				// Marks the range as hand-edited. Through the spinner listener this sets
				// dateInterval to CUSTOM without touching the dates.
				dateIntervalSpinner.setSelection(CUSTOM.toInt());
				dateIntervalInputCallback.onInputChanged();
			}
		});

		datePickerPopupPresenter.show(
				new DateTimePickerDialogInfo(endDate, new DateTime()));
	}

	/**
	 * Same flow as showEndDatePicker, but it edits and prefills the start date.
	 */
	public void showStartDatePicker() {
		datePickerPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateTime>() {
			@Override
			public void onPopupResult(DateTime result) {
				if (result == null) return;

				setStartDate(result);
				dateIntervalSpinner.setSelection(CUSTOM.toInt());
				dateIntervalInputCallback.onInputChanged();
			}
		});

		datePickerPopupPresenter.show(
				new DateTimePickerDialogInfo(startDate, new DateTime()));
	}
}
