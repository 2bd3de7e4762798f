/* Stand-in for HMS IAP's owned purchases query. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {}
}
