/*
 * Drives a navigation drawer that mixes two kinds of items: entries that switch the page of a
 * slide screen and entries that launch or offer companion apps. A subclass supplies the item ID
 * arrays, the slide screen and the companion app XML resource; the position of an ID in each array
 * is the index into the matching page or app list. attachActivity must be called before any
 * selection, because it sets the activity, loads the app list and binds the download popup. Every
 * selection is also reported to analytics.
 */
package org.jalmeno.yar.mandala.navigationdrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import com.google.common.primitives.Ints;

import flow.Flow;
import flow.History;

import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.CompanionAppDownloadPopup;
import org.jalmeno.yar.mandala.popupmodel.CompanionAppInfo;
import org.jalmeno.yar.mandala.screen.SlideScreen;
import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mandala.util.SystemUtils;

public abstract class MedicalDiaryDrawerPresenterDelegate
		implements DrawerPresenterDelegate {
	/**
	 * Either the free or the pro package counts as installed for this app, and both are opened
	 * through the same custom action rather than a launch intent.
	 */
	private static final String BPD_PACKAGE_NAME = "org.jalmeno.yar.bloodpressurediary";
	private static final String BPD_PRO_PACKAGE_NAME = "org.jalmeno.yar.bloodpressurediary.pro";

	@Inject GoogleAnalyticsHelper googleAnalyticsHelper;
	@Inject SystemUtils systemUtils;
	@Inject Context context;

	protected Activity activity;
	/**
	 * Filled in attachActivity in the order of the XML; its indices must line up with
	 * getCompanionAppsMenuItemIds, e.g. the second ID in that array selects element 1 of this
	 * list.
	 */
	private List<CompanionAppInfo> companionAppInfoList;
	private CommonPopupPresenter<CompanionAppInfo, Boolean> popupPresenter;

	/**
	 * If the app can be launched it is started and this activity finishes; otherwise the download
	 * popup is offered, and a true result opens the app's store link.
	 */
	private void companionAppItemClicked(final int appItemId) {
		int index = Ints.indexOf(getCompanionAppsMenuItemIds(), appItemId);
		final CompanionAppInfo appInfo = companionAppInfoList.get(index);
		Intent intent = getIntentForPackage(appInfo.getPackageName());
		if (intent == null) {
			// The handler is replaced on every click, so even when the popup is already on screen
			// its answer applies to the most recently clicked app.
			popupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Boolean>() {
				@Override
				public void onPopupResult(Boolean result) {
					if (result) {
						startCompanionAppActivity(appInfo);
					}
				}
			});
			// Avoids stacking a second popup while one is still showing.
			if (popupPresenter.showing() == null) {
				popupPresenter.show(appInfo);
			}
		} else {
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Returns null when the package has no launch intent, which the caller reads as "not
	 * installed".
	 */
	private Intent getIntentForPackage(final String packageName) {
		if (packageName.equals(BPD_PACKAGE_NAME) &&
				(systemUtils.isPackageInstalled(BPD_PACKAGE_NAME) ||
				systemUtils.isPackageInstalled(BPD_PRO_PACKAGE_NAME))) {
			return new Intent("org.jalmeno.yar.bloodpressurediary.OPEN_BPD");
		} else {
			return activity.getPackageManager().getLaunchIntentForPackage(packageName);
		}
	}

	protected abstract int[] getCompanionAppsMenuItemIds();

	/**
	 * The page is the item's position in getSlideScreenMenuItemIds; if another screen is on top of
	 * the Flow history, the history is replaced by the slide screen alone so the chosen page
	 * becomes visible.
	 */
	private void setCurrentPageOfSlideScreen(final int navigationItemId) {
		int page = Ints.indexOf(getSlideScreenMenuItemIds(), navigationItemId);
		getSlideScreen().setCurrentPage(page);
		Flow flow = Flow.get(activity);
		if (!(flow.getHistory().top() instanceof  SlideScreen)) {
			flow.setHistory(History.single(getSlideScreen()), Flow.Direction.REPLACE);
		}
	}

	/**
	 * @return The ID of an XML file containing information of the companion applications.
	 */
	protected abstract int getCompanionAppsXmlId();

	/**
	 * Falls back to the spare link when no activity can handle the primary link, e.g. when no app
	 * matches the first URI.
	 */
	private void startCompanionAppActivity(CompanionAppInfo appInfo) {
		Intent intent = new Intent(Intent.ACTION_VIEW, appInfo.getLink());
		if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			intent.setData(appInfo.getSpareLink());
		}
		activity.startActivity(intent);
	}

	public abstract SlideScreen getSlideScreen();

	/**
	 * Returns the array of the IDs of the navigation items associated with the slide pages.
	 * The position in the array corresponds to the index of the associated slide page.
	 *
	 * @return The array of the IDs of the navigation items associated with the slide pages.
	 */
	protected abstract int[] getSlideScreenMenuItemIds();

	/**
	 * @return The observable representing the current page of the slide screen
	 */
	@Override
	public CurrentPageObservable getCurrentPageObservable()
	{
		return getSlideScreen().getCurrentPageObservable();
	}

	/**
	 * The popup presenter is created once and kept across activities, but it takes a new popup
	 * view bound to each new activity.
	 */
	public void attachActivity(Activity activity) {
		this.activity = activity;
		companionAppInfoList = CompanionAppInfo.createCompanionAppsInfoFromConfigXml(activity, getCompanionAppsXmlId());
		if (popupPresenter == null) {
			popupPresenter = new CommonPopupPresenter<>("companionAppDownloadPopupPresenter");
		}

		popupPresenter.takeView(new CompanionAppDownloadPopup(activity));
	}

	/**
	 * The two checks are independent, so an ID present in both arrays triggers both actions;
	 * analytics is sent for every item, matched or not.
	 */
	public void onNavigationItemSelected(MenuItem menuItem) {
		if (Ints.indexOf(getCompanionAppsMenuItemIds(), menuItem.getItemId()) != -1) {
			companionAppItemClicked(menuItem.getItemId());
		}
		if (Ints.indexOf(getSlideScreenMenuItemIds(), menuItem.getItemId()) != -1) {
			setCurrentPageOfSlideScreen(menuItem.getItemId());
		}
		sendMenuItemClickedToGoogleAnalytics(menuItem);
	}

	/**
	 * Logs the item's visible title as the event label, so labels follow the current language.
	 */
	protected void sendMenuItemClickedToGoogleAnalytics(MenuItem menuItem) {
		googleAnalyticsHelper.sendEvent(
				"action",
				"open side menu item",
				menuItem.getTitle().toString());
	}
}
