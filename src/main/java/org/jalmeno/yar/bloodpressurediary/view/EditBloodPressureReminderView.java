/*
 * Supplies EditReminderView with its injected blood-pressure reminder presenter through
 * getPresenter, and adds nothing else; getPresenter returns null until member injection has run.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen;

public class EditBloodPressureReminderView extends EditReminderView<EditBloodPressureReminderScreen.Presenter> {

    @Inject
    EditBloodPressureReminderScreen.Presenter presenter;

    public EditBloodPressureReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public EditBloodPressureReminderScreen.Presenter getPresenter() {
        return presenter;
    }
}
