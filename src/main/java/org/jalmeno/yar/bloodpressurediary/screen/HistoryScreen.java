/*
 * Shows the history page of slide screens as a list of blood pressure records that is loaded in
 * portions. Its presenter starts a background task on each load, and each finished task appends
 * records to the view. Reaching the end of the list loads the next portion, while a data-change
 * notification clears the view and reloads from the first record. The same presenter sets up the
 * action bar when its screen is active, opens the report screen once write permission has been
 * granted, and turns a speech recognition result into an edit screen. Observers and the
 * activity-result listener are registered in onLoad and removed in dropView or onExitScope.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.Provides;

import flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureLoadingAsyncTask;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer;
import org.jalmeno.yar.bloodpressurediary.view.HistoryView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.callbacks.AsyncTaskCallback;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.lifecycle.ActivityResultListener;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;

/**
 * The layout annotation picks the view inflated for this screen, and the module annotation picks
 * the Dagger module added to its scope.
 */
@Layout(R.layout.history_view)
@WithModule(HistoryScreen.Module.class)
public class HistoryScreen extends SlideScreenPage {
    @Override
    public int getTitleId() {
        return R.string.history;
    }

    @Override
    public int getIconDrawableId() {return R.drawable.ic_tab_history_selected;}

    @dagger.Module(
            addsTo = RootModule.class,
            injects = HistoryView.class
    )
    public class Module {
        @Provides
        ActiveScreenObservable provideActiveScreenObservable() {
            return activeScreenObservable;
        }
    }

    /**
     * Marked as a singleton, so one presenter and its fields (scroll position, running task) live
     * on while views are dropped and loaded again.
     */
    @Singleton
    public static class Presenter extends SlidePagePresenter<HistoryView> implements Observer, ActivityResultListener, AsyncTaskCallback<List<BloodPressure>> {
        /**
         * Saved only when scrolling stops, and passed back to the view on the next onLoad to
         * restore the scroll position.
         */
        private int firstVisiblePosition;
        @Inject
        BloodPressureDao bloodPressureDao;
        @Inject
        BloodPressureFromSpeechRecognizer bloodPressureFromSpeechRecognizer;

        @Inject
        protected ActivityLifecycleOwner activityLifecycleOwner;

        @Inject
        protected SpeechRecognitionManager speechRecognitionManager;

        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        protected DataChangedObservable dataChangedObservable;

        /**
         * Kept in a field so that dropView can remove exactly the observer that was added.
         */
        protected Observer dataChangedObserver;

        /**
         * Holds the most recent load. Its status decides whether a new portion may start, and
         * onLoad starts the first load only while this is still null.
         */
        private BloodPressureLoadingAsyncTask asyncTask;

        @Inject
        protected Presenter() {
        }

        /**
         * The report action only appears when at least one record exists, so an empty diary gets
         * an empty menu.
         */
        private ArrayList<Integer> createMenuItemIds() {
            ArrayList<Integer> menuItemIds = new ArrayList<>();

            if (bloodPressureDao.numberOfRecords() > 0) {
                menuItemIds.add(R.id.reportRecords);
            }

            return menuItemIds;
        }

        private void setupCurrentUserObserver() {
            // Reloads the list from the first record whenever the stored data changes
            dataChangedObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    asyncTask = new BloodPressureLoadingAsyncTask(
                            new AsyncTaskCallback<List<BloodPressure>>() {

                                @Override
                                public void onLoadFinished(List<BloodPressure> bloodPressures) {
                                    if (hasView()) {
                                        // The view is cleared before the reload's results arrive,
                                        // so the records that come back from offset 0 replace the
                                        // list instead of being added after it.
                                        getView().clearAdapter();
                                    }
                                    Presenter.this.onLoadFinished(bloodPressures);
                                }
                            },
                            0);
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bloodPressureDao);
                }
            };
            // Runs on every onLoad, which is why dropView must remove the observer; otherwise one
            // change would start several reloads.
            dataChangedObservable.addObserver(dataChangedObserver);
        }

        private void setupScreenAppearance() {
            // The action bar is shared by all slide pages, so only the visible page may install
            // its listener and config.
            if (activeScreenObservable.isActiveScreen(HistoryScreen.class)) {
                actionBarItemOwner.setListener(this);

                actionBarPresenter.setConfig(new ActionBarPresenter.Config(
                        false, false, getView().getContext().getString(R.string.history), createMenuItemIds()));
            }
        }

        @Override
        public void dropView(HistoryView view) {
            // These removals balance the addObserver calls in onLoad.
            activeScreenObservable.deleteObserver(this);
            dataChangedObservable.deleteObserver(dataChangedObserver);
            super.dropView(view);
        }

        public void handleScrollStateChanging(RecyclerView recyclerView, int newState) {
            int childCount = recyclerView.getChildCount();
            // This is one less than the adapter's count, so 20 loaded rows give 19. With the first
            // visible position 12 and 8 children, 12 + 8 = 20 > 19, and a new portion starts at 19
            // if the database holds more than 19 records.
            int itemCount = recyclerView.getLayoutManager().getItemCount() - 1;
            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            // The check runs only when scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                firstVisiblePosition = getView().getFirstVisibleItemPosition();
                // Loads the next portion of records once the list is scrolled to its end
                if (firstVisibleItemPosition + childCount > itemCount
                        && itemCount < bloodPressureDao.numberOfRecords() && asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    getView().setLoadingIndicatorVisibility(View.VISIBLE);
                    asyncTask = new BloodPressureLoadingAsyncTask(this, itemCount);
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bloodPressureDao);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The request code is not checked here, and a successful result whose text yields no
            // reading opens nothing; only a cancelled or empty result shows the toast.
            if (resultCode == Activity.RESULT_OK && data != null) {
                BloodPressure bloodPressure = bloodPressureFromSpeechRecognizer.extractSpeechRecognitionResult(data);
                if (bloodPressure != null) {
                    showEditRecordScreen(bloodPressure);
                }
            } else {
                Toast.makeText(getView().getContext(), R.string.unable_to_recognize_speech, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onExitScope() {
            super.onExitScope();
            // Unregistered at scope exit, not in dropView, so the listener outlives a single view
            // as long as the scope lives.
            activityLifecycleOwner.unregisterActivityResultListener(this);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);

            // The second argument tells the view whether the database is empty when it is set up.
            getView().initialize(firstVisiblePosition, bloodPressureDao.numberOfRecords() == 0);

            // Because the presenter is a singleton, a later onLoad finds the earlier task and does
            // not start the first page again.
            if (asyncTask == null) {
                asyncTask = new BloodPressureLoadingAsyncTask(this, 0);
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bloodPressureDao);
            }

            activeScreenObservable.addObserver(this);
            setupCurrentUserObserver();

            activityLifecycleOwner.registerActivityResultListener(this);

            setupScreenAppearance();

            sendViewToGoogleAnalyticsIfDisplayed(HistoryScreen.class);
        }

        @Override
        public void onLoadFinished(List<BloodPressure> bloodPressureList) {

            // A task can finish after its view was dropped; its results are then discarded.
            if (!hasView()) {
                return;
            }

            getView().supplementBloodPressureRecords(bloodPressureList);
            getView().setLoadingIndicatorVisibility(View.GONE);

            // Called again because a finished load can change whether records exist, and with it
            // whether the report item is shown.
            setupScreenAppearance();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int itemId = item.getItemId();
            if(itemId == R.id.reportRecords) {
                if (hasView() && ContextCompat.checkSelfPermission(getView().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Flow.get(getView()).set(new ReportScreen());
                } else {
                    // When there is no view, permission is requested even if it was already
                    // granted. The answer comes back through onRequestPermissionsResult under a
                    // request code generated for this presenter.
                    ActivityCompat.requestPermissions(activityLifecycleOwner.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionOwner.generateRequestCode(this));
                }
                // Returns true on both branches, because the item counts as handled whether or not
                // permission is still pending.
                return true;
            } else
                return super.onOptionsItemSelected(item);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults array, as when the request is cancelled, is handled as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Flow.get(getView()).set(new ReportScreen());
            } else {
                // The toast appears only when the platform says no rationale should be shown,
                // which is the case after a denial the app may not ask about again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activityLifecycleOwner.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getView().getContext(), R.string.write_external_storage_permission_denied, Toast.LENGTH_SHORT).show();
                }
            }
        }

        public void showAddRecordScreen() {
            Flow.get(getView()).set(new EditRecordScreen());
        }

        public void showEditRecordScreen(BloodPressure bloodPressure) {
            if (hasView()) {
                Flow.get(getView()).set(new EditRecordScreen(bloodPressure));
            }
        }

        public void startSpeechRecognition() {
            // The request code comes from the lifecycle owner for this presenter, and the
            // recognizer's answer comes back through onActivityResult.
            speechRecognitionManager.startSpeechRecognitionActivity(ActivityLifecycleOwner.getRequestCode(this), R.string.google_speech_recognition_dialog_hint);
        }

        @Override
        public void update(Observable observable, Object o) {
            // Called by activeScreenObservable when the active page changes, so the page that
            // becomes visible logs its view and takes over the action bar.
            sendViewToGoogleAnalyticsIfDisplayed(HistoryScreen.class);

            setupScreenAppearance();
        }
    }
}
