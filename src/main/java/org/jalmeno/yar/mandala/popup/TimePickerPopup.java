/*
 * Shows a time picker dialog on top of DateTimePickerPopup's shared handling and keeps a
 * DateTimePickerDialogInfo in step with the hour and minute being picked. show first runs the
 * parent's show. It then builds the dialog from the info's current time and 24-hour setting, wires
 * cancel handling and a live change listener, and displays it. Confirming dismisses the presenter
 * and reports the info's date with the chosen hour and minute, seconds and milliseconds set to
 * zero.
 */
package org.jalmeno.yar.mandala.popup;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Parcelable;
import android.widget.TimePicker;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.dialog.ListenableTimePickerDialog;
import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;
import org.joda.time.DateTime;

public class TimePickerPopup extends DateTimePickerPopup {
    private ListenableTimePickerDialog dialog;

    public TimePickerPopup(Context context) {
        super(context);
    }

    /**
     * Sets listener on time change inside the time dialog,
     * keeping the shared model in sync with the picked time.
     *
     * @param value the date and time model shared between popup and view
     */
    private void initTimeChangeListener(final DateTimePickerDialogInfo value) {
        dialog.setTimeChangedListener(new ListenableTimePickerDialog.TimeChangedListener() {
            @Override
            public void timeChanged(DateTime newTime) {
                // Only hour and minute change and the date part stays; for example 02:05:30
                // becomes 14:20:00.000 on the same day when 14:20 is picked.
                value.setDateTime(value.getDateTime().withTime(newTime.getHourOfDay(),
                        newTime.getMinuteOfHour(), 0, 0));
            }
        });
    }

    @Override
    protected Dialog getDialog() {
        return dialog;
    }

    @Override
    public void show(Parcelable value, boolean animate, PopupPresenter presenter) {
        show((DateTimePickerDialogInfo) value, animate, presenter);
    }

    @Override
    public void show(final DateTimePickerDialogInfo value, boolean animate, final PopupPresenter presenter) {
        super.show(value, animate, presenter);

        dialog = new ListenableTimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                // A call that arrives while the picker view is not on screen produces no result
                // and leaves the presenter untouched.
                if (!timePicker.isShown()) {
                    // Skip invalid callback
                    return;
                }
                presenter.dismiss();
                // Builds the result from the info's date rather than from the listener's time, so
                // the date already set in the info is kept.
                presenter.onDismissed(value.getDateTime()
                        .withTime(hourOfDay, minuteOfHour, 0, 0));
            }
        }, value.getDateTime().getHourOfDay(), value.getDateTime().getMinuteOfHour(),
                value.is24HourFormat());
        initOnCancelListeners(dialog, presenter);
        initTimeChangeListener(value);
        dialog.show();
    }
}
