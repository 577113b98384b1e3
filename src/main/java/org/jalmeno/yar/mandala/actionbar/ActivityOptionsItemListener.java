/*
 * Callback for a selected options-menu item; returns whether it handled it.
 */
package org.jalmeno.yar.mandala.actionbar;

import android.view.MenuItem;

public interface ActivityOptionsItemListener {
    public boolean onOptionsItemSelected(MenuItem item);
}
