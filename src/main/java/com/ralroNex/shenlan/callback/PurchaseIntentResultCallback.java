/*
 * Receives the purchase intent of a priced order, or the exception that failed it.
 */
package com.ralroNex.shenlan.callback;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

public interface PurchaseIntentResultCallback {
    void onSuccess(PurchaseIntentResult result);

    void onFail(Exception e);
}
