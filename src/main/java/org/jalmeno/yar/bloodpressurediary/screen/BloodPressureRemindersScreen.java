/*
 * A slide page that lists blood-pressure reminders, with a singleton presenter that loads them in
 * batches on background AsyncTasks and a module that exposes the page's ActiveScreenObservable to
 * the view's graph. onLoad sets up the view, starts the first load at offset 0 only while no task
 * exists, and subscribes to the observable. handleScrollStateChanging starts further loads when
 * the list comes to rest at its end, and onLoadFinished appends each batch to the view. The
 * asyncTask field is shared by these paths, and a new scroll load starts only after the previous
 * task has finished.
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
import org.jalmeno.yar.bloodpressurediary.view.BloodPressureRemindersView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.callbacks.AsyncTaskCallback;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;

@Layout(R.layout.blood_pressure_reminders_view)
@WithModule(BloodPressureRemindersScreen.Module.class)
public class BloodPressureRemindersScreen extends SlideScreenPage {

    @Override
    public int getTitleId() {
        return R.string.blood_pressure;
    }

    @Override
    public int getIconDrawableId() {
        return 0;
    }


    /**
     * One instance per graph, so asyncTask and firstVisiblePosition outlive a single view. That is
     * why onLoad checks asyncTask for null and restores firstVisiblePosition.
     */
    @Singleton
    public static class Presenter extends SlidePagePresenter<BloodPressureRemindersView>
            implements Observer, AsyncTaskCallback<List<Reminder>> {

        @Inject @CurrentUser
        protected IntLocalSetting currentUserSetting;
        @Inject
        RemindersDao remindersDao;
        @Inject @IsAlarmEnabled
        protected BooleanLocalSetting isAlarmEnabledSetting;
        @Inject
        GooglePlayBillingManager googlePlayBillingManager;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        /**
         * Null until the first onLoad, then the most recently started loading task.
         * handleScrollStateChanging reads its status, so that method needs onLoad to have run
         * first.
         */
        private ReminderLoadingAsyncTask asyncTask;
        /**
         * Saved each time scrolling stops and handed to the view on the next onLoad.
         */
        private int firstVisiblePosition;


        @Inject
        protected Presenter() {
        }

        /**
         * Expects a LinearLayoutManager, because of the cast. Example: 10 items are loaded (last
         * index 9), 4 rows are visible and the first visible index is 6. Then 6+4=10 > 9, so the
         * list is at the bottom. If the DAO counts 25 blood-pressure reminders, 9 < 25, so a task
         * starts with offset 9.
         */
        public void handleScrollStateChanging(RecyclerView recyclerView, int scrollState) {
            // number of currently visible items on the screen
            int visibleItemCount = recyclerView.getChildCount();
            // index of last item in the list
            int lastInTheList = recyclerView.getLayoutManager().getItemCount() - 1;
            // index of first visible item in the list
            int firstVisibleItemIndex = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            // scrolling is ended
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Recorded on every idle state, not only at the bottom, so the position is
                // restored even when no load follows.
                firstVisiblePosition = getView().getFirstVisibleItemPosition();
                // user is viewing the bottom of the column and we should load next reminders
                if (firstVisibleItemIndex + visibleItemCount > lastInTheList) {
                    long remindersNumber = remindersDao.numberOfRecordsByClassName(ReminderClassEnum.BLOOD_PRESSURE);
                    // there is probably something new to load
                    if (lastInTheList < remindersNumber) {
                        // previous task is already finished
                        if (asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                            getView().setLoadingIndicatorVisibility(View.VISIBLE);
                            // starting new task starting with last seen reminder
                            asyncTask = new ReminderLoadingAsyncTask(this,
                                    lastInTheList, ReminderClassEnum.BLOOD_PRESSURE);
                            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it
                            // behind other AsyncTasks on the default serial executor.
                            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, remindersDao);
                        }
                    }
                }
            }
        }

        /**
         * Skips setup only when an observable exists and reports another page as active. With no
         * observable, setup always runs.
         */
        private void setupScreenAppearance() {
            // we are in the wrong tab
            if (activeScreenObservable != null && !activeScreenObservable.isActiveScreen(BloodPressureRemindersScreen.class)) {
                return;
            }

            actionBarItemOwner.setListener(this);
            actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, false,
                    getView().getContext().getString(R.string.reminders)));
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            // The second argument is true when the alarm setting is on or the pro package is
            // bought. The third is true when at least one blood-pressure reminder is stored.
            getView().initialize(firstVisiblePosition, isAlarmEnabledSetting.get()
                            || googlePlayBillingManager.isProPurchased(),
                    remindersDao.numberOfRecordsByClassName(ReminderClassEnum.BLOOD_PRESSURE) != 0);

            // we should load reminders if we haven't already done this
            if (asyncTask == null) {
                asyncTask = new ReminderLoadingAsyncTask(this,
                        0, ReminderClassEnum.BLOOD_PRESSURE);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, remindersDao);
            }

            if (activeScreenObservable != null) {
                // Paired with deleteObserver in dropView, so each subscription is removed when the
                // view is dropped.
                activeScreenObservable.addObserver(this);
            }

            sendViewToGoogleAnalyticsIfDisplayed(BloodPressureRemindersScreen.class);
            setupScreenAppearance();
        }

        @Override
        public void dropView(BloodPressureRemindersView view) {
            if (activeScreenObservable != null) {
                // Unsubscribes before super.dropView, so update, which reaches getView through
                // setupScreenAppearance, is no longer called after the view is gone.
                activeScreenObservable.deleteObserver(this);
            }
            super.dropView(view);
        }

        @Override
        public void update(Observable observable, Object o) {
            sendViewToGoogleAnalyticsIfDisplayed(BloodPressureRemindersScreen.class);
            setupScreenAppearance();
        }

        @Override
        public void onLoadFinished(List<Reminder> reminderList) {
            // The task can finish after the view was dropped. In that case the batch is discarded.
            if (!hasView()) {
                return;
            }

            getView().supplementReminderRecords(reminderList);
            getView().setLoadingIndicatorVisibility(View.GONE);
            // Repeats the action bar setup after each batch, again only if this page is the active
            // one.
            setupScreenAppearance();
        }

        public void showAddBloodPressureReminderScreen() {
            // Flow.get finds the navigation Flow through the view's context.
            Flow.get(getView()).set(new EditBloodPressureReminderScreen());
        }

        public void showEditBloodPressureReminderScreen(Reminder reminder) {
            Flow.get(getView()).set(new EditBloodPressureReminderScreen(reminder));
        }

        public void showInAppBillingDialog() {
            // On the result, the unavailable-reminders layout is hidden if the purchase succeeded
            // and shown otherwise.
            googlePlayBillingManager.startPurchase(FeaturePackageEnum.PRO, purchased ->
                    getView().setUnavailableRemindersLayoutVisibility(!purchased));
        }
    }

    /**
     * A non-static inner class, so it needs an enclosing screen instance and its provider returns
     * that screen's activeScreenObservable. addsTo RootModule makes it extend the root graph.
     */
    @dagger.Module(
            addsTo = RootModule.class, injects = {
            BloodPressureRemindersView.class
    }
    )
    public class Module {

        @Provides ActiveScreenObservable provideActiveScreenObservable() {
            return activeScreenObservable;
        }
    }
}
