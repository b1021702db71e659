// Stand-in for the SK T store in-app SDK's IAPLib: holds the OnClientListener callback interface.
// Billing answers unpaid (onDlgPurchaseCancel) unless a test calls IAPActivity.setPaid(true).
package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

public final class IAPLib {
    private IAPLib() {
    }

    public interface OnClientListener {
        Boolean onItemQueryComplete();

        void onItemPurchaseComplete();

        void onWholeQuery(ItemAuth[] auth);

        void onItemUseQuery(ItemUse item);

        void onItemAuthInfo(ItemAuthInfo item);

        void onDlgError();

        void onDlgPurchaseCancel();

        void onError(int errorCode, int detailCode);

        void onJuminNumberDlgCancel();

        void onDlgAutoPurchaseInfoCancel();

        void onJoinDialogCancel();

        void onPurchaseDismiss();
    }
}
