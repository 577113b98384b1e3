/*
 * Date picker popup that edits the date held in a DateTimePickerDialogInfo and reports the chosen
 * date to the presenter. show stores the info, opens a listenable date picker starting at the
 * info's date and capped at its max date when one is set, and keeps the info updated on each
 * change; dismiss also copies the picker's current date back into the info before closing.
 */
package org.jalmeno.yar.mandala.popup;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.widget.DatePicker;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.dialog.ListenableDatePickerDialog;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.jalmeno.yar.mandala.util.DatePickerContextWrapper;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DatePickerPopup extends DateTimePickerPopup {
    private DateTimePickerDialogInfo dateTimePickerDialogInfo;
    private ListenableDatePickerDialog dialog;

    public DatePickerPopup(Context context) {
        super(context);
    }

    @Override
    public void dismiss(boolean animated) {
        DatePicker datePicker = dialog.getDatePicker();
        // Android's picker counts months from 0 and Joda from 1, hence the +1: March is 2 in the
        // picker and 3 here. The stored value is taken at the start of that day.
        LocalDate date = new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        dateTimePickerDialogInfo.setDateTime(date.toDateTimeAtStartOfDay());
        super.dismiss(animated);
    }

    @Override
    protected Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show(Parcelable customData, boolean fullBack, PopupPresenter popupPresenter) {
        // Casts and forwards to the typed overload, so data of any other type throws
        // ClassCastException.
        show((DateTimePickerDialogInfo) customData, fullBack, popupPresenter);
    }

    @Override
    public void show(final DateTimePickerDialogInfo dateTimePickerDialogInfo,
                     boolean fullBack,
                     final PopupPresenter popupPresenter) {
        super.show(dateTimePickerDialogInfo, fullBack, popupPresenter);
        this.dateTimePickerDialogInfo = dateTimePickerDialogInfo;
        dialog = new ListenableDatePickerDialog(
                new DatePickerContextWrapper(getContext()),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The callback is ignored when the picker view is not on screen, so no
                        // result is delivered then.
                        if (!view.isShown()) {
                            return;
                        }
                        popupPresenter.dismiss();
                        // The result is the current time with the chosen date, so it keeps the
                        // present time of day rather than midnight.
                        popupPresenter.onDismissed(new DateTime().withDate(year, month + 1, dayOfMonth));
                    }
                },
                dateTimePickerDialogInfo.getDateTime().getYear(),
                dateTimePickerDialogInfo.getDateTime().getMonthOfYear() - 1,
                dateTimePickerDialogInfo.getDateTime().getDayOfMonth()
        );
        initOnCancelListeners(dialog, popupPresenter);
        initDateChangeListener(dateTimePickerDialogInfo);
        if (dateTimePickerDialogInfo.getMaxDate() != null) {
            dialog.getDatePicker().setMaxDate(dateTimePickerDialogInfo.getMaxDate().getMillis());
        }
        dialog.show();
    }

    private void initDateChangeListener(final DateTimePickerDialogInfo info) {
        dialog.setDateChangedListener(new ListenableDatePickerDialog.DateChangedListener() {
            @Override
            public void dateChanged(DateTime dateTime) {
                info.setDateTime(dateTime);
            }
        });
    }
}
