/*
 * Handles taps on the side-menu list. Each tap routes the item by its fragment name, highlights it
 * in the adapter when appropriate, closes the drawer and then sends an analytics event.
 * CompanionAppInfo items are handled apart from the rest: the other app is launched if it is
 * installed, and an ad dialog is shown if not. The users and reminders entries open only when the
 * app is purchased or not deactivated; otherwise the in-app billing dialog appears. The listener's
 * list must share the adapter's indexing, because the click position is looked up here and then
 * handed to the adapter.
 */
package org.jalmeno.yar.bloodpressurediary.navigationdrawer;

import android.content.Intent;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.dialog.CompanionAppAdDialog;
import org.jalmeno.yar.bloodpressurediary.fragment.AboutFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.ClassificationFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HelpFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HistoryFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PlotFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PreferenceFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.StatisticsFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.UsersFragment;
import org.jalmeno.yar.bloodpressurediary.model.CompanionAppInfo;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;

public class DrawerItemClickListener implements ListView.OnItemClickListener {

	/**
	 * Fragments are loaded by reflection as this package prefix plus the item's simple name. For
	 * example, "AboutFragment" resolves to the class in AboutFragment's own package, so listed
	 * names must match classes there.
	 */
	private static final String FRAGMENTS_PACKAGE = AboutFragment.class.getPackage().getName() + ".";

	protected BloodPressureActivity activity;
	private List<DrawerItem> drawerItems;

	public DrawerItemClickListener(BloodPressureActivity activity, List<DrawerItem> drawerItems) {
		this.activity = activity;
		this.drawerItems = drawerItems;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DrawerItem item = drawerItems.get(position);

		// Routing runs first, then highlighting. The drawer closes whatever the handler did, even
		// when the handler only opened a dialog.
		callAppropriateItemClickHandler(item);
		selectDrawerItem(position);
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawers();

		GoogleAnalyticsHelper.sendEvent(activity, "action", "open side menu item", "item " + item.getAnalyticsEventName());
	}

	private void callAppropriateItemClickHandler(DrawerItem item) {
		if (item instanceof CompanionAppInfo) {
			companionAppItemOnClick((CompanionAppInfo) item);
		} else {
			String fragmentName = item.getFragmentName();
			try {
				// History, plot, statistics and classification are tabs of BloodPressureFragment,
				// not separate screens. A name that matches no branch does nothing here, but it is
				// still highlighted and logged.
				if (fragmentName.equals(HistoryFragment.class.getSimpleName()) || fragmentName.equals(PlotFragment.class.getSimpleName()) || fragmentName.equals(StatisticsFragment.class.getSimpleName()) || fragmentName.equals(ClassificationFragment.class.getSimpleName())) {
					selectBloodPressureFragmentTab(fragmentName);
				} else if (fragmentName.equals(UsersFragment.class.getSimpleName()) || fragmentName.equals(RemindersFragment.class.getSimpleName())) {
					handleProFragmentItemClick(fragmentName);
				} else if (fragmentName.equals(AboutFragment.class.getSimpleName()) || fragmentName.equals(PreferenceFragment.class.getSimpleName())) {
					activity.setCurrentFragment(Class.forName(FRAGMENTS_PACKAGE + fragmentName));
				} else if (fragmentName.equals(HelpFragment.class.getSimpleName())) {
					openHelpFragment();
				} else if (fragmentName.equals(DrawerItemsAdapter.BUY_PRO_FEATURES_FRAGMENT_NAME)) {
					activity.showInAppBillingDialog();
				}
			} catch (ClassNotFoundException e) {
				// A class name that cannot be found is only printed; the click still closes the
				// drawer and sends the event.
				e.printStackTrace();
			}
		}
	}

	protected void selectDrawerItem(int position) {
		if (clickedItemShouldBeSelected(position)) {
			ListView drawerList = (ListView) activity.findViewById(R.id.left_drawer);
			((DrawerItemsAdapter) drawerList.getAdapter()).setSelection(position);
		}
	}

	/**
	 * An item is highlighted unless it is a companion app, the buy-pro entry, or a users or
	 * reminders entry that is locked (not purchased and deactivated). This is the same condition
	 * under which handleProFragmentItemClick shows billing instead, so the previous highlight
	 * stays. The instanceof check short-circuits before fragmentName is read.
	 */
	private boolean clickedItemShouldBeSelected(int position) {
		DrawerItem item = drawerItems.get(position);
		return !(item instanceof CompanionAppInfo) &&
				!((
						item.fragmentName.equals(UsersFragment.class.getSimpleName()) ||
								item.fragmentName.equals(RemindersFragment.class.getSimpleName())) &&
						!Preferences.getInstance().isPurchased() && Preferences.getInstance().isDeactivated()) &&
				!item.fragmentName.equals(DrawerItemsAdapter.BUY_PRO_FEATURES_FRAGMENT_NAME);
	}

	/**
	 * getLaunchIntentForPackage gives null when the package has no launch intent, which leads to
	 * the ad dialog. Otherwise the other app is started and this activity is finished.
	 */
	protected void companionAppItemOnClick(CompanionAppInfo companionAppInfo) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(companionAppInfo.getPackageName());
		if (intent == null) {
			CompanionAppAdDialog companionAppAdDialog = CompanionAppAdDialog.createCompanionAppAdDialog(companionAppInfo);
			companionAppAdDialog.show(activity.getSupportFragmentManager(), null);
		} else {
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	protected void handleProFragmentItemClick(String fragmentName) throws ClassNotFoundException {
		if (Preferences.getInstance().isPurchased() || !Preferences.getInstance().isDeactivated()) {
			activity.setCurrentFragment(Class.forName(FRAGMENTS_PACKAGE + fragmentName));
		} else {
			activity.showInAppBillingDialog();
		}
	}

	protected void openHelpFragment() {
		if (activity.getCurrentFragmentName().equals(BloodPressureFragment.class.getSimpleName())) {
			// Help is opened with the current tab index plus 2 as "current_item_extra"; for
			// example, tab 1 gives 3. From any other fragment, Help is opened without a bundle.
			int currentBloodPressureFragmentTab = activity.getCurrentBloodPressureFragmentTabIndex();
			Bundle bundle = new Bundle();
			bundle.putInt("current_item_extra", currentBloodPressureFragmentTab + 2);
			activity.setCurrentFragment(HelpFragment.class, bundle);
		} else {
			activity.setCurrentFragment(HelpFragment.class);
		}
	}

	/**
	 * If BloodPressureFragment is already shown, its tab is switched in place. Otherwise the
	 * fragment is created with "currentPage" set to the name so that it opens on that tab.
	 */
	protected void selectBloodPressureFragmentTab(String fragmentName) {
		if (activity.getCurrentFragmentName().equals(BloodPressureFragment.class.getSimpleName())) {
			activity.selectBloodPressureFragmentTab(fragmentName);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("currentPage", fragmentName);
			activity.setCurrentFragment(BloodPressureFragment.class, bundle);
		}
	}
}
