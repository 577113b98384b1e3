/*
 * Shows a hint overlay with the plot_hints layout and the hints dialog theme, and closes it when
 * the user taps the hint_layout view. The click listener is attached in onActivityCreated, after
 * onCreateDialog has set the content view, so findViewById can find that view.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;

import org.jalmeno.yar.bloodpressurediary.R;

public class PlotHintsDialog
    extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_Hints);
        dialog.setContentView(R.layout.plot_hints);
        return dialog;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().findViewById(R.id.hint_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                PlotHintsDialog.this.dismiss();
            }
        });
    }
}
