// Stand-in for the Google Play in-app billing (v2) glue's BG_PurchaseObserver: the callbacks the
// activity implements; BG_BillingService answers them on the UI thread. Billing answers unpaid
// (RESULT_USER_CANCELED) unless a test calls BG_BillingService.setPaid(true).
package com.cysavik.towerstack;

import android.app.Activity;
import android.os.Handler;

public abstract class BG_PurchaseObserver {
    /**
     * Both arguments are ignored; the billing glue's own observer keeps them to start purchase
     * intents and post its callbacks.
     */
    public BG_PurchaseObserver(Activity activity, Handler handler) {
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(BG_Consts.PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BG_BillingService.RequestPurchase request,
            BG_Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BG_BillingService.RestoreTransactions request,
            BG_Consts.ResponseCode responseCode);
}
