/*
 * Defines a Flow path that shows one medication reminder and lets the user record what happened
 * with it. The path keeps the Reminder it was created with, and its inner Module hands that same
 * Reminder to the graph, from which the Presenter receives it through its constructor. On load the
 * Presenter fills the view with the reminder's title and description and sets the action bar.
 * createMedication stores a Medication entry, starts a synchronization and navigates back.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;

import dagger.Provides;

import flow.Flow;
import flow.path.Path;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao;
import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;
import org.jalmeno.yar.bloodpressurediary.view.MedicationReminderView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

@Layout(R.layout.medication_reminder_view)
@WithModule(MedicationReminderScreen.Module.class)
public class MedicationReminderScreen extends Path {
    @dagger.Module(
            injects = MedicationReminderView.class,
            addsTo = RootModule.class
    )
    public class Module {
        @Provides
        public Reminder provideReminder() {
            return reminder;
        }
    }

    @Singleton
    public static class Presenter extends CommonPresenter<MedicationReminderView> {
        private final Reminder reminder;

        @Inject
        MedicationsDao medicationsDao;

        @Inject
        MDDSynchronizer mddSynchronizer;

        @Inject
        ActivityLifecycleOwner activityLifecycleOwner;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        protected Presenter(Reminder reminder) {
            this.reminder = reminder;
        }

        /**
         * Runs three steps in order: it saves the entry with result mere, starts a sync, and then
         * leaves the screen.
         */
        public void createMedication(MedicationEventResultEnum mere) {
            DateTime dateTime = new DateTime();
            // The scheduled time keeps the reminder's time of day but moves it to today. A
            // reminder starting at 08:00 on an earlier day, recorded at 14:30, gets a scheduled
            // time of today at 08:00 and an event time of today at 14:30.
            medicationsDao.create(new Medication(reminder.getTitle(), reminder.getDescription(),
                    reminder.getExternalId(), reminder.getStartDateTime().withDate(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth()),
                    dateTime, mere));
            mddSynchronizer.startSynchronization(activityLifecycleOwner.getActivity(),
                    3,
                    MDDEntityEnum.OBJECT);
            Flow.get(getView()).goBack();
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            getView().initView(reminder.getTitle(), reminder.getDescription());
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, true,
                    getView().getContext().getString(R.string.bpd_name)));
        }


    }

    /**
     * Read by the inner Module and fixed for the life of this path.
     */
    private final Reminder reminder;

    public MedicationReminderScreen(Reminder reminder) {
        this.reminder = reminder;
    }
}
