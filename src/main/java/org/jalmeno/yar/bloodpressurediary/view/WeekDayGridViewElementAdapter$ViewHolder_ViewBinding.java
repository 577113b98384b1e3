/*
 * Binds the day check-box of a WeekDayGridViewElementAdapter.ViewHolder, which ButterKnife.bind
 * finds from the holder's constructor, and clears it on unbind.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Butter Knife view binding for {@link WeekDayGridViewElementAdapter.ViewHolder}.
 */
public class WeekDayGridViewElementAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeekDayGridViewElementAdapter.ViewHolder target;

    /**
     * Only this two-argument form exists because the holder is not a View, so the check-box must
     * be searched for under the given row view.
     */
    public WeekDayGridViewElementAdapter$ViewHolder_ViewBinding(
            WeekDayGridViewElementAdapter.ViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.day_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        WeekDayGridViewElementAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
    }
}
