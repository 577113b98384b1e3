/*
 * Page view for the medication reminder list, connected to the singleton MedicationReminderAdapter
 * and an injected presenter. The presenter calls initialize once after binding. It sets the
 * visibility of the upsell, list and empty-state views and installs the adapter, layout manager,
 * scroll listener and tap listener. The presenter then appends pages with
 * supplementReminderRecords. Attaching and detaching the view connect and disconnect the shared
 * adapter, so the adapter is held only by a list that is attached.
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
import org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen;
import org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen.Presenter;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;
import org.jalmeno.yar.mandala.widget.NoInformationView;

/**
 * Shows medication reminders, an empty-state view, or an upsell layout when medication reminders
 * are unavailable.
 */
public class MedicationRemindersView extends CustomLinearLayout<MedicationRemindersScreen.Presenter> {
    @BindView(R.id.medication_reminders_recycler_view)
    protected RecyclerView remindersRecyclerView;
    @BindView(R.id.unavailable_medication_reminders_layout)
    protected LinearLayout unavailableRemindersLayout;
    @BindView(R.id.empty_medication_reminder_data_layout)
    protected NoInformationView noInformationDataLayout;
    @BindView(R.id.medication_reminder_list_layout)
    protected CoordinatorLayout remindersCoordinatorLayout;

    @Inject
    MedicationReminderAdapter remindersAdapter;

    @Inject
    protected MedicationRemindersScreen.Presenter presenter;

    public MedicationRemindersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MedicationRemindersScreen.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is put back only after initialize has installed a layout manager and a
        // detach has removed it; an attach that comes before initialize does nothing.
        if (remindersRecyclerView != null && remindersRecyclerView.getLayoutManager() != null
                && remindersRecyclerView.getAdapter() == null) {
            remindersRecyclerView.setAdapter(remindersAdapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (remindersRecyclerView != null) {
            // Setting null unregisters the list from the singleton adapter, so the adapter does
            // not keep a detached view reachable.
            remindersRecyclerView.setAdapter(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The method is static so that the anonymous listener stored in the shared adapter captures
     * only the presenter, not this view.
     */
    private static RemindersAdapter.OnItemClickListener createItemClickListener(
            final Presenter screenPresenter) {
        return new RemindersAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Reminder reminder) {
                screenPresenter.showEditMedicationReminderScreen(reminder);
            }
        };
    }

    /**
     * Valid only after initialize(), which installs the LinearLayoutManager; returns -1 when no
     * item is visible.
     */
    public int getFirstVisibleItemPosition() {
        return ((LinearLayoutManager) remindersRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    public void initialize(int scrollPosition,
                           boolean remindersAreAvailable,
                           boolean initialRecordsAvailable) {
        setUnavailableRemindersLayoutVisibility(!remindersAreAvailable);
        setRemindersRecyclerViewVisibility(initialRecordsAvailable);
        remindersRecyclerView.setAdapter(remindersAdapter);
        // This is the layout manager that getFirstVisibleItemPosition casts and that
        // onAttachedToWindow checks for.
        remindersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        remindersRecyclerView.scrollToPosition(scrollPosition);
        // Scroll state changes go straight to the presenter together with the list; the view keeps
        // no paging state.
        remindersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                presenter.handleScrollStateChanging(recyclerView, newState);
            }
        });
        remindersAdapter.setItemClickListener(createItemClickListener(presenter));
    }

    @OnClick(R.id.add_medication_reminder_button)
    public void onAddMedicationReminderButtonClick() {
        presenter.showAddMedicationReminderScreen();
    }

    @OnClick(R.id.buy_medication_package_button)
    public void onBuyMedicationPackageButtonClick() {
        presenter.showInAppBillingDialog();
    }

    public void setLoadingIndicatorVisibility(int visibility) {
        // Passed to the adapter, since this layout holds no indicator of its own.
        remindersAdapter.setLoadingIndicatorVisibility(visibility);
    }

    public void setRemindersRecyclerViewVisibility(boolean visible) {
        remindersRecyclerView.setVisibility(visible ? VISIBLE : GONE);
        // The list and the empty-state view are always opposite: one is shown and the other is
        // gone.
        noInformationDataLayout.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setUnavailableRemindersLayoutVisibility(boolean visible) {
        unavailableRemindersLayout.setVisibility(visible ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the list area's space in the layout while the upsell
        // layout is shown.
        remindersCoordinatorLayout.setVisibility(visible ? INVISIBLE : VISIBLE);
    }

    public void supplementReminderRecords(List<Reminder> reminderRecords) {
        remindersAdapter.supplementReminderRecords(reminderRecords);
        remindersAdapter.notifyDataSetChanged();
        setRemindersRecyclerViewVisibility(!reminderRecords.isEmpty());
    }
}
