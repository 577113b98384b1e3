/*
 * Adapter that shows a growing list of records as history rows and ends with one blank footer row.
 * The host appends pages with supplementBloodPressureRecords and empties the list with clear, and
 * both rebind every row. getItemViewType marks the footer, onCreateViewHolder builds a row or a
 * bare footer view by that type, and onBindViewHolder fills a row from its record, the grouping
 * setting and the previous record's day.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.GroupRecords;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;

/**
 * Rows of the history list: date and time, pressure, pulse, note and a strip in the colour of the
 * record's category. With grouping on, the first row of each day carries the day as a heading and
 * the rows show only the time. Records arrive page by page and are appended. A blank footer row
 * follows the last record (room under the add buttons), so the item count is the record count plus
 * one, as the presenter's paging counts. One adapter per page scope keeps the rows for a recreated
 * view.
 */
@Singleton
public class BloodPressureHistoryAdapter extends RecyclerView.Adapter<BloodPressureHistoryAdapter.ViewHolder> {
    /**
     * Called when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(BloodPressure bloodPressure);
    }

    private static final int FOOTER_TYPE = 1;

    /**
     * Records are kept in arrival order: row i shows element i, and index size() is the footer.
     */
    private final List<BloodPressure> bloodPressures = new ArrayList<>();
    private final BloodPressureCategoryManager bloodPressureCategoryManager;
    private final BooleanLocalSetting groupRecordsSetting;
    /**
     * Read at tap time, not at bind time, so a listener set after binding still applies; while it
     * is null, taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    @Inject
    public BloodPressureHistoryAdapter(BloodPressureCategoryManager bloodPressureCategoryManager,
                                       @GroupRecords BooleanLocalSetting groupRecordsSetting) {
        this.bloodPressureCategoryManager = bloodPressureCategoryManager;
        this.groupRecordsSetting = groupRecordsSetting;
    }

    /**
     * Leaves only the footer, so the item count drops to 1.
     */
    public void clear() {
        bloodPressures.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bloodPressures.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, position 3 is the footer and positions 0 to 2 are record rows of type 0.
        return position == bloodPressures.size() ? FOOTER_TYPE : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer holders have null view fields, so binding must stop here before touching them.
        if (position == bloodPressures.size()) {
            return;
        }
        final BloodPressure bloodPressure = bloodPressures.get(position);
        String day = DateTimeFormatter.longDateString(bloodPressure.getDatetime());
        String time = DateTimeFormatter.shortTimeString(bloodPressure.getDatetime(), holder.itemView.getContext());
        // Read on every bind, so a changed setting shows after the next rebind of the rows.
        boolean grouped = groupRecordsSetting.get();
        // Only the previous record's formatted day is compared, so a heading appears once per run
        // of same-day records; with rows 4 and 5 on the same day, row 5 hides its heading.
        boolean firstOfDay = position == 0
                || !day.equals(DateTimeFormatter.longDateString(bloodPressures.get(position - 1).getDatetime()));
        holder.dayTextView.setText(day);
        holder.dayTextView.setVisibility(grouped && firstOfDay ? View.VISIBLE : View.GONE);
        // Grouped rows show only the time, because the day is in the heading; ungrouped rows show
        // the day, a comma and the time.
        holder.dateTextView.setText(grouped ? time : day + ", " + time);
        holder.pressureTextView.setText(bloodPressure.getSystolic() + "/" + bloodPressure.getDiastolic());
        holder.pulseTextView.setText(String.valueOf(bloodPressure.getPulse()));
        String note = bloodPressure.getUserNote();
        holder.noteTextView.setText(note);
        holder.noteTextView.setVisibility(note == null || note.length() == 0 ? View.GONE : View.VISIBLE);
        // The strip colour is computed from the systolic and diastolic values on every bind; no
        // category is stored on the record.
        holder.colorView.setBackgroundColor(bloodPressureCategoryManager.determineColorByPressure(
                bloodPressure.getSystolic(), bloodPressure.getDiastolic()));
        // Set again on every bind so that a recycled row reports the record it shows now, not the
        // one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bloodPressure);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            // A bare View with only a minimum height; it has none of the row's child views.
            View footer = new View(parent.getContext());
            footer.setMinimumHeight(parent.getResources().getDimensionPixelSize(R.dimen.history_footer_height));
            return new ViewHolder(footer);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The full rebind also recomputes the heading of the first appended row against the last of
     * the older rows.
     */
    public void supplementBloodPressureRecords(List<BloodPressure> bloodPressureRecords) {
        bloodPressures.addAll(bloodPressureRecords);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dayTextView;
        final TextView dateTextView;
        final TextView pressureTextView;
        final TextView pulseTextView;
        final TextView noteTextView;
        final View colorView;

        ViewHolder(View itemView) {
            super(itemView);
            // For the footer view, every lookup here yields null.
            dayTextView = (TextView) itemView.findViewById(R.id.history_item_day);
            dateTextView = (TextView) itemView.findViewById(R.id.history_item_date);
            pressureTextView = (TextView) itemView.findViewById(R.id.history_item_pressure);
            pulseTextView = (TextView) itemView.findViewById(R.id.history_item_pulse);
            noteTextView = (TextView) itemView.findViewById(R.id.history_item_note);
            colorView = itemView.findViewById(R.id.history_item_color);
        }
    }
}
