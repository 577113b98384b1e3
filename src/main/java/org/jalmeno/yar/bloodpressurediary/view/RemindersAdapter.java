/*
 * Lists reminders as tappable rows and ends the list with a single loading row, whose indicator
 * the owner shows or hides. The owner appends each loaded batch with supplementReminderRecords and
 * toggles the indicator with setLoadingIndicatorVisibility. A tap on a reminder row goes to the
 * listener set with setItemClickListener. View types split at reminders.size(): every index below
 * it is a reminder, and the index equal to it is the loading row.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

/**
 * Reminder rows loaded in batches, followed by one loading-indicator row. The loading row counts
 * in getItemCount, so the last adapter index equals the number of loaded reminders, which the
 * presenters pass as the offset of the next batch.
 */
public class RemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int REMINDER_VIEW_TYPE = 0;
    private static final int LOADING_VIEW_TYPE = 1;

    /**
     * Callback for a tap on a reminder row.
     */
    public interface OnItemClickListener {
        void onItemClick(Reminder reminder);
    }

    /**
     * Only grows by appending, so rows already shown never shift, and a reminder's list index
     * equals its adapter position.
     */
    private final List<Reminder> reminders = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Starts hidden. It is kept in the adapter rather than in a holder, so the loading row takes
     * the last requested visibility whenever it is bound, new or recycled.
     */
    private int loadingIndicatorVisibility = View.GONE;

    /**
     * Week day names of a reminder, in the stored order (Sunday = 1 ... Saturday = 7).
     */
    public static String daysString(Reminder reminder) {
        // Example: stored days [1, 2, 7] become Joda days 7, 1 and 6. They are joined as the short
        // names of Sunday, Monday and Saturday in the default locale, in the stored order. An
        // empty day list gives an empty string.
        List<String> names = new ArrayList<>();
        for (int dayId : reminder.getDaysOfWeek()) {
            // Stored 1 (Sunday) is Joda's 7, the others are one less.
            names.add(new DateTime().withDayOfWeek(dayId != 1 ? dayId - 1 : 7)
                    .dayOfWeek().getAsShortText());
        }
        return TextUtils.join(", ", names);
    }

    @Override
    public int getItemCount() {
        // Always one more than the reminders, so even an empty list has the loading row, at index
        // 0.
        return reminders.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 reminders, positions 0 to 2 are reminder rows and position 3 is the
        // loading row.
        return position < reminders.size() ? REMINDER_VIEW_TYPE : LOADING_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == REMINDER_VIEW_TYPE) {
            return new ReminderViewHolder(inflater.inflate(R.layout.reminder_item_view, parent, false));
        }
        return new LoadingViewHolder(inflater.inflate(R.layout.reminders_loading_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's class rather than the view type. The two agree because
        // onCreateViewHolder builds a ReminderViewHolder only for REMINDER_VIEW_TYPE.
        if (holder instanceof ReminderViewHolder) {
            ((ReminderViewHolder) holder).bind(reminders.get(position));
        } else {
            holder.itemView.findViewById(R.id.reminders_loading_indicator)
                    .setVisibility(loadingIndicatorVisibility);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadingIndicatorVisibility(int visibility) {
        loadingIndicatorVisibility = visibility;
        // The loading row sits at position reminders.size(), so only that row is rebound to pick
        // up the new visibility.
        notifyItemChanged(reminders.size());
    }

    /**
     * Appends a loaded batch after the reminders already shown.
     */
    public void supplementReminderRecords(List<Reminder> reminderRecords) {
        reminders.addAll(reminderRecords);
    }

    private class ReminderViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeTextView;
        private final TextView titleTextView;
        private final TextView daysTextView;

        ReminderViewHolder(View itemView) {
            super(itemView);
            timeTextView = itemView.findViewById(R.id.reminder_time_text_view);
            titleTextView = itemView.findViewById(R.id.reminder_title_text_view);
            daysTextView = itemView.findViewById(R.id.reminder_days_text_view);
        }

        void bind(final Reminder reminder) {
            Context context = itemView.getContext();
            timeTextView.setText(DateTimeFormatter.shortTimeString(reminder.getTime(), context));
            // Blood pressure reminders have no title, so the row shows only time and days.
            titleTextView.setText(reminder.getTitle());
            // Visibility is set both ways on every bind, so a recycled row that showed a title
            // hides it for an untitled reminder.
            titleTextView.setVisibility(TextUtils.isEmpty(reminder.getTitle()) ? View.GONE : View.VISIBLE);
            daysTextView.setText(daysString(reminder));
            // A new listener is attached at each bind, so a recycled holder reports the reminder
            // it shows now, not the one it was first bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after binding
                    // still receives taps. With none set, the tap does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(reminder);
                    }
                }
            });
        }
    }

    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
