/*
 * Pairs each purchasable package with its store product id and its billing product type: INAPP for
 * the one-time products, SUBS for the medication subscription.
 */
package org.jalmeno.yar.mandala.util;

import com.android.billingclient.api.BillingClient;

/**
 * The feature packages that can be bought. toString gives the package's product id in the store.
 */
public enum FeaturePackageEnum {
    PRO("pro_features", BillingClient.ProductType.INAPP),
    MEDICATION("medication_subscription", BillingClient.ProductType.SUBS),
    DISABLE_ADVERTISEMENT("disable_advertisement", BillingClient.ProductType.INAPP);

    private final String productId;
    private final String billingType;

    FeaturePackageEnum(String productId, String billingType) {
        this.productId = productId;
        this.billingType = billingType;
    }

    /**
     * @return The product type of the store: a one-time product or a subscription.
     */
    public String toBillingType() {
        return billingType;
    }

    @Override
    public String toString() {
        // Because toString returns the product id, string concatenation and logging show the id,
        // not the constant name; valueOf still takes the constant name.
        return productId;
    }
}
