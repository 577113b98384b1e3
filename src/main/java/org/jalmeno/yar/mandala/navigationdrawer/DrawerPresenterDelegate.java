/*
 * Contract a navigation drawer uses to forward item selections and to map slide pages to and from
 * drawer item IDs.
 */
package org.jalmeno.yar.mandala.navigationdrawer;

import android.view.MenuItem;

import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;

public interface DrawerPresenterDelegate {

	void onNavigationItemSelected(MenuItem menuItem);

	CurrentPageObservable getCurrentPageObservable();

	int getNavigationItemIdByPage(int page);
}
