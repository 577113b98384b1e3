/*
 * Yes/no dialog that offers a companion app for download, built from a layout filled with the
 * app's name, icon and description. Showing records the presenter through the base class, inflates
 * and fills the view, then builds and shows the dialog with this popup as listener, so yes reports
 * true and no or cancel reports false.
 */
package org.jalmeno.yar.mandala.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.CompanionAppInfo;

public class CompanionAppDownloadPopup extends CommonConfirmationPopup<CompanionAppInfo> {
    private AlertDialog dialog;

    public CompanionAppDownloadPopup(Context context) {
        super(context);
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public void show(CompanionAppInfo companionInfo, boolean fullBack, PopupPresenter popupPresenter) {
        super.show(companionInfo, fullBack, popupPresenter);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog supplies the container once the view is set
        // on it.
        View view = inflater.inflate(R.layout.companion_app_ad_dialog, null, false);
        initDialogView(view, companionInfo);
        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.yes, this)
                .setNegativeButton(android.R.string.no, this)
                .setOnCancelListener(this)
                .show();
    }

    private void initDialogView(View view, CompanionAppInfo companionInfo) {
        TextView header = view.findViewById(R.id.companion_app_dialog_header);
        header.setText(context.getString(R.string.companion_app_available, companionInfo.getName()));
        // The icon sits to the left of the header text, with no drawables on the other sides.
        header.setCompoundDrawablesWithIntrinsicBounds(companionInfo.getIconId(), 0, 0, 0);

        TextView description = view.findViewById(R.id.companion_app_description);
        description.setText(companionInfo.getDescription());

        // The app name fills the placeholder in both the header string and this offer string.
        TextView downloadOffer = view.findViewById(R.id.companion_app_download_offer);
        downloadOffer.setText(context.getString(R.string.companion_app_download_offer, companionInfo.getName()));
    }
}
