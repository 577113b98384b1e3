/*
 * Hosts the report options screen: a spinner for the output format and a date interval widget,
 * with the injected presenter receiving the user's choices. The presenter pushes state in through
 * initialize and setOutputFormatSpinnerValue and reads the chosen interval back through the start,
 * end and interval-type getters. Format changes reach it through the spinner listener, and back
 * presses through onBackPressed.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnItemSelected;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.ReportScreen;
import org.jalmeno.yar.mandala.callbacks.DateIntervalInputCallback;
import org.jalmeno.yar.mandala.flow.HandlesBack;
import org.jalmeno.yar.bloodpressurediary.report.ReportFormatEnum;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;
import org.jalmeno.yar.mandala.widget.DateIntervalInputWidget;
import org.joda.time.DateTime;

public class ReportView extends CustomLinearLayout<ReportScreen.Presenter> implements HandlesBack {

    @BindView(R.id.date_interval_input)
    protected DateIntervalInputWidget dateIntervalInputWidget;

    @BindView(R.id.output_format_spinner)
    protected Spinner outputFormatSpinner;

    @Inject
    protected ReportScreen.Presenter presenter;

    public ReportView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Backs the spinner with the given titles, using a custom layout for the closed spinner and
     * the platform drop-down row; the array order defines the positions that
     * onOutputFormatSpinnerItemSelected maps back through ReportFormatEnum.fromInt.
     */
    private ArrayAdapter<String> createArrayAdapter(String[] strings) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_item_view, strings);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }

    public DateIntervalEnum getDateIntervalType(){
        return dateIntervalInputWidget.getDateInterval();
    }

    public DateTime getEndDate() {
        return dateIntervalInputWidget.getEndDate();
    }

    @Override
    public ReportScreen.Presenter getPresenter() {
        return presenter;
    }

    public DateTime getStartDate() {
        return dateIntervalInputWidget.getStartDate();
    }

    public void initialize(ReportFormatEnum reportFormat,
                           DateTime currentDate,
                           DateIntervalEnum dateIntervalType,
                           DateTime customStartDate,
                           DateTime customEndDate){
        // The adapter is set before the selection because setSelection indexes into the adapter's
        // titles; the title order must match ReportFormatEnum.toInt, e.g. a format whose toInt is
        // 1 selects the second title.
        outputFormatSpinner
                .setAdapter(createArrayAdapter(ReportFormatEnum.createReportFormatTitles(getContext())));
        outputFormatSpinner.setSelection(reportFormat.toInt());

        dateIntervalInputWidget.initialize(currentDate, dateIntervalType, customStartDate, customEndDate);
    }

    @Override
    public boolean onBackPressed() {
        presenter.handleBackPressed();
        // Returning true marks the back press as consumed here, leaving the navigation decision to
        // the presenter.
        return true;
    }

    @OnItemSelected(R.id.output_format_spinner)
    protected void onOutputFormatSpinnerItemSelected(int position) {
        presenter.setReportFormat(ReportFormatEnum.fromInt(position));
    }

    public void setDateIntervalInputCallback(DateIntervalInputCallback callback){
        dateIntervalInputWidget.setDateIntervalInputCallback(callback);
    }

    public void setOutputFormatSpinnerValue(ReportFormatEnum format) {
        outputFormatSpinner.setSelection(format.toInt());
    }
}
