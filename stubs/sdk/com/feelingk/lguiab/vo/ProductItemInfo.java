// Stand-in for the LG U+ in-app SDK's vo.ProductItemInfo: one product in a query answer (values as given).
package com.feelingk.lguiab.vo;

public class ProductItemInfo {
    private final String pid;
    private final String productName;
    private final String endDate;

    public ProductItemInfo(String pid, String productName, String endDate) {
        this.pid = pid;
        this.productName = productName;
        this.endDate = endDate;
    }

    public String getPid() {
        return pid;
    }

    public String getProductName() {
        return productName;
    }

    /** yyyyMMdd. */
    public String getEndDate() {
        return endDate;
    }
}
