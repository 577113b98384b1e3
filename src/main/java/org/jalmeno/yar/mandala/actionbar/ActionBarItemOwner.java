/*
 * Forwards options-menu selections to one replaceable listener, held by a single shared instance,
 * so whoever last called setListener receives later selections.
 */
package org.jalmeno.yar.mandala.actionbar;

import android.view.MenuItem;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActionBarItemOwner implements ActivityOptionsItemListener{

    private ActivityOptionsItemListener listener;

    @Inject public ActionBarItemOwner() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the item as unhandled (false) while no listener is set.
        return listener != null && listener.onOptionsItemSelected(item);
    }

    public void setListener(ActivityOptionsItemListener listener) {
        this.listener = listener;
    }
}
