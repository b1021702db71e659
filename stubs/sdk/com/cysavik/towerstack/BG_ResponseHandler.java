// Stand-in for the Google Play in-app billing (v2) glue's BG_ResponseHandler: holds the registered
// observer and hands BG_BillingService's answers to it on the main (UI) looper. Billing answers unpaid
// unless a test calls BG_BillingService.setPaid(true).
package com.cysavik.towerstack;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class BG_ResponseHandler {
    private static BG_PurchaseObserver observer;

    private BG_ResponseHandler() {
    }

    public static synchronized void register(BG_PurchaseObserver o) {
        observer = o;
    }

    public static synchronized void unregister(BG_PurchaseObserver o) {
        if (observer == o) {
            observer = null;
        }
    }

    /** Runs the call on the UI thread with the observer registered then (dropped when none is). */
    static void answer(Consumer<BG_PurchaseObserver> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BG_PurchaseObserver o;
            synchronized (BG_ResponseHandler.class) {
                o = observer;
            }
            if (o != null) {
                call.accept(o);
            }
        });
    }
}
