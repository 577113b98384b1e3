/*
 * Page view that connects the injected history adapter to a RecyclerView and passes taps, scroll
 * state changes and button clicks to the injected presenter. The presenter must call initialize
 * once before anything else, because it looks up the child views that the other methods use. After
 * that, the presenter appends pages with supplementBloodPressureRecords and switches the loading
 * indicator. Empty-state switching relies on the adapter's footer, which keeps its item count at 1
 * or more.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.screen.HistoryScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * The history page: the paged list of records, an empty-state view, a loading indicator, and the
 * buttons that add a record by hand or by speech.
 */
public class HistoryView extends CustomRelativeLayout<HistoryScreen.Presenter> {
    @Inject
    protected HistoryScreen.Presenter presenter;

    @Inject
    BloodPressureHistoryAdapter historyAdapter;

    private RecyclerView historyRecyclerView;
    private View emptyHistoryView;
    private View loadingIndicator;

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list shows when it has rows, the empty-state view otherwise.
     */
    private void setupEmptyViewVisibility(boolean isEmpty) {
        historyRecyclerView.setVisibility(isEmpty ? GONE : VISIBLE);
        emptyHistoryView.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    public void clearAdapter() {
        historyAdapter.clear();
    }

    /**
     * Returns -1 when no row is visible.
     */
    public int getFirstVisibleItemPosition() {
        // The cast holds because initialize installs a LinearLayoutManager; before initialize, the
        // list field is null.
        return ((LinearLayoutManager) historyRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public HistoryScreen.Presenter getPresenter() {
        return presenter;
    }

    /**
     * Runs once per view, before any records arrive.
     */
    public void initialize(int firstVisiblePosition, boolean isEmpty) {
        historyRecyclerView = (RecyclerView) findViewById(R.id.history_recycler_view);
        emptyHistoryView = findViewById(R.id.empty_history_layout);
        loadingIndicator = findViewById(R.id.history_loading_indicator);

        // The adapter is injected as a singleton, so this replaces any listener that an earlier
        // view instance registered.
        historyAdapter.setItemClickListener(new BloodPressureHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BloodPressure bloodPressure) {
                presenter.showEditRecordScreen(bloodPressure);
            }
        });
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        historyRecyclerView.setAdapter(historyAdapter);
        // A saved position of -1, which getFirstVisibleItemPosition returns when no row is
        // visible, is raised to 0.
        historyRecyclerView.scrollToPosition(Math.max(firstVisiblePosition, 0));
        historyRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The presenter receives the list and its new state on every change; this view
                // keeps no paging state itself.
                presenter.handleScrollStateChanging(recyclerView, newState);
            }
        });

        findViewById(R.id.add_record_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.showAddRecordScreen();
            }
        });
        findViewById(R.id.speech_record_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startSpeechRecognition();
            }
        });

        // The indicator starts hidden until setLoadingIndicatorVisibility changes it.
        loadingIndicator.setVisibility(GONE);
        setupEmptyViewVisibility(isEmpty);
    }

    public void setLoadingIndicatorVisibility(int visibility) {
        loadingIndicator.setVisibility(visibility);
    }

    /**
     * Appends one page of records.
     */
    public void supplementBloodPressureRecords(List<BloodPressure> bloodPressureRecords) {
        historyAdapter.supplementBloodPressureRecords(bloodPressureRecords);
        // An item count of 1 is the footer alone, so a page of zero records appended to an empty
        // list shows the empty-state view, while any record keeps the list shown.
        setupEmptyViewVisibility(historyAdapter.getItemCount() == 1);
    }
}
