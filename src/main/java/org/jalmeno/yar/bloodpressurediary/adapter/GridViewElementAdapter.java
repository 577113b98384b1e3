/*
 * Binds day entries to checkbox rows and keeps the activity's save button enabled only while at
 * least one entry is checked. Rows are recycled through a ViewHolder whose position is rewritten
 * on every bind. The single listener attached at inflation therefore updates whichever entry the
 * row shows at click time. setGridViewElements swaps the list and refreshes, and getCount and
 * getItem read this adapter's own field, not the list handed to the superclass.
 */
package org.jalmeno.yar.bloodpressurediary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.GridViewElement;

public class GridViewElementAdapter extends ArrayAdapter<GridViewElement> {

    /**
     * An Activity is needed both for its layout inflater and to find the save button in its
     * layout.
     */
    private final Activity context;
    private List<GridViewElement> gridViewElements;

    public GridViewElementAdapter(Activity context, List<GridViewElement> gridViewElements) {
        super(context, R.layout.dayelementlayout, gridViewElements);
        this.context = context;
        this.gridViewElements = gridViewElements;
    }

    public void setGridViewElements(List<GridViewElement> gridViewElements) {
        this.gridViewElements = gridViewElements;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            rowView = inflator.inflate(R.layout.dayelementlayout, null);

            ViewHolder viewHolder = new ViewHolder();
            // Returns the same holder, now holding the checkbox with its listener attached.
            viewHolder = addElementsToViewHolder(viewHolder, rowView);

            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The row's listener changes the day the row shows now.
        holder.position = position;
        holder.checkBox.setText(gridViewElements.get(position).getDayOfWeek());
        // position must be set before setChecked. setChecked fires the listener when the state
        // changes, and with the new position the listener just writes the entry's own value back.
        holder.checkBox.setChecked(gridViewElements.get(position).isChecked());

        View saveButton = context.findViewById(R.id.saveButton);
        // Recomputed on every bind by scanning the whole list.
        saveButton.setEnabled(isOneChecked());

        return rowView;
    }

    private ViewHolder addElementsToViewHolder(final ViewHolder viewHolder, View rowView) {
        viewHolder.checkBox = (CheckBox) rowView.findViewById(R.id.dayCheckBox);
        // Attached once per inflated row. It reads viewHolder.position when clicked, not when
        // created.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBoxChecked(viewHolder.position, isChecked);
            }
        });
        return viewHolder;
    }

    @Override
    public int getCount() {
        // Reads this field, so after setGridViewElements the count follows the new list.
        return this.gridViewElements.size();
    }

    @Override
    public GridViewElement getItem(int i) {
        return this.gridViewElements.get(i);
    }

    private void checkBoxChecked(int position, boolean isChecked) {
        // Changes the model entry directly. No refresh is needed because the checkbox already
        // shows the new state.
        getItem(position).setChecked(isChecked);
        View saveButton = context.findViewById(R.id.saveButton);
        saveButton.setEnabled(isOneChecked());
    }

    /**
     * Stops at the first checked entry and gives false for an empty list.
     */
    private boolean isOneChecked() {
        for (GridViewElement element: gridViewElements) {
            if (element.isChecked())
                return true;
        }
        return false;
    }

    static class ViewHolder {
        protected CheckBox checkBox;
        protected int position;
    }
}
