// Stand-in for com.android.vending.billing.Inventory (the in-app billing helper sample set, not
// served). It holds no purchases.
package com.android.vending.billing;

/**
 * Owned items; always empty.
 */
public class Inventory {
    public boolean hasPurchase(String sku) {
        // Always false, while the sample's Inventory looks the SKU up among its owned purchases.
        return false;
    }
}
