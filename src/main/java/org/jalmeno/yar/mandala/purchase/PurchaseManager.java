/*
 * Handles in-app purchases through OpenIAB across the Google Play, Samsung and Yandex stores,
 * keeping the persisted pro and medication flags in line with the user's inventory. Outside
 * debuggable builds, attachActivity maps each store's SKUs to the generic keys sku and
 * subscription, then starts helper setup. Setup success triggers an inventory query, and purchases
 * from startPurchase report back through onIabPurchaseFinished; both paths set the flags and fire
 * Callbacks.onPurchaseCommitted. Activity results reach the helper through onActivityResult, once
 * startPurchase has registered this object as a listener.
 */
package org.jalmeno.yar.mandala.purchase;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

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
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.SkuManager;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.util.Logger;

@Singleton
public class PurchaseManager implements IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnIabSetupFinishedListener, ActivityResultListener {
    /**
     * Generic SKU names shared by all stores. Every store SKU is mapped to one of them, and the
     * rest of the class works only with these two.
     */
    private static final String SKU_KEY = "sku";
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
    protected Callbacks callbacks;

    private OpenIabHelper inAppBillingHelper;
    private PurchaseManagerCallback purchaseManagerCallback;

    @Inject
    public PurchaseManager() {
    }

    private void initInAppBillingHelper(String googlePlayKey, String yandexKey, String[] googlePlaySkuArray, String[] samsungSkuArray, String[] yandexSkuArray) {
        Logger.setLoggable(true);

        mapSku(OpenIabHelper.NAME_GOOGLE, googlePlaySkuArray);
        mapSku(OpenIabHelper.NAME_SAMSUNG, samsungSkuArray);
        mapSku(OpenIabHelper.NAME_YANDEX, yandexSkuArray);

        // Only Google Play and Yandex receive a store key here.
        OpenIabHelper.Options.Builder storeKeys = new OpenIabHelper.Options.Builder()
                .setStoreSearchStrategy(0)
                .setVerifyMode(0)
                .addStoreKey(OpenIabHelper.NAME_GOOGLE, googlePlayKey)
                .addStoreKey(OpenIabHelper.NAME_YANDEX, yandexKey);

        inAppBillingHelper = new OpenIabHelper(activity, storeKeys.build());
        try {
            // A SecurityException from setup becomes a toast asking the user to install from a
            // store, instead of propagating.
            inAppBillingHelper.startSetup(this);
        } catch (SecurityException e) {
            Toast.makeText(activity, R.string.install_from_store_to_use_billing, Toast.LENGTH_LONG).show();
        }
    }

    private void mapSku(String storeName, String[] purchaseSkuArray) {
        // Mapping runs only when the store has no SKUs registered yet, so a later attachActivity
        // ignores new arrays. A SKU containing subscription maps to the subscription key, any
        // other to sku. For example, premium_subscription becomes subscription and premium_pack
        // becomes sku.
        if (SkuManager.getInstance().getAllStoreSkus(storeName) == null) {
            for (String purchaseSku : purchaseSkuArray) {
                SkuManager.getInstance().mapSku(purchaseSku.contains(SUBSCRIPTION_KEY) ? SUBSCRIPTION_KEY : SKU_KEY, storeName, purchaseSku);
            }
        }
    }

    /**
     * Only a true state notifies the callbacks; false just clears the setting.
     */
    private void setMedicationSubscription(boolean state) {
        medicationPurchasedSetting.set(state);
        if (state) {
            callbacks.onPurchaseCommitted();
        }
    }

    public void attachActivity(Activity activity, Callbacks callbacks, String googlePlayKey, String yandexKey, String googlePlaySku, String samsungSku, String yandexSku) {
        // Wraps each single SKU in a one-element array for the array overload.
        attachActivity(activity, callbacks, googlePlayKey, yandexKey, new String[]{googlePlaySku}, new String[]{samsungSku}, new String[]{yandexSku});
    }

    public void attachActivity(Activity activity, Callbacks callbacks, String googlePlayKey, String yandexKey, String[] googlePlaySkuArray, String[] samsungSkuArray, String[] yandexSkuArray) {
        this.activity = activity;
        this.callbacks = callbacks;

        // Debuggable builds set both flags and skip the helper, leaving inAppBillingHelper null.
        if (systemUtils.isDebuggable()) {
            proFeaturesPurchasedSetting.set(true);
            medicationPurchasedSetting.set(true);
        } else {
            initInAppBillingHelper(googlePlayKey, yandexKey, googlePlaySkuArray, samsungSkuArray, yandexSkuArray);
        }
        // Fires for flags persisted earlier, before the store has answered.
        if (isProPurchased() || isMedicationPurchased()) {
            this.callbacks.onPurchaseCommitted();
        }
    }

    public void dispose() {
        if (inAppBillingHelper == null) {
            return;
        }

        // The helper is disposed only in setup state 0. In any other state it is left alone, but
        // the listener is still unregistered.
        if (inAppBillingHelper.getSetupState() == 0) {
            inAppBillingHelper.dispose();
        }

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
        // Results other than RESULT_OK with data are not forwarded to the helper.
        if (resultCode == Activity.RESULT_OK && data != null) {
            inAppBillingHelper.handleActivityResult(requestCode, resultCode, data);

            activityLifecycleOwner.registerActivityResultListener(this);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        // The callback is told the outcome before any flag changes.
        if (purchaseManagerCallback != null) {
            purchaseManagerCallback.onPurchaseFinished(result.isSuccess());
        }

        if (!result.isFailure()) {
            // The SKU compared here is one of the generic keys, and it decides which flag is set.
            if (info.getSku().equals(SKU_KEY)) {
                purchaseProFeature();
            } else if (info.getSku().equals(SUBSCRIPTION_KEY)) {
                setMedicationSubscription(true);
            }
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            // Inventory is queried only when setup reports success and the helper's setup state is
            // 0.
            if (inAppBillingHelper.getSetupState() == 0) {
                inAppBillingHelper.queryInventoryAsync(this);
            }
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (result.isFailure()) {
            return;
        }

        // On this path pro is only ever set true. The medication flag follows the inventory and is
        // cleared when no subscription is owned.
        if (inv.hasPurchase(SKU_KEY)) {
            purchaseProFeature();
        }
        setMedicationSubscription(inv.hasPurchase(SUBSCRIPTION_KEY));
    }

    public void purchaseProFeature() {
        proFeaturesPurchasedSetting.set(true);

        callbacks.onPurchaseCommitted();
    }

    public void startPurchase(FeaturePackageEnum fpe) {
        startPurchase(fpe, null);
    }

    public void startPurchase(FeaturePackageEnum fpe, PurchaseManagerCallback purchaseManagerCallback) {
        this.purchaseManagerCallback = purchaseManagerCallback;

        // Registration happens before the setup check, so it stays in place even when the toast
        // branch runs.
        activityLifecycleOwner.registerActivityResultListener(this);

        if (inAppBillingHelper.getSetupState() == 0) {
            // PRO launches a one-time purchase of sku, and every other package launches the
            // subscription flow for subscription. The request code comes from
            // ActivityLifecycleOwner for this listener.
            if (fpe.equals(FeaturePackageEnum.PRO)) {
                inAppBillingHelper.launchPurchaseFlow(activity, SKU_KEY, ActivityLifecycleOwner.getRequestCode(this), this);
            } else {
                inAppBillingHelper.launchSubscriptionPurchaseFlow(activity, SUBSCRIPTION_KEY, ActivityLifecycleOwner.getRequestCode(this), this);
            }
        } else {
            Toast.makeText(activity, R.string.billing_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    public interface Callbacks {
        void onPurchaseCommitted();
    }
}
