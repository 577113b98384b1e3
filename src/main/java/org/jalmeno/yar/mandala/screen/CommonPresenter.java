/*
 * Ties a Mortar view presenter to two shared owners. On load it registers for permission results
 * and, unless a subclass opts out, becomes the action bar owner's item listener. dropView
 * unregisters from permission results before the view is detached. The default item and permission
 * callbacks do nothing, so a subclass overrides only the ones it needs.
 */
package org.jalmeno.yar.mandala.screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;

import javax.inject.Inject;

import mortar.ViewPresenter;

import org.jalmeno.yar.mandala.actionbar.ActionBarItemOwner;
import org.jalmeno.yar.mandala.actionbar.ActivityOptionsItemListener;
import org.jalmeno.yar.mandala.permissions.PermissionOwner;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

/**
 * Base presenter of a screen view. While a view is loaded it receives the permission results of
 * the requests it made with {@link PermissionOwner#generateRequestCode}, and, unless
 * {@link #shouldHandleViewAppearanceAutomatically()} says otherwise, the action bar's item
 * clicks.
 */
public abstract class CommonPresenter<V extends View> extends ViewPresenter<V>
        implements ActivityOptionsItemListener, ActivityCompat.OnRequestPermissionsResultCallback {

    @Inject
    protected ActionBarItemOwner actionBarItemOwner;

    @Inject
    protected PermissionOwner permissionOwner;

    @Inject
    protected GoogleAnalyticsHelper googleAnalyticsHelper;

    /**
     * @return false for a presenter that takes the action bar items itself, when its screen
     * becomes the active one.
     */
    protected boolean shouldHandleViewAppearanceAutomatically() {
        return true;
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        // Each load registers again, and the unregister in dropView is the matching step, so loads
        // and drops must stay paired.
        permissionOwner.registerActivityResultListener(this);
        if (shouldHandleViewAppearanceAutomatically()) {
            // Nothing in this class clears this listener again when the view is dropped.
            actionBarItemOwner.setListener(this);
        }
    }

    @Override
    public void dropView(V view) {
        // Unregistering comes before super.dropView, so the presenter leaves the permission owner
        // while it still holds its view.
        permissionOwner.unregisterActivityResultListener(this);
        super.dropView(view);
    }

    /**
     * @return false: the item is not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
