/*
 * Shows the blood pressure reminder list. When there are no records it shows an empty-state view
 * instead, and when reminders are unavailable it shows a layout with a purchase button. The
 * presenter and the shared BloodPressureReminderAdapter are injected, and
 * BloodPressureRemindersView_ViewBinding fills the view fields. initialize attaches the adapter
 * and a LinearLayoutManager, and the scrolling and record methods depend on that setup. Button
 * clicks, item clicks and scroll-state changes are forwarded to the presenter.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen;
import org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen.Presenter;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;
import org.jalmeno.yar.mandala.widget.NoInformationView;

public class BloodPressureRemindersView extends CustomLinearLayout<BloodPressureRemindersScreen.Presenter> {
    @BindView(R.id.reminders_recycler_view)
    protected RecyclerView remindersRecyclerView;
    @BindView(R.id.unavailable_reminders_layout)
    protected LinearLayout unavailableRemindersLayout;
    @BindView(R.id.emptyPressureReminderDataLayout)
    protected NoInformationView noInformationDataLayout;
    @BindView(R.id.blood_pressure_reminder_list_layout)
    protected CoordinatorLayout remindersCoordinatorLayout;

    @Inject
    BloodPressureReminderAdapter remindersAdapter;

    @Inject
    protected BloodPressureRemindersScreen.Presenter presenter;

    public BloodPressureRemindersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BloodPressureRemindersScreen.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is dropped on window detach, so reattaching puts it back. The layout manager
        // check skips views where initialize has not run yet. The adapter check avoids setting an
        // adapter that is already in place, which would reset the list.
        if (remindersRecyclerView != null && remindersRecyclerView.getLayoutManager() != null
                && remindersRecyclerView.getAdapter() == null) {
            remindersRecyclerView.setAdapter(remindersAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters this RecyclerView from the shared adapter, which would otherwise keep
        // notifying a detached view.
        if (remindersRecyclerView != null) {
            remindersRecyclerView.setAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static, so the returned listener holds the presenter but no reference to this view.
     */
    private static RemindersAdapter.OnItemClickListener createItemClickListener(
            final Presenter screenPresenter) {
        return new RemindersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Reminder reminder) {
                screenPresenter.showEditBloodPressureReminderScreen(reminder);
            }
        };
    }

    public int getFirstVisibleItemPosition() {
        // Valid only after initialize has installed a LinearLayoutManager. Returns
        // RecyclerView.NO_POSITION (-1) when no item is visible.
        return ((LinearLayoutManager) remindersRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    public void initialize(int scrollPosition,
                           boolean remindersAreAvailable,
                           boolean initialRecordsAvailable) {
        // The flag is inverted: with remindersAreAvailable false, the unavailable layout is shown
        // and the list area becomes INVISIBLE, so it keeps its space.
        setUnavailableRemindersLayoutVisibility(!remindersAreAvailable);
        setRemindersRecyclerViewVisibility(initialRecordsAvailable);
        remindersRecyclerView.setAdapter(remindersAdapter);
        remindersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after the layout manager is set and restores a saved position, such as one read
        // earlier from getFirstVisibleItemPosition.
        remindersRecyclerView.scrollToPosition(scrollPosition);
        remindersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                presenter.handleScrollStateChanging(recyclerView, newState);
            }
        });
        // Tapping a row opens the edit screen for that reminder through the presenter.
        remindersAdapter.setItemClickListener(createItemClickListener(presenter));
    }

    @OnClick(R.id.add_blood_pressure_reminder_button)
    public void onAddBloodPressureReminderButtonClick() {
        presenter.showAddBloodPressureReminderScreen();
    }

    @OnClick(R.id.buy_pro_features_package_button)
    public void onBuyProFeaturesPackageButtonClick() {
        presenter.showInAppBillingDialog();
    }

    public void setLoadingIndicatorVisibility(int visibility) {
        remindersAdapter.setLoadingIndicatorVisibility(visibility);
    }

    public void setRemindersRecyclerViewVisibility(boolean visible) {
        // The list and the empty-state view are always opposite: true shows the list and hides
        // noInformationDataLayout with GONE.
        remindersRecyclerView.setVisibility(visible ? VISIBLE : GONE);
        noInformationDataLayout.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setUnavailableRemindersLayoutVisibility(boolean visible) {
        unavailableRemindersLayout.setVisibility(visible ? VISIBLE : GONE);
        remindersCoordinatorLayout.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

    /**
     * Records go to the adapter first, then the whole list is redrawn. Visibility depends only on
     * this batch, so an empty batch shows the empty-state view even if the adapter already held
     * rows.
     */
    public void supplementReminderRecords(List<Reminder> reminderRecords) {
        remindersAdapter.supplementReminderRecords(reminderRecords);
        remindersAdapter.notifyDataSetChanged();
        setRemindersRecyclerViewVisibility(!reminderRecords.isEmpty());
    }
}
