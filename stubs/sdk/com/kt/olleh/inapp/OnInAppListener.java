// Stand-in for the KT olleh in-app SDK's OnInAppListener: the store's answers to the activity.
// Billing answers unpaid (OnError) unless a test calls KTInAppActivity.setPaid(true).
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
    void OnResultPurchase(String tr_id);

    void OnResultAPI(String api, Response data);

    void OnError(String errorCode, String msg);

    void OnResultOLDAPI(String code, String message);

    void OnResultFileURL(String code, String url);
}
