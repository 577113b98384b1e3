// Stand-in for org.onepf.oms.OpenIabHelper (OpenIAB, not served). There is no store to bill
// through: setup always fails, so the purchase manager reports billing as unavailable and nothing
// is ever purchased.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;

/**
 * Multi-store billing helper that always answers "unpaid".
 */
public class OpenIabHelper {
    public static final String NAME_GOOGLE = "com.google.play";
    public static final String NAME_SAMSUNG = "com.samsung.apps";
    public static final String NAME_YANDEX = "com.yandex.store";

    /** Setup state 0 means a store is ready; this helper never gets there. */
    public static final int SETUP_RESULT_FAILED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public OpenIabHelper(Context context, Options options) {
    }

    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        // Calls back at once with billing unavailable, while OpenIAB first searches for stores and
        // connects to one.
        listener.onIabSetupFinished(unavailable());
    }

    public int getSetupState() {
        // This value is fixed, while OpenIAB's setup state changes as setup goes on.
        return SETUP_RESULT_FAILED;
    }

    public void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(unavailable(), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   IabHelper.OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(unavailable(), null);
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               IabHelper.OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(unavailable(), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // This always returns false, while OpenIAB returns true for the result of a purchase flow
        // it started.
        return false;
    }

    /**
     * This does nothing, while OpenIAB releases its store connection here.
     */
    public void dispose() {
    }

    private static IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
    }

    /**
     * Store search and verification options with the stores' public keys.
     */
    public static class Options {
        private Options() {
        }

        public static class Builder {
            public Builder setStoreSearchStrategy(int storeSearchStrategy) {
                return this;
            }

            public Builder setVerifyMode(int verifyMode) {
                return this;
            }

            public Builder addStoreKey(String storeName, String publicKey) {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
