/*
 * Wraps the IapClient calls that myHuaweiSdk makes: the environment check, a priced purchase
 * intent built from a ProductItem, the owned-purchases query and the consuming of a purchase
 * token. Each request is a task whose success and failure listeners forward to the given callback.
 * consumeOwnedPurchase takes no callback and only logs its outcome. startResolutionForResult
 * launches the screen that a failed Status carries, and that screen's answer comes back through
 * the activity's onActivityResult under the request code given.
 */
package com.ralroNex.shenlan.common;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;
import com.ralroNex.shenlan.callback.IsEnvReadyCallback;
import com.ralroNex.shenlan.callback.PurchaseIntentResultCallback;
import com.ralroNex.shenlan.callback.QueryPurchasesCallback;

/**
 * The IAP requests that myHuaweiSdk makes. Each hands the task's success or failure to its callback.
 */
public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";
    /**
     * Price type of a consumable product.
     */
    static final int PRICE_TYPE_CONSUMABLE = 0;

    public static void isEnvReady(IapClient client, final IsEnvReadyCallback callback) {
        client.isEnvReady()
                .addOnSuccessListener(result -> callback.onSuccess())
                .addOnFailureListener(callback::onFail);
    }

    public static void createPurchaseIntentWithPrice(IapClient client, ProductItem item, final PurchaseIntentResultCallback callback) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        // Every order built here is sent as a consumable, with price type 0.
        req.setPriceType(PRICE_TYPE_CONSUMABLE);
        // The order's outTradeNo is sent as the product id. Amount, currency and country are sent
        // as the strings stored in the item, without any check.
        req.setProductId(item.getOutTradeNo());
        req.setProductName(item.getProductName());
        req.setAmount(item.getPrice());
        req.setCurrency(item.getCurrency());
        req.setCountry(item.getCountry());
        // This payload travels with the order, and it is the value that onPaySuccess later hands
        // to the game.
        req.setDeveloperPayload(item.getDeveloperPayload());
        client.createPurchaseIntentWithPrice(req)
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(callback::onFail);
    }

    public static void startResolutionForResult(Activity activity, Status status, int requestCode) {
        try {
            // If the launch fails it is only logged, so no screen opens and no activity result
            // arrives for this request code.
            status.startResolutionForResult(activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "startResolutionForResult, " + e.getMessage());
        }
    }

    public static void obtainOwnedPurchases(IapClient client, int priceType, final QueryPurchasesCallback callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(priceType);
        client.obtainOwnedPurchases(req)
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(callback::onFail);
    }

    /**
     * Success and failure are only logged, so the caller never learns whether the token was
     * consumed.
     */
    public static void consumeOwnedPurchase(IapClient client, String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        client.consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> Log.i(TAG, "consumeOwnedPurchase success"))
                .addOnFailureListener(e -> Log.e(TAG, "consumeOwnedPurchase fail, " + e.getMessage()));
    }
}
