/*
 * Checks for and buys the pro upgrade through the in-app billing helper. If Preferences shows no
 * purchase, the constructor creates the helper and starts setup. A successful setup queries the
 * inventory for the pro SKU, and an owned or newly bought item is recorded in Preferences and
 * reported through onPurchaseCommitted. The host activity must forward its results to
 * handleActivityResult so the purchase flow can finish, and should call dispose at the end. If the
 * upgrade is already purchased, the helper stays null and every method does nothing.
 */
package org.jalmeno.yar.bloodpressurediary.purchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Purchase manager based on google in-app purchases lib.
 * It checks purchase state on creation and launches
 * purchase operation on user's demand.
 */
public class GooglePurchaseManager extends PurchaseManager implements
        IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    private static final String SKU_PRO_FEATURES = "pro_features";
    /**
     * Request code for the purchase flow; the helper matches it against the results passed to
     * handleActivityResult.
     */
    private static final int RC_REQUEST = 10001;

    private final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private final List<String> skus = new ArrayList<String>() {{
        add(SKU_PRO_FEATURES);
    }};

    private IabHelper inAppBillingHelper;

    public GooglePurchaseManager(Activity activity, Callbacks callbacks) {
        super(activity, callbacks);
        if (!Preferences.getInstance().isPurchased()) {
            inAppBillingHelper = new IabHelper(activity, base64EncodedPublicKey);
            inAppBillingHelper.startSetup(this);
        }
    }

    @Override
    public void startPurchase() {
        if (inAppBillingHelper != null) {
            try {
                inAppBillingHelper.launchPurchaseFlow(activity, SKU_PRO_FEATURES, RC_REQUEST, this);
            } catch (IllegalStateException e) {
                Toast.makeText(activity, R.string.google_is_not_added, Toast.LENGTH_LONG).show();
                // Clears the helper's in-progress flag so that a later purchase attempt is not
                // rejected as well.
                inAppBillingHelper.flagEndAsync();
            }
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess() && inAppBillingHelper != null) {
            inAppBillingHelper.queryInventoryAsync(true, skus, this);
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        // The failure check runs first, so inv is read only when the query succeeded.
        if (!result.isFailure() && inv.hasPurchase(SKU_PRO_FEATURES)) {
            Preferences.getInstance().purchase();
            callbacks.onPurchaseCommitted();
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // Likewise, purchase is read only after a result that did not fail.
        if (!result.isFailure() && purchase.getSku().equals(SKU_PRO_FEATURES)) {
            Preferences.getInstance().purchase();
            callbacks.onPurchaseCommitted();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (inAppBillingHelper != null) {
            inAppBillingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispose() {
        if (inAppBillingHelper != null) {
            inAppBillingHelper.dispose();
        }
    }
}
