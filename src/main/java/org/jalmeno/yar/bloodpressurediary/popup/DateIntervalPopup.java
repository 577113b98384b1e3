/*
 * Mortar popup that shows a dialog for choosing a date interval and reports the chosen interval to
 * the presenter. show builds and displays the dialog, fills the input widget from the
 * DateIntervalPopupInfo it was given, and keeps that info updated on every edit. show then puts
 * this class's onClick on the OK button in place of the default listener. onClick reads the
 * presenter's showing() info and dismisses only when the start is not after the end, then passes a
 * DateInterval to onDismissed. Cancel and the negative button only dismiss.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.callbacks.DateIntervalInputCallback;
import org.jalmeno.yar.mandala.widget.DateIntervalInputWidget;

public class DateIntervalPopup implements Popup, View.OnClickListener {
    private final Context context;
    /**
     * Set by show, so dismiss and setupDateIntervalInputWidget rely on show having run first.
     */
    protected AlertDialog dialog;
    /**
     * Stored by show and used by onClick to read the current info and to report the result.
     */
    private PopupPresenter popupPresenter;

    public DateIntervalPopup(Context context) {
        this.context = context;
    }

    private void setDialogListeners(AlertDialog.Builder builder, final PopupPresenter
            presenter) {
        // The positive button gets a null listener here because AlertDialog's built-in handling
        // closes the dialog on any button click. The real listener is attached after show, so an
        // invalid interval can keep the dialog open.
        builder.setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.dismiss();
                            }
                        }
                )
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.dismiss();
                    }
                });
    }

    private void showToastAboutIncorrectDateInterval() {
        Toast.makeText(getContext(), R.string.end_date_must_follow_start_date, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void dismiss(boolean animated) {
        dialog.dismiss();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View button) {
        DateIntervalPopupInfo dateIntervalPopupInfo =
                (DateIntervalPopupInfo)popupPresenter.showing();

        // Rejects the interval when the start falls after the end, and an equal start and end
        // passes. For example, a start one day after the end shows the toast and keeps the dialog
        // open.
        if (dateIntervalPopupInfo.getStartDate().isAfter(dateIntervalPopupInfo.getEndDate()) ||
                dateIntervalPopupInfo.getEndDate().isBefore(dateIntervalPopupInfo.getStartDate())) {
            showToastAboutIncorrectDateInterval();

            return;
        }

        // Dismisses first, then builds the DateInterval from the info's current type, start and
        // end.
        popupPresenter.dismiss();
        popupPresenter.onDismissed(new DateInterval(dateIntervalPopupInfo.getDateIntervalType(),
                dateIntervalPopupInfo.getStartDate(), dateIntervalPopupInfo.getEndDate()));
    }

    /**
     * Fills the widget from the info, then copies every later edit of start, end and interval type
     * back into the same info object.
     */
    public void setupDateIntervalInputWidget(final DateIntervalPopupInfo dateIntervalPopupInfo) {
        final DateIntervalInputWidget dateIntervalInputWidget =
                (DateIntervalInputWidget)dialog.findViewById(R.id.date_interval_input);

        dateIntervalInputWidget.initialize(dateIntervalPopupInfo.getFirstBloodPressureDatetime(),
                dateIntervalPopupInfo.getDateIntervalType(),
                dateIntervalPopupInfo.getStartDate(), dateIntervalPopupInfo.getEndDate());

        dateIntervalInputWidget.setDateIntervalInputCallback(new DateIntervalInputCallback() {
            @Override
            public void onInputChanged() {
                dateIntervalPopupInfo.setStartDate(dateIntervalInputWidget.getStartDate());
                dateIntervalPopupInfo.setEndDate(dateIntervalInputWidget.getEndDate());
                dateIntervalPopupInfo.setDateInterval(dateIntervalInputWidget.getDateInterval());
            }
        });
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((DateIntervalPopupInfo)info, animated, popupPresenter);
    }

    public void show(DateIntervalPopupInfo dateIntervalPopupInfo, boolean animated,
                     final PopupPresenter popupPresenter) {
        // A second show while the dialog is visible would overwrite the dialog field, so it throws
        // instead.
        if (isShowing()) {
            throw new IllegalStateException();
        }

        this.popupPresenter = popupPresenter;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.time_period)
                .setView(R.layout.date_interval_dialog_view);

        setDialogListeners(builder, popupPresenter);
        // builder.show creates and displays the dialog, and the widget lookup and the positive
        // button exist only after it, so the next two steps must follow this call.
        dialog = builder.show();
        setupDateIntervalInputWidget(dateIntervalPopupInfo);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
