// Stand-in for org.onepf.oms.appstore.googleUtils.Inventory (OpenIAB, not served). It holds no
// purchases.
package org.onepf.oms.appstore.googleUtils;

/**
 * Owned items; always empty.
 */
public class Inventory {
    /**
     * This is always false, while OpenIAB's Inventory looks up the purchases it was given.
     */
    public boolean hasPurchase(String sku) {
        return false;
    }
}
