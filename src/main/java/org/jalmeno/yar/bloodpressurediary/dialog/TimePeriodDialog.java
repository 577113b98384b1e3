/*
 * Lets the user choose the statistics period in a TimePeriodView placed inside a scroll area. The
 * view starts from a state bundle kept in the arguments if there is one, otherwise from the period
 * stored in Preferences. onPause writes the view state back into the arguments, so recreation
 * restores unsaved edits. OK stores the spinner selection and dates in Preferences and tells the
 * target fragment; cancel only dismisses.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.view.TimePeriodView;

public class TimePeriodDialog extends DialogFragment {
    public static final String TIME_PERIOD_ARGUMENT_NAME = "timePeriod";

    private TimePeriodView timePeriodView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timeperioddialog);
        dialog.setCanceledOnTouchOutside(true);
        setupButtonListeners(dialog);
        timePeriodView = new TimePeriodView(getActivity());
        // A non-empty arguments bundle means view state was stored earlier, for example by
        // onPause, and it takes priority over the saved preferences.
        if (getArguments() != null && !getArguments().isEmpty()) {
            timePeriodView.restoreViewState(getArguments().getBundle(TIME_PERIOD_ARGUMENT_NAME));
        } else {
            timePeriodView.updateViewData(Preferences.getInstance().getStatisticPeriodSpinnerSelection(),
                    new Date(Preferences.getInstance().getStatisticPeriodStartDate()),
                    new Date(Preferences.getInstance().getStatisticPeriodEndDate()));
        }
        ScrollView scrollLayout = (ScrollView) dialog.findViewById(R.id.time_period_dialog_scroll_area);
        // The view is built in code rather than in the layout, so it has to be attached to the
        // scroll area here.
        scrollLayout.addView(timePeriodView);
        return dialog;
    }

    @Override
    public void onPause() {
        // Saves on every pause, even if the user later cancels; this touches only the arguments,
        // never Preferences.
        Bundle bundle = new Bundle();

        timePeriodView.saveViewState(bundle);
        getArguments().putBundle(TIME_PERIOD_ARGUMENT_NAME, bundle);
        super.onPause();
    }

    private void setupButtonListeners(Dialog dialog) {

        View okButton = dialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatisticPreferences();
                dismiss();
            }
        });

        View cancelButton = dialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setStatisticPreferences() {
        // The target receives only the spinner index. The end and start dates are written to
        // Preferences after that notification, as milliseconds from getTime().
        Preferences.getInstance().setStatisticPeriodSpinnerSelection(timePeriodView.getSpinnerSelectedItem());
        notifyFilterChanged(timePeriodView.getSpinnerSelectedItem());
        Preferences.getInstance().setStatisticPeriodEndDate(timePeriodView.getEndPeriodDate().getTime());
        Preferences.getInstance().setStatisticPeriodStartDate(timePeriodView.getStartPeriodDate().getTime());
    }

    private void notifyFilterChanged(int checkedTimePeriod) {
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(TIME_PERIOD_ARGUMENT_NAME, checkedTimePeriod);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }
}
