// Stand-in for the SK T store in-app SDK's IAPActivity: a plain Activity whose calls answer through
// the IAPLib.OnClientListener on the main looper. Billing answers unpaid (onDlgPurchaseCancel) unless a
// test calls setPaid(true), in which case it answers onItemPurchaseComplete. The stand-in keeps no
// purchase records, so the auth/use queries answer onError. No store is contacted.
package com.feelingk.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class IAPActivity extends Activity {
    private static boolean paid;

    private IAPLib.OnClientListener clientListener;

    /** Test switch: whether purchases are paid (default false: every purchase answers unpaid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void IAPLibInit(IAPLibSetting setting) {
        clientListener = setting.ClientListener;
    }

    public void popPurchaseDlg(String pid, String name) {
        final boolean answerPaid = paid;
        answer(l -> {
            if (answerPaid) {
                l.onItemPurchaseComplete();
            } else {
                l.onDlgPurchaseCancel();
            }
        });
    }

    public void sendItemAuth(String pid) {
        answer(l -> l.onError(2000, 0));
    }

    public void sendItemWholeAuth() {
        answer(l -> l.onError(2002, 0));
    }

    public void sendItemUse(String pid) {
        answer(l -> l.onError(2002, 0));
    }

    private void answer(Consumer<IAPLib.OnClientListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (clientListener != null) {
                call.accept(clientListener);
            }
        });
    }
}
