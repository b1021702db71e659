// Stand-in for the KT olleh in-app SDK's KTInAppActivity: a plain Activity whose purchase(...) answers
// on the main looper. Billing answers unpaid (OnError) unless a test calls setPaid(true), in which case
// it answers OnResultPurchase with a transaction id. No store is contacted.
package com.kt.olleh.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KTInAppActivity extends Activity {
    private static boolean paid;
    private static int transactions;

    private OnInAppListener inAppListener;

    /** Test switch: whether purchases are paid (default false: every purchase answers unpaid). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void init(OnInAppListener l) {
        inAppListener = l;
    }

    public void purchase(String appId, String diId) {
        final boolean answerPaid = paid;
        new Handler(Looper.getMainLooper()).post(() -> {
            OnInAppListener l = inAppListener;
            if (l == null) {
                return;
            }
            if (answerPaid) {
                // Ids run TR1, TR2 and on across all instances in a run, since the counter is
                // static; a store issues its own transaction ids.
                l.OnResultPurchase("TR" + (++transactions));
            } else {
                l.OnError("CANCEL", "Purchase cancelled: " + diId);
            }
        });
    }
}
