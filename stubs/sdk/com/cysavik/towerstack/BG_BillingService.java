// Stand-in for the Google Play in-app billing (v2) glue's BG_BillingService: no store is bound; every
// request answers the registered BG_PurchaseObserver on the UI thread. Billing is supported; a purchase
// answers unpaid (onRequestPurchaseResponse with RESULT_USER_CANCELED) unless a test calls
// setPaid(true), in which case it answers RESULT_OK.
package com.cysavik.towerstack;

import android.content.Context;

public class BG_BillingService {
    private static boolean paid;

    public static class RequestPurchase {
        public final String mProductId;

        RequestPurchase(String productId) {
            mProductId = productId;
        }
    }

    public static class RestoreTransactions {
    }

    /** Test switch: whether purchases are paid (default false: every purchase answers unpaid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void setContext(Context context) {
    }

    public boolean checkBillingSupported() {
        BG_ResponseHandler.answer(o -> o.onBillingSupported(true));
        return true;
    }

    /**
     * Only the request response comes back: onPurchaseStateChange is never called, even when paid,
     * where the store follows a successful purchase with a PURCHASED state change.
     */
    public boolean requestPurchase(String productId, String developerPayload) {
        final RequestPurchase request = new RequestPurchase(productId);
        final BG_Consts.ResponseCode code = paid ? BG_Consts.ResponseCode.RESULT_OK
                : BG_Consts.ResponseCode.RESULT_USER_CANCELED;
        BG_ResponseHandler.answer(o -> o.onRequestPurchaseResponse(request, code));
        return true;
    }

    public void unbind() {
    }
}
