/*
 * Shows a single-choice list dialog whose rows are the keys of a LinkedHashMap taken from the
 * info, in the map's insertion order, and reports the value mapped to the tapped key to a Mortar
 * PopupPresenter. The row marked as selected comes from the info the presenter reports as showing.
 * Cancelling only dismisses and reports no result.
 */
package org.jalmeno.yar.mandala.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.LinkedHashMap;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;

public class ListPickerPopup<T> implements Popup {
    private final Context context;

    private AlertDialog dialog;

    public ListPickerPopup(Context context) {
        this.context = context;
    }

    /**
     * Builds a String array of the keys sized to the map, so an empty map gives an empty list.
     */
    private void setupView(View view, LinkedHashMap<String, T> map,
                           final PopupPresenter popupPresenter) {

        ListView listView = (ListView) view.findViewById(R.id.list_view);

        String[] stringsArray = new String[map.size()];
        stringsArray = map.keySet().toArray(stringsArray);

        ListPopupItemAdapter listArrayAdapter = new ListPopupItemAdapter(
                stringsArray, ((ListDialogInfo)popupPresenter.showing()).getSelected());

        listView.setAdapter(listArrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item at the tapped position is used as the map key, and the value it maps to
                // is what gets reported after dismissing.
                Object selectedKey = adapterView.getItemAtPosition(i);
                popupPresenter.dismiss();
                popupPresenter.onDismissed(map.get(selectedKey));
            }
        });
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

    @SuppressLint("InflateParams")
    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        // Unchecked cast: the element type T is not checked at run time.
        show((ListDialogInfo<T>) info, animated, popupPresenter);
    }

    @SuppressLint("InflateParams")
    public void show(ListDialogInfo<T> info, boolean animated, final PopupPresenter popupPresenter) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // Inflated without a parent because the AlertDialog supplies the container; the lint
        // warning about this is suppressed.
        View panelView = li.inflate(R.layout.list_dialog_view, null, false);

        setupView(panelView, info.getHashMap(), popupPresenter);

        // Cancel only dismisses through the presenter; a result is reported only by tapping a row.
        dialog = new AlertDialog.Builder(getContext()).setView(panelView)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    popupPresenter.dismiss();
                }
            })
            .show();
    }
}
