/*
 * Opens a screen to create or edit a blood pressure reminder. The screen holds one Reminder and
 * exposes it through its inner Module, which Dagger passes to the singleton Presenter's
 * constructor. The presenter inherits all editing behaviour and fixes the reminder class to blood
 * pressure.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.Provides;

import flow.path.Path;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.EditBloodPressureReminderView;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;

@Layout(R.layout.edit_blood_pressure_reminder_view)
@WithModule(EditBloodPressureReminderScreen.Module.class)
public class EditBloodPressureReminderScreen extends Path {

    /**
     * This fixed reminder is what provideReminder returns for this screen instance.
     */
    private final Reminder reminder;

    public EditBloodPressureReminderScreen() {
        // With no argument, the screen starts a new reminder of the blood pressure class.
        this(new Reminder(ReminderClassEnum.BLOOD_PRESSURE));
    }

    public EditBloodPressureReminderScreen(Reminder reminder) {
        this.reminder = reminder;
    }

    @dagger.Module(
            addsTo = RootModule.class,
            injects = {
                    EditBloodPressureReminderView.class
            }
    )
    public class Module {
        // Being an inner class, the module reads the enclosing screen's reminder.
        @Provides Reminder provideReminder() {
            return reminder;
        }
    }

    @Singleton
    public static class Presenter extends EditReminderPresenter<EditBloodPressureReminderView> {

        @Inject
        public Presenter(Reminder reminder) {
            super(reminder);
        }

        @Override
        protected ReminderClassEnum getReminderClass() {
            return ReminderClassEnum.BLOOD_PRESSURE;
        }
    }
}
