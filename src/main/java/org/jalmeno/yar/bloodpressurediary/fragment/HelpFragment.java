/*
 * Shows an eleven-page help guide in a ViewPager, with Previous/Next buttons and an underline
 * indicator that track the current page. The inner adapter maps each position to a layout and,
 * once a page is inflated and attached, adjusts it: it makes HTML links tappable, hides the "pro"
 * notes, swaps the gesture text on devices without multitouch and wires the skip button. The
 * adapter's page count is 11, so the Next button is disabled on page 10 and the Previous button on
 * page 0. Pages come back from the adapter in order, and initial setup must run after the
 * fragment's view exists.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.UnderlinePageIndicator;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.view.SwitchableViewPager;

public class HelpFragment extends AdvertisingFragment {
	
	protected SwitchableViewPager pager;
	
	protected InfoPagerAdapter adapter;

    /**
     * Argument key for the page to open first; when it is absent the pager stays on page 0.
     */
    public static final String CURRENT_ITEM_EXTRA         = "current_item_extra";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.help_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: the button lookups need the inflated view, setUpPager needs the
		// adapter, and the indicator and button state need the configured pager.
		super.onActivityCreated(savedInstanceState);
		initActionBar();
		initNavigationButtons();
		adapter = new InfoPagerAdapter();
		setUpPager();
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) getView().findViewById(R.id.underline_indicator);
		indicator.setViewPager(pager);
		// The listener is set on the indicator rather than the pager because the indicator is
		// attached to the pager and receives its page changes.
		indicator.setOnPageChangeListener(new PageChangeListener());
		updateNavigationButtonsVisibility();
	}

	private void initActionBar() {
		ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		bar.setTitle(getString(R.string.help));
	}
	
	/**
	 * Both buttons are enabled first and then selectively disabled. With 11 pages, page 0 disables
	 * only Previous, page 10 disables only Next, and the two can never be disabled together.
	 */
	private void updateNavigationButtonsVisibility() {
		Button prevButton = ((Button) getView().findViewById(R.id.previous_button));
		Button nextButton = ((Button) getView().findViewById(R.id.next_button));
		prevButton.setEnabled(true);
		nextButton.setEnabled(true);
		if (pager.getCurrentItem() == adapter.getCount() - 1) {
			nextButton.setEnabled(false);
		}
		if (pager.getCurrentItem() == 0) {
			prevButton.setEnabled(false);
		}
	}
	
	private void initNavigationButtons() {
		Button prevButton = ((Button) getView().findViewById(R.id.previous_button));
		Button nextButton = ((Button) getView().findViewById(R.id.next_button));
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrevButtonClicked();
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextButtonClicked();
			}
		});
	}
	
	/**
	 * The disabled buttons keep this from going below 0 or above the last page, and ViewPager also
	 * clamps the index.
	 */
	private void onPrevButtonClicked() {
		pager.setCurrentItem(pager.getCurrentItem() - 1);
	}
	
	private void onNextButtonClicked() {
		pager.setCurrentItem(pager.getCurrentItem() + 1);
	}
	
	protected void setUpPager() {
		pager = ((SwitchableViewPager) getView().findViewById(R.id.help_pager));
		pager.setAdapter(adapter);
		// For example, an argument value of 3 opens the plot page; a missing key leaves the
		// default first page.
		if (getArguments() != null && getArguments().containsKey(CURRENT_ITEM_EXTRA)) {
			pager.setCurrentItem(getArguments().getInt(CURRENT_ITEM_EXTRA, 0));
		}
	}

	/**
	 * Only page selection matters here; it re-evaluates which navigation buttons can be pressed.
	 */
	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		public void onPageSelected(int currentPage) {
			updateNavigationButtonsVisibility();
		}
	}

	public class InfoPagerAdapter extends PagerAdapter {

		/**
		 * The returned view is itself the page key, which is why isViewFromObject compares by
		 * identity. The view is added to the pager before any setup runs, because the later
		 * lookups search the fragment and pager hierarchy and would not find views from a detached
		 * page.
		 */
		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int resId = pageLayoutId(position);
			View view = inflater.inflate(resId, null);
			((ViewPager) collection).addView(view, 0);
			makeLinksClickable(resId);
			setUpPage(resId);
			return view;
		}

		/**
		 * Each check compares against one layout id, so at most one branch matches, and
		 * setUpPageWithProFeature then handles the users and reminders pages.
		 */
		protected void setUpPage(int resourceId) {
			if (resourceId == R.layout.infoplot) {
				setUpPlotInfoPage();
			}
			if (resourceId == R.layout.infoapplicationisfirsttime) {
				setUpInfoApplicationPage();
			}
			if (resourceId == R.layout.infoaddrecord) {
				setUpAddRecordPage();
			}
			if (resourceId == R.layout.infohistory) {
				getView().findViewById(R.id.history_info_pro_text).setVisibility(View.GONE);
			}
			if (resourceId == R.layout.infoapplicationisnotfirsttime) {
				TextView appNameTextView = (TextView) getView().findViewById(R.id.app_name_on_help_fragment);
				appNameTextView.setText(BloodPressureDiary.getAppName());
			}
			// For the users and reminders pages, makeLinksClickable has already set the HTML text
			// of the pro note, and this step then hides that note.
			setUpPageWithProFeature(resourceId);
		}

		private void setUpPageWithProFeature(int resourceId) {
			if (resourceId == R.layout.infousers) {
				getView().findViewById(R.id.users_info_pro_text).setVisibility(View.GONE);
			}
			if (resourceId == R.layout.inforeminders) {
				getView().findViewById(R.id.reminders_info_pro_text).setVisibility(View.GONE);
			}
		}

		private void setUpAddRecordPage() {
			getView().findViewById(R.id.new_record_info_pro_text).setVisibility(View.GONE);
			getView().findViewById(R.id.new_record_info_pro_recognition_text).setVisibility(View.GONE);
		}

		private void setUpInfoApplicationPage() {
			Button skipButton = (Button) getView().findViewById(R.id.skip_guide_button);
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    GoogleAnalyticsHelper.sendEvent(getActivity(), "action", "push \"skip user guide\" button", "help fragment");
					// Sends a Back key-up event to the activity so that skipping behaves like
					// releasing the Back key.
					getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				}
			});
			TextView appNameTextView = (TextView) getView().findViewById(R.id.app_name_on_help_fragment);
			appNameTextView.setText(BloodPressureDiary.getAppName());
		}

		/**
		 * Must match the cases in pageLayoutId and getPageTitle, which cover positions 0 to 10.
		 */
		protected static final int PAGE_COUNT = 11;

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Position 0 has a side effect. The first time it is inflated, it clears the first-time
		 * flag and returns the welcome layout with the skip button, so any later inflation of page
		 * 0 gets the other layout. Positions outside 0 to 10 return 0.
		 */
		protected int pageLayoutId(int position) {
			int id = 0;
			switch (position) {
			case 0: {
                if (Preferences.getInstance().isFirstTime()) {
                    Preferences.getInstance().setFirstTime(false);
                    id = R.layout.infoapplicationisfirsttime;
                } else {
                    id = R.layout.infoapplicationisnotfirsttime;
                }
				break;
			}
			case 1: {
				id = R.layout.infomainwindow;
				break;
			}
			case 2: {
				id = R.layout.infohistory;
				break;
			}
			case 3: {
				id = R.layout.infoplot;
				break;
			}
			case 4: {
				id = R.layout.infostatistic;
				break;
			}
			case 5: {
				id = R.layout.infoclassification;
				break;
			}
			case 6: {
				id = R.layout.infoaddrecord;
				break;
			}
			case 7: {
				id = R.layout.infoexport;
				break;
			}
			case 8: {
				id = R.layout.infoimport;
				break;
			}
			case 9: {
				id = R.layout.infousers;
				break;
			}
			case 10: {
				id = R.layout.inforeminders;
				break;
			}
			default: {
				break;
			}
			}

			return id;
		}

		/**
		 * Titles follow the same position order as pageLayoutId; a position outside 0 to 10 yields
		 * null.
		 */
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
			case 0: title = getString(R.string.welcome); break;
			case 1: title = getString(R.string.main_window); break;
			case 2: title = getString(R.string.history); break;
			case 3: title = getString(R.string.plot); break;
			case 4: title = getString(R.string.statistic); break;
			case 5: title = getString(R.string.classification); break;
			case 6: title = getString(R.string.new_record); break;
			case 7: title = getString(R.string.export); break;
			case 8: title = getString(R.string.import_records); break;
			case 9: title = getString(R.string.users); break;
			case 10: title = getString(R.string.reminders); break;
			default: break;
			}
			return title;
		}

		/**
		 * Returning null means the adapter keeps no state of its own, so pages are rebuilt through
		 * instantiateItem.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
	
	/**
	 * Only four layouts contain HTML link text; any other layout id is ignored.
	 */
	private void makeLinksClickable(int layoutId) {
        if (layoutId == R.layout.infoclassification) {
            enableWebLinksOnPagerView(R.id.classification_note, R.string.classification_info_3);
        } else if (layoutId == R.layout.infoaddrecord) {
            enableWebLinksOnPagerView(R.id.new_record_info, R.string.new_record_info_3);
        } else if (layoutId == R.layout.infousers) {
            enableWebLinksOnPagerView(R.id.users_info_pro_text, R.string.only_in_pro_version);
        } else if (layoutId == R.layout.inforeminders) {
            enableWebLinksOnPagerView(R.id.reminders_info_pro_text, R.string.only_in_pro_version);
        }
	}

    /**
     * The string resource is parsed as HTML, and LinkMovementMethod lets taps on its anchors
     * follow the links. The lookup goes through the pager, so the page must already be attached.
     */
    private void enableWebLinksOnPagerView(int viewResId, int stringResId) {
        TextView view = (TextView) pager.findViewById(viewResId);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(Html.fromHtml(getString(stringResId)));
    }

    private void setUpPlotInfoPage() {
        // On devices without multitouch, the pinch and two-finger texts and images are hidden and
        // the non-touch alternatives are shown.
        if (!BloodPressureDiary.isMultitouch()) {
            getView().findViewById(R.id.plot_info_text_3).setVisibility(View.GONE);
            getView().findViewById(R.id.plot_info_text_4).setVisibility(View.GONE);
            getView().findViewById(R.id.plot_info_image_pinch_to_zoom).setVisibility(View.GONE);
            getView().findViewById(R.id.plot_info_image_two_fingers_drug).setVisibility(View.GONE);

            getView().findViewById(R.id.plot_info_text_3_non_touch).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.plot_info_text_4_non_touch).setVisibility(View.VISIBLE);
        }
    }
}
