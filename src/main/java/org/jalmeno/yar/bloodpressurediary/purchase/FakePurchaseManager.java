/*
 * Grants the purchase without any billing. If Preferences shows no purchase, the constructor
 * records one and fires onPurchaseCommitted; if one already exists, the base constructor fires it
 * instead, and startPurchase does nothing.
 */
package org.jalmeno.yar.bloodpressurediary.purchase;

import android.app.Activity;

import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public class FakePurchaseManager extends PurchaseManager {
    public FakePurchaseManager(Activity activity, Callbacks callbacks) {
        super(activity, callbacks);

        if (!Preferences.getInstance().isPurchased()) {
            Preferences.getInstance().purchase();
            callbacks.onPurchaseCommitted();
        }
    }

    @Override
    public void startPurchase() {

    }
}
