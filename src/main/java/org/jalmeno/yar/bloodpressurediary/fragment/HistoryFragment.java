/*
 * Shows stored blood pressure measurements in a list that loads them in pages of 10. The cutoff is
 * just after the latest measurement, and scrolling to the footer appends 10 more after a
 * one-second delay. loadedPagesCount records how many pages are shown, so update can reload the
 * same amount and the count survives state saving along with the scroll offset. A tap opens the
 * details dialog and a long tap opens the context menu, both keyed by the adapter's item id.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.adapter.PressureHistoryAdapter;
import org.jalmeno.yar.bloodpressurediary.dialog.MeasurementContextMenuDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.MeasurementDetailsDialog;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;

public class HistoryFragment extends ListFragment implements Updatable {
	private static final String FIRST_VISIBLE_ITEM = "FIRST_VISIBLE_ITEM";
	private static final String FIRST_ITEM_TOP_POSITION = "FIRST_ITEM_TOP_POSITION";
	private static final String LOADED_PAGES_COUNT = "LOADED_PAGES_COUNT";
	protected PressureHistoryAdapter adapter;
	/**
	 * Starts at 1. It grows by one with each scroll load and is restored from saved state, so
	 * update reloads loadedPagesCount × 10 rows.
	 */
	private int loadedPagesCount;

	private final AdapterView.OnItemLongClickListener listItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long itemId) {
            MeasurementContextMenuDialog.createMeasurementContextMenuDialog(getCurrentMeasurementId(pos))
                 .show(getFragmentManager(), MeasurementContextMenuDialog.class.getName());
			return true;
		}
	};

    /**
     * The adapter's long item id is narrowed to int for the dialogs. The list has no header and
     * its footer is not selectable, so the list position matches the adapter index.
     */
    protected int getCurrentMeasurementId(int position) {
        return (int) adapter.getItemId(position);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = getPressureHistoryAdapter();
        loadedPagesCount = 1;
	}
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        MeasurementDetailsDialog.createMeasurementDetailsDialog(getCurrentMeasurementId(position))
                .show(getFragmentManager(), MeasurementDetailsDialog.class.getName());
    }
    
    protected PressureHistoryAdapter getPressureHistoryAdapter() {
        // The first page holds at most 10 measurements before the cutoff, which is null when there
        // is no data.
        return new PressureHistoryAdapter(new BloodPressureMeasurementDao()
                .getBloodPressureMeasurementsBeforeDate(getLastMeasurementDate(), 10));
    }
    
    protected Date getLastMeasurementDate() {
        BloodPressureMeasurementDao dao = new BloodPressureMeasurementDao();
        // One second is added so that a query for measurements strictly before the date still
        // includes the latest one; for example, a latest time of 5000 ms gives a cutoff of 6000
        // ms.
        return !dao.isMeasurementsExist() ? null : new Date(dao.getLastByDateBloodPressureMeasurement().getDatetime() + 1000L);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // onViewStateRestored runs before onResume, so this reload already uses the restored page
        // count.
        update();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.historypage, container, false);
        ListView list = (ListView) layout.findViewById(android.R.id.list);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loadingindicator, null);
        // The footer is added as non-selectable, so tapping the loading row does not open a
        // dialog.
        list.addFooterView(footerView,null,false);
        list.setAdapter(adapter);
        list.setOnScrollListener(new ScrollListener(footerView));
        list.setOnItemLongClickListener(listItemLongClickListener);
        setRetainInstance(false);
        return layout;
    }
    
    @Override
    public void update() {
        // For example, after two scroll loads the count is 3, so up to 30 rows are reloaded from
        // the current latest measurement.
        adapter.setMeasurementList(new BloodPressureMeasurementDao()
                .getBloodPressureMeasurementsBeforeDate(getLastMeasurementDate(), loadedPagesCount * 10));
        // INVISIBLE hides the label but keeps its layout space. The label lives in the activity's
        // view hierarchy, so the fragment must be attached.
        if(!new BloodPressureMeasurementDao().isMeasurementsExist()) {
            getActivity().findViewById(R.id.empty_history_label).setVisibility(View.VISIBLE);
        } else {
            getActivity().findViewById(R.id.empty_history_label).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int currentPosition = getListView().getFirstVisiblePosition();
        outState.putInt(FIRST_VISIBLE_ITEM, currentPosition);
        // The pixel offset of the first row's top lets a restore put the same row at the same
        // partial scroll position, and 0 is used when no row is laid out.
        View firstVisibleItem = getListView().getChildAt(0);
        outState.putInt(FIRST_ITEM_TOP_POSITION, firstVisibleItem != null ? firstVisibleItem.getTop() : 0);
        outState.putInt(LOADED_PAGES_COUNT, loadedPagesCount);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            getListView().setSelectionFromTop(
                savedInstanceState.getInt(FIRST_VISIBLE_ITEM),
                savedInstanceState.getInt(FIRST_ITEM_TOP_POSITION)
            );
            // Older saved states without this key fall back to a single page.
            loadedPagesCount = savedInstanceState.getInt(LOADED_PAGES_COUNT, 1);
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
		private final View loadingIndicator;

		/**
		 * Guards against posting another load while one is pending, because onScroll fires
		 * repeatedly as the list moves.
		 */
		private boolean isLoading;


		public ScrollListener(View footer) {
			loadingIndicator = footer.findViewById(R.id.loadingIndicator);
			loadingIndicator.setVisibility(View.GONE);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// do nothing
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// totalItemCount includes the footer. For example, with 10 rows shown the total is 11:
			// a store of 15 measurements triggers a load, while a store of exactly 10 does not,
			// which stops loading at the end of the data.
			if (!isLoading
					&& totalItemCount <= (firstVisibleItem + visibleItemCount) &&
					( new BloodPressureMeasurementDao().getMeasurementCount() >= totalItemCount )) {
				isLoading = true;
				loadingIndicator.setVisibility(View.VISIBLE);

				// Runnable to display the loadingIndicator before loading
				Handler handler = new Handler();
				// The Handler is created on the UI thread that calls onScroll. The one-second
				// delay lets the indicator appear before the rows are added.
				handler.postDelayed(getListAppender((ListView) view), 1000);
			}
		}

		private Runnable getListAppender(final ListView listView) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {

					if (listView != null) {
                        // Position and offset are captured before the list changes so that
                        // appending rows does not make the visible list jump.
                        int currentPosition = listView.getFirstVisiblePosition();
                        View firstVisibleItem = listView.getChildAt(0);
                        int topPosition = firstVisibleItem == null ? 0 : firstVisibleItem.getTop();

						// The next 10 measurements are fetched before the boundary date the
						// adapter reports for its loaded items.
						adapter.addMeasurementList(new BloodPressureMeasurementDao()
								.getBloodPressureMeasurementsBeforeDate(adapter.getFirstMeasurementDate(), 10));
						loadedPagesCount++;
						isLoading = false;
						loadingIndicator.setVisibility(View.GONE);
                        // Restores the captured position, and isLoading has already been cleared,
                        // so the next scroll to the footer can trigger another load.
                        listView.setSelectionFromTop(currentPosition, topPosition);
					}
				}
			};
			return runnable;
		}
	}
}
