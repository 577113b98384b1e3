// Stand-in for org.onepf.oms.appstore.googleUtils.IabHelper (OpenIAB, not served): only the
// listener interfaces that the purchase manager implements.
package org.onepf.oms.appstore.googleUtils;

/**
 * Billing listener interfaces.
 */
public class IabHelper {
    private IabHelper() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
