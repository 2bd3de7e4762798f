/* Stand-in for HMS IAP: no billing service here, so it answers unpaid. The purchase intent carries the payment data
   made from the request and no signature (no key is held here); the pay and login screens are plain intents.
   Only a test's own call sets nextError (the next call's failure code) or puts purchases into owned. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Iap {
    public static int nextError;
    /** Owned purchases: purchase data to its signature. */
    public static final Map<String, String> owned = new LinkedHashMap<>();
    public static String lastPaymentData;

    /**
     * The client keeps no state of its own, and any activity gets the same behaviour: the
     * nextError and owned fields are shared by every client this returns.
     */
    public static IapClient getIapClient(final Activity activity) {
        return new IapClient() {
            private <T> Task<T> answer(T result) {
                int error = nextError;
                nextError = 0;
                if (error == 0) return Task.done(result);
                Intent login = error == OrderStatusCode.ORDER_HWID_NOT_LOGIN ? new Intent("com.huawei.hms.iap.LOGIN") : null;
                return Task.failed(new IapApiException(new Status(error, activity, login)));
            }

            public Task<IsEnvReadyResult> isEnvReady() {
                return answer(new IsEnvReadyResult());
            }

            public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq request) {
                lastPaymentData = request.toString();
                Status pay = new Status(OrderStatusCode.ORDER_STATE_SUCCESS, activity, new Intent("com.huawei.hms.iap.PAY"));
                // The payment data is the request's own JSON and its signature is null in this
                // stub, where the SDK returns data signed by the IAP server.
                return answer(new PurchaseIntentResult(pay, lastPaymentData, null));
            }

            public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq request) {
                return answer(new OwnedPurchasesResult(new ArrayList<>(owned.keySet()), new ArrayList<>(owned.values())));
            }

            public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq request) {
                owned.keySet().removeIf(data -> request.getPurchaseToken().equals(tokenOf(data)));
                return answer(new ConsumeOwnedPurchaseResult());
            }

            public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
                return new PurchaseResultInfo(IapClientHelper.parseRespCodeFromIntent(data),
                        data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
            }
        };
    }

    private static String tokenOf(String purchaseData) {
        try {
            return new InAppPurchaseData(purchaseData).getPurchaseToken();
        } catch (JSONException e) {
            return "";
        }
    }
}
