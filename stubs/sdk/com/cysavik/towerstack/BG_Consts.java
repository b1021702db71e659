// Stand-in for the Google Play in-app billing (v2) glue's BG_Consts: the purchase states and response
// codes the observer receives. Billing answers unpaid unless a test calls BG_BillingService.setPaid(true).
package com.cysavik.towerstack;

public final class BG_Consts {
    private BG_Consts() {
    }

    public enum PurchaseState {
        PURCHASED, CANCELED, REFUNDED
    }

    public enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
    }
}
