/* Stand-in for HMS IAP's client interface. */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

/**
 * This stub declares only five calls, where the SDK's client has more, such as obtainProductInfo.
 */
public interface IapClient {
    Task<IsEnvReadyResult> isEnvReady();

    Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq request);

    Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq request);

    Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq request);

    PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data);
}
