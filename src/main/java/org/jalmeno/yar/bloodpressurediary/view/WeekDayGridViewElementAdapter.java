package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.WeekDayGridViewElement;

/**
 * Daily {@link ArrayAdapter adapter}, which contain all week days for
 * scheduling.
 */
public class WeekDayGridViewElementAdapter extends ArrayAdapter<WeekDayGridViewElement> {
    private final Context context;
    /**
     * The same list is passed to the superclass, but getItem and getView read it directly rather
     * than through ArrayAdapter's storage.
     */
    private final List<WeekDayGridViewElement> weekDayGridViewElements;
    private final OnWeekDayCheckboxCheckedListener weekDayCheckboxCheckedListener;

    /**
     * Callback notified when the check-box of a week day changes its state.
     */
    public interface OnWeekDayCheckboxCheckedListener {
        /**
         * dayId is the element's getDayId value, not its list position.
         */
        void checkBoxChecked(int dayId, boolean isChecked);
    }

    public WeekDayGridViewElementAdapter(Context context,
                                         List<WeekDayGridViewElement> weekDayGridViewElements,
                                         OnWeekDayCheckboxCheckedListener weekDayCheckboxCheckedListener) {
        super(context, R.layout.day_element_layout, weekDayGridViewElements);
        this.context = context;
        this.weekDayGridViewElements = weekDayGridViewElements;
        this.weekDayCheckboxCheckedListener = weekDayCheckboxCheckedListener;
    }

    /**
     * Reads the constructor's list directly and throws IndexOutOfBoundsException for a position
     * outside it.
     */
    @Override
    public WeekDayGridViewElement getItem(int position) {
        return weekDayGridViewElements.get(position);
    }

    /**
     * Contain logic for creation of day in grid. Should inflate day check-box with
     * different state and impose state listener.
     *
     * @see OnWeekDayCheckboxCheckedListener
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // inflate a new view when there is none to reuse
        if (convertView == null) {
            LayoutInflater inflater =  LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.day_element_layout, parent, false);
        }

        // A new holder is built on every call, even for a recycled view, so the check-box is
        // looked up and re-bound each time.
        ViewHolder holder = new ViewHolder(convertView);

        holder.checkBox.setOnCheckedChangeListener(null);
        holder.setCheckBoxText(weekDayGridViewElements.get(position).getDayName());
        holder.setCheckBoxChecked(weekDayGridViewElements.get(position).isChecked());

        // The listener is attached after the checked state is set, so restoring this position's
        // state is not reported to this position's listener.
        setCheckboxStateListener(holder.checkBox, position);

        return convertView;
    }

    private void setCheckboxStateListener(CheckBox checkBox, final int position) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // position is fixed when the row is bound. The day id is read from the list at
                // change time, so it comes from whatever element then sits at that position.
                weekDayCheckboxCheckedListener.checkBoxChecked(
                        weekDayGridViewElements.get(position).getDayId(), isChecked);
            }
        });
    }

    /**
     * View holder class for the day check-box. Provides some methods
     * for component manipulation.
     */
    class ViewHolder {
        @BindView(R.id.day_checkbox)
        protected CheckBox checkBox;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void setCheckBoxChecked(boolean isChecked) {
            checkBox.setChecked(isChecked);
        }

        void setCheckBoxText(String text) {
            checkBox.setText(text);
        }
    }
}
