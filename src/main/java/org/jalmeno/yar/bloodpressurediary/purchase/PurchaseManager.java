package org.jalmeno.yar.bloodpressurediary.purchase;

import android.app.Activity;
import android.content.Intent;

import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Base class for purchase manager.
 * Manager must fire callback when user has purchased
 * application.
 */
public abstract class PurchaseManager {
    protected Activity activity;
    protected Callbacks callbacks;

    public PurchaseManager(Activity activity, Callbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;

        // Fires at once for an app bought earlier, so subclasses must not fire again in that case.
        if (Preferences.getInstance().isPurchased()) {
            callbacks.onPurchaseCommitted();
        }
    }

    /**
     * This method is called when user requests to purchase
     * application.
     */
    public abstract void startPurchase();

    /**
     * Passes an activity result to the purchase manager.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Releases resources held by the purchase manager.
     */
    public void dispose() {
    }

    /**
     * Fired when the app is known to be purchased, at construction or after billing completes.
     */
    public interface Callbacks {
        void onPurchaseCommitted();
    }
}
