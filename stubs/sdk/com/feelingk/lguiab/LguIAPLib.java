// Stand-in for the LG U+ in-app SDK's LguIAPLib: a plain Activity whose calls answer through the
// OnClientListener on the main looper. Billing answers unpaid (lguIABonDlgPurchaseCancel) unless a test
// calls setPaid(true), in which case it answers lguIABonItemPurchaseComplete. The stand-in keeps no
// purchase records, so the auth/use/list queries answer lguIABonError. No store is contacted.
package com.feelingk.lguiab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.feelingk.lguiab.vo.IAPLibSetting;
import com.feelingk.lguiab.vo.ProductItemInfo;
import com.feelingk.lguiab.vo.UseItemInfo;

import java.util.List;

public class LguIAPLib extends Activity {
    public interface OnClientListener {
        boolean lguIABonItemQueryComplete();

        void lguIABonItemPurchaseComplete();

        void lguIABonError(int resultCode, int status);

        void lguIABonDlgClick();

        void lguIABonWholeQuery(List<ProductItemInfo> productItemInfos);

        void lguIABonItemUseQuery(UseItemInfo useItemInfo);

        void lguIABonItemAuthInfo(ProductItemInfo productItemInfo);

        void lguIABonDlgPurchaseCancel();
    }

    private static boolean paid;

    private OnClientListener clientListener;

    /** Test switch: whether purchases are paid (default false: every purchase answers unpaid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void LguIAPLibInit(IAPLibSetting setting) {
        clientListener = setting.getListener();
    }

    /**
     * Only the listener is taken from the arguments; the product id and the other values are
     * ignored and no dialog shows, unlike a real store, which bills the given product.
     */
    public void lguIABpopPurchaseDlg(Context context, String appId, String pid, String bpUri, String bpData,
            IAPLibSetting setting) {
        final boolean answerPaid = paid;
        final OnClientListener l = setting != null ? setting.getListener() : clientListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) {
                return;
            }
            if (answerPaid) {
                l.lguIABonItemPurchaseComplete();
            } else {
                l.lguIABonDlgPurchaseCancel();
            }
        });
    }

    public void lguIABsendItemWholeAuth() {
        answerError();
    }

    public void lguIABsendItemAuth(String pid) {
        answerError();
    }

    public void lguIABsendItemUse(String pid, String appId) {
        answerError();
    }

    public void lguIABpurchaseItemList() {
        answerError();
    }

    private void answerError() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (clientListener != null) {
                clientListener.lguIABonError(-1, 0);
            }
        });
    }
}
