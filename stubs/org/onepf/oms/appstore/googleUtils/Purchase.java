// Stand-in for org.onepf.oms.appstore.googleUtils.Purchase (OpenIAB, not served). The stand-in
// helper never makes one.
package org.onepf.oms.appstore.googleUtils;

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
