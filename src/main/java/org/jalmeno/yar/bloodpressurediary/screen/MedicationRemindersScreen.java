/*
 * Defines the medication page of a slide screen, which lists medication-class reminders loaded
 * from RemindersDao in pages by a background AsyncTask. onLoad sets up the view, starts the first
 * load at offset 0, and subscribes to the active-screen observable. Scrolling to the end starts
 * the next page, and onLoadFinished appends the results. The action bar is configured only while
 * this page is active. Because the presenter is a singleton, asyncTask and firstVisiblePosition
 * outlive a dropped and reloaded view.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.Provides;

import flow.Flow;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.ReminderLoadingAsyncTask;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.MedicationRemindersView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.callbacks.AsyncTaskCallback;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;

@Layout(R.layout.medication_reminders_view)
@WithModule(MedicationRemindersScreen.Module.class)
public class MedicationRemindersScreen extends SlideScreenPage {
    @dagger.Module(
            injects = MedicationRemindersView.class,
            addsTo = RootModule.class
    )
    public class Module {
        @Provides
        ActiveScreenObservable provideActiveScreenObservable() {
            return activeScreenObservable;
        }
    }

    @Singleton
    public static class Presenter extends SlidePagePresenter<MedicationRemindersView> implements Observer, AsyncTaskCallback<List<Reminder>> {

        /**
         * Null until the first onLoad; after that it holds the latest page load, and its status
         * decides whether another load may start.
         */
        private ReminderLoadingAsyncTask asyncTask;
        /**
         * The last saved scroll position, passed to the view on each onLoad so the list reopens
         * where it was left.
         */
        private int firstVisiblePosition;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        RemindersDao remindersDao;

        @Inject
        GooglePlayBillingManager googlePlayBillingManager;

        @Inject
        @IsMedicationEnabled
        protected BooleanLocalSetting isMedicationEnabledSetting;

        @Inject
        protected Presenter() {
        }

        /**
         * Takes over the action bar listener and title only when this page is active, so an
         * inactive page leaves the action bar to whichever page is showing.
         */
        private void setupScreenAppearance() {
            if (activeScreenObservable.isActiveScreen(MedicationRemindersScreen.class)) {
                actionBarItemOwner.setListener(this);

                actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, false,
                        getView().getContext().getString(R.string.reminders)));
            }
        }

        @Override
        public void dropView(MedicationRemindersView view) {
            // Unsubscribes before the view is released, so update, which reads the view, is not
            // called for a dropped view.
            activeScreenObservable.deleteObserver(this);
            super.dropView(view);
        }

        public void handleScrollStateChanging(RecyclerView recyclerView, int scrollState) {
            int visibleItemCount = recyclerView.getChildCount();
            // One less than the adapter's item count; this value is also used as the offset of the
            // next page.
            int totalItemCount = recyclerView.getLayoutManager().getItemCount() - 1;
            int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // The position is saved and loading is checked only when scrolling comes to rest.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                firstVisiblePosition = getView().getFirstVisibleItemPosition();
                // More items load only when the visible items reach past totalItemCount and the
                // database holds more medication reminders than that. Example: 20 items give a
                // totalItemCount of 19; with first visible item 12 and 8 children, 20 > 19, so if
                // 35 records exist a new page starts at offset 19.
                if (firstVisibleItem + visibleItemCount > totalItemCount && totalItemCount < remindersDao.numberOfRecordsByClassName(ReminderClassEnum.MEDICATION)) {
                    // A new load starts only after the previous one has finished, so this method
                    // never runs two page loads at once.
                    if (asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                        getView().setLoadingIndicatorVisibility(View.VISIBLE);

                        asyncTask = new ReminderLoadingAsyncTask(this, totalItemCount,
                                ReminderClassEnum.MEDICATION);
                        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, remindersDao);
                    }
                }
            }
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            MedicationRemindersView view = getView();
            // Reminders are usable when the setting is on or when the medication feature has been
            // bought.
            boolean remindersAreAvailable = isMedicationEnabledSetting.get()
                    || googlePlayBillingManager.isMedicationPurchased();
            boolean areNoRecords = remindersDao.numberOfRecordsByClassName(ReminderClassEnum.MEDICATION) == 0;

            // The third argument is true when at least one medication reminder exists.
            view.initialize(firstVisiblePosition, remindersAreAvailable, !areNoRecords);

            // Later onLoad calls, such as after the view is recreated, do not start the first load
            // again.
            if (asyncTask == null) {
                asyncTask = new ReminderLoadingAsyncTask(this, 0, ReminderClassEnum.MEDICATION);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, remindersDao);
            }
            activeScreenObservable.addObserver(this);
            sendViewToGoogleAnalyticsIfDisplayed(MedicationRemindersScreen.class);
            setupScreenAppearance();
        }

        @Override
        public void onLoadFinished(List<Reminder> data) {
            // The load runs in the background and may finish after the view has been dropped, in
            // which case its results are discarded.
            if (!hasView()) {
                return;
            }
            getView().supplementReminderRecords(data);
            getView().setLoadingIndicatorVisibility(View.GONE);
            setupScreenAppearance();
        }

        @Override
        public void update(Observable o, Object arg) {
            sendViewToGoogleAnalyticsIfDisplayed(MedicationRemindersScreen.class);
            setupScreenAppearance();
        }

        public void showAddMedicationReminderScreen() {
            Flow.get(getView()).set(new EditMedicationReminderScreen());
        }

        public void showInAppBillingDialog() {
            // The callback shows the unavailable-reminders layout when the purchase did not go
            // through and hides it when it did.
            googlePlayBillingManager.startPurchase(FeaturePackageEnum.MEDICATION,
                    purchased -> getView().setUnavailableRemindersLayoutVisibility(!purchased));
        }

        public void showEditMedicationReminderScreen(Reminder record) {
            Flow.get(getView()).set(new EditMedicationReminderScreen(record));
        }


    }

    @Override
    public int getTitleId() {
        return R.string.medication;
    }

    @Override
    public int getIconDrawableId() {
        // Returns 0, which is never a valid Android resource id, in place of a drawable.
        return 0;
    }
}
