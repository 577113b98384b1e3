// Stand-in for com.android.vending.billing.Purchase (the in-app billing helper sample set, not
// served). The stand-in helper never makes one.
package com.android.vending.billing;

/**
 * One purchased item.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
