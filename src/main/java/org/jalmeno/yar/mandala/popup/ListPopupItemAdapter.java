/*
 * Backs a single-choice list with a fixed string array, reusing recycled rows and checking only
 * the row whose index equals the selected position.
 */
package org.jalmeno.yar.mandala.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of a list picker popup: one text per row, the row at the selected position shown checked.
 * Each item is the row's text, so a click handler reads the text back with getItemAtPosition.
 */
public class ListPopupItemAdapter extends BaseAdapter {
    private final String[] items;
    /**
     * Any value outside 0 to length-1, such as -1, leaves every row unchecked.
     */
    private final int selected;

    /**
     * @param items row texts in display order
     * @param selected position of the checked row, or -1 for none
     */
    public ListPopupItemAdapter(String[] items, int selected) {
        this.items = items;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows come from the platform single-choice layout, whose root is a
            // CheckedTextView; the cast below relies on that, and on recycled rows coming from
            // this same adapter.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }

        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(items[position]);
        // Set on every bind, so a recycled row that was checked before is cleared.
        textView.setChecked(position == selected);

        return convertView;
    }
}
