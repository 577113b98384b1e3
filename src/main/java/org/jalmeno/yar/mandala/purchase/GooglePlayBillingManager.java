/*
 * Connects the app to Google Play Billing and keeps two persisted flags, pro features and the
 * medication package, in step with what the store reports. attachActivity stores the activity,
 * callbacks and product ids, then, outside debuggable builds, creates the BillingClient and starts
 * its connection. Once setup succeeds, it queries details for every product id and the user's
 * existing in-app and subscription purchases. Every response arrives on this object: product
 * details accumulate in productsDetails for startPurchase, and purchase results set the flags and
 * fire Callbacks.onPurchaseCommitted.
 */
package org.jalmeno.yar.mandala.purchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.callbacks.PurchaseManagerCallback;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.lifecycle.ActivityResultListener;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased;
import org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.onepf.oms.util.Logger;

@Singleton
public class GooglePlayBillingManager implements PurchasesUpdatedListener, ProductDetailsResponseListener, PurchasesResponseListener, ActivityResultListener {

    /**
     * Any product id containing this text is queried as a subscription; all other ids are queried
     * as one-time in-app products.
     */
    private static final String SUBSCRIPTION_KEY = "subscription";

    @Inject
    @ProFeaturesPurchased
    protected BooleanLocalSetting proFeaturesPurchasedSetting;
    @Inject
    @MedicationPackagePurchased
    protected BooleanLocalSetting medicationPurchasedSetting;
    @Inject
    protected SystemUtils systemUtils;

    @Inject
    protected ActivityLifecycleOwner activityLifecycleOwner;

    protected Activity activity;
    /**
     * Receives onPurchaseCommitted whenever a flag is set true. It can fire several times: once
     * from attachActivity and again from each matching purchase response.
     */
    protected Callbacks callbacks;

    /**
     * Per-purchase listener from the latest startPurchase call that got past the readiness check.
     * It stays set after the flow ends and is replaced, possibly by null, on the next such call.
     */
    private PurchaseManagerCallback purchaseManagerCallback;
    private BillingClient billingClient;

    /**
     * Details from every successful product query are appended here in arrival order;
     * startPurchase picks the first entry whose product type matches.
     */
    private final ArrayList<ProductDetails> productsDetails = new ArrayList<>();
    private String[] productsIds;

    @Inject
    public GooglePlayBillingManager() {
    }

    /**
     * Two separate asynchronous queries are issued, one per product type, and each reply comes
     * back through onQueryPurchasesResponse.
     */
    private void checkProductsPurchasing() {
        QueryPurchasesParams queryInAppPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                queryInAppPurchasesParams, this
        );

        QueryPurchasesParams queryMedicationsSubscriptionsParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.queryPurchasesAsync(
                queryMedicationsSubscriptionsParams, this
        );
    }

    private boolean checkPurchaseForMedicationsSubs(Purchase purchase) {
        return isPurchaseCompleted(purchase)
                && purchase.getProducts().contains(FeaturePackageEnum.MEDICATION.toString());
    }

    /**
     * Either the PRO or the DISABLE_ADVERTISEMENT product unlocks pro features; products are
     * matched against the enum constants' toString values.
     */
    private boolean checkPurchaseForProFeatures(Purchase purchase) {
        return isPurchaseCompleted(purchase)
                && (purchase.getProducts().contains(FeaturePackageEnum.PRO.toString())
                || purchase.getProducts().contains(FeaturePackageEnum.DISABLE_ADVERTISEMENT.toString()));
    }

    private boolean isPurchaseCompleted(Purchase purchase) {
        // Pending or otherwise unfinished purchases fail this check, so they never set a flag.
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    private void initGooglePlayBilling() {
        Logger.setLoggable(true);

        // Pending purchases are enabled for one-time products and prepaid plans, and the client is
        // set to reconnect on its own after a disconnect.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                .enableAutoServiceReconnection()
                .build();

        billingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // A disconnect only shows a toast; the stored flags are left as they are.
                        Toast.makeText(
                                activity,
                                R.string.check_out_google_play_billing_service,
                                Toast.LENGTH_LONG
                        ).show();
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Products and purchases are queried only after a successful setup. An
                        // ERROR code shows a toast, and any other non-OK code is ignored without
                        // notice.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryProductsDetails(productsIds);
                            checkProductsPurchasing();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Toast.makeText(
                                    activity,
                                    R.string.billing_unavailable,
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
                }
        );
    }

    /**
     * Each id gets its own query so its type can be set separately. For example, an id like
     * pro_pack is queried as INAPP, and monthly_subscription as SUBS.
     */
    private void queryProductsDetails(String[] productIds) {
        for (String productId: productIds) {
            String type = productId.contains(SUBSCRIPTION_KEY) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;

            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(
                            ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(productId)
                                            .setProductType(type)
                                            .build()
                            )
                    )
                    .build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }
    }

    /**
     * Clearing the flag sends no callback; only setting it true notifies the callbacks.
     */
    private void setMedicationSubscription(boolean state) {
        medicationPurchasedSetting.set(state);
        if (state) {
            callbacks.onPurchaseCommitted();
        }
    }

    /**
     * Fields are assigned before billing starts because the connection listener later reads
     * activity and productsIds. Debuggable builds get both flags set true and no BillingClient at
     * all.
     */
    public void attachActivity(Activity activity, Callbacks callbacks, String[] productsIds) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.productsIds = productsIds;

        if (systemUtils.isDebuggable()) {
            proFeaturesPurchasedSetting.set(true);
            medicationPurchasedSetting.set(true);
        } else {
            initGooglePlayBilling();
        }

        // Fires if either persisted flag is already true, including a purchase remembered from an
        // earlier session, before the store has answered.
        if (isProPurchased() || isMedicationPurchased()) {
            this.callbacks.onPurchaseCommitted();
        }
    }

    public void dispose() {
        // billingClient is null in debuggable builds and before attachActivity, so there is
        // nothing to close.
        if (billingClient == null) {
            return;
        }

        if (billingClient.isReady()) {
            billingClient.endConnection();
        }

        // Drops the registration made by startPurchase or onActivityResult.
        activityLifecycleOwner.unregisterActivityResultListener(this);
    }

    public boolean isMedicationPurchased() {
        return medicationPurchasedSetting.get();
    }

    public boolean isProPurchased() {
        return proFeaturesPurchasedSetting.get();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data registers this manager as a listener again; any other
        // result does nothing here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            activityLifecycleOwner.registerActivityResultListener(this);
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Appends without clearing, so repeated successful queries add further entries; failed
            // queries add nothing.
            productsDetails.addAll(queryProductDetailsResult.getProductDetailsList());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The per-purchase callback hears the outcome before any flag changes. It is told false
        // for any non-OK code, such as a user cancel.
        boolean success = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;

        if (purchaseManagerCallback != null) {
            purchaseManagerCallback.onPurchaseFinished(success);
        }

        if (success && list != null) {
            for (Purchase purchase : list) {
                // Pro is tested first, so a purchase containing both pro and medication products
                // sets only the pro flag here.
                if (checkPurchaseForProFeatures(purchase)) {
                    purchaseProFeature();
                } else if (checkPurchaseForMedicationsSubs(purchase)) {
                    setMedicationSubscription(true);
                }
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An empty list leaves both flags unchanged, and on this path the pro flag is only
            // ever set true, never cleared.
            for (Purchase purchase : list) {
                if (checkPurchaseForProFeatures(purchase)) {
                    purchaseProFeature();
                }
                setMedicationSubscription(
                        checkPurchaseForMedicationsSubs(purchase)
                );
            }
        }
    }

    /**
     * Public, so callers can grant pro directly; the flag is persisted before the callbacks are
     * told.
     */
    public void purchaseProFeature() {
        proFeaturesPurchasedSetting.set(true);

        callbacks.onPurchaseCommitted();
    }

    public void startPurchase(FeaturePackageEnum fpe) {
        startPurchase(fpe, null);
    }

    public void startPurchase(FeaturePackageEnum fpe, PurchaseManagerCallback purchaseManagerCallback) {
        // A client that is not ready, including one whose connection has dropped, stops the
        // purchase with a toast before any state changes.
        if (!billingClient.isReady()) {
            Toast.makeText(
                    activity,
                    R.string.billing_unavailable,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        // The callback and the listener registration are taken only once the client is ready, so
        // an early return above leaves the previous callback in place.
        this.purchaseManagerCallback = purchaseManagerCallback;
        activityLifecycleOwner.registerActivityResultListener(this);

        ProductDetails productDetails;
        try {
            // Matching uses only the product type returned by fpe.toBillingType(). With two INAPP
            // products loaded, the one whose details arrived first is bought. Guava's find throws
            // NoSuchElementException when nothing matches, for example when details have not
            // loaded yet.
            productDetails = Iterables.find(productsDetails, product -> product.getProductType().equals(fpe.toBillingType()));
        } catch (NoSuchElementException e) {
            Toast.makeText(
                    activity,
                    R.string.billing_unavailable,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        if (productDetails == null) {
            Toast.makeText(
                    activity,
                    R.string.billing_unavailable,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        }

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams
                .newBuilder();

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails);

        String offerToken;
        // One-time products use the token of their one-time offer, and subscriptions use the first
        // offer in their list. requireNonNull throws NullPointerException if the details carry no
        // offer of the expected kind.
        if (fpe.toBillingType().equals(BillingClient.ProductType.INAPP)) {
            offerToken = Objects.requireNonNull(
                    Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getOfferToken()
            );
        } else {
            offerToken = Objects.requireNonNull(productDetails.getSubscriptionOfferDetails()).get(0).getOfferToken();
        }

        BillingFlowParams billingFlowParams = billingFlowParamsBuilder
                .setProductDetailsParamsList(
                        ImmutableList.of(
                                productDetailsParamsBuilder
                                        .setOfferToken(offerToken)
                                        .build()
                        )
                )
                .build();

        // The purchase outcome arrives asynchronously in onPurchasesUpdated, not as a return value
        // here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * onPurchaseCommitted means a purchase flag has just become true or already was true when
     * attachActivity ran.
     */
    public interface Callbacks {
        void onPurchaseCommitted();
    }
}
