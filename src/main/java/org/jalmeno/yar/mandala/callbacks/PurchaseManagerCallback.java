package org.jalmeno.yar.mandala.callbacks;

/**
 * Notified when a purchase operation has finished.
 */
public interface PurchaseManagerCallback {
    /**
     * The flag tells whether enabled functionality has to be refreshed.
     */
    void onPurchaseFinished(boolean needToUpdateFunctionality);
}
