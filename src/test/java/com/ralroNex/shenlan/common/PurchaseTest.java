/*
 * Checks the paid-order flow through myHuaweiSdk: the priced request of startBuy, each pay-screen
 * result code, the retry after login, the product-owned query, and a failed environment check. It
 * also tests CipherUtil and DeliveryUtils directly. The purchase data here never carries a
 * signature that verifies under the app's key, so every path that reaches delivery is refused and
 * no payment script reaches the game. refusedDeliveries counts those refusals.
 */
package com.ralroNex.shenlan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.ralroNex.shenlan.AppActivity;
import com.ralroNex.shenlan.Harness;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * One purchase with token t1, product Gems and payload p1. It is used both as the pay screen's
     * data and as the owned purchase.
     */
    private static final String PURCHASE = "{\"purchaseState\":0,\"purchaseToken\":\"t1\",\"productId\":\"Gems\",\"developerPayload\":\"p1\"}";
    private AppActivity activity;
    private myHuaweiSdk sdk;

    @Before
    public void start() throws Exception {
        Harness.reset();
    }

    private void startApp() {
        activity = Harness.start();
        // Fetched after start, so it is the instance that onCreate set up.
        sdk = myHuaweiSdk.getInstance();
    }

    /** How many purchases reached delivery; each is refused there, as no key signs them. */
    private static int refusedDeliveries() {
        int refused = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            // Counts only exact matches of the delivery refusal message under the tag test.
            if (item.msg.equals("delivery: 验证失败")) refused++;
        }
        return refused;
    }

    private static Intent payResult(int returnCode) {
        // The pay screen's answer: a return code, the purchase data, and the signature string that
        // the signature test shows doCheck refusing.
        return new Intent().putExtra("returnCode", returnCode)
                .putExtra("inAppPurchaseData", PURCHASE).putExtra("inAppDataSignature", "c2lnbg==");
    }

    @Test
    public void startBuyAsksForThePricedItemAndOpensNoPayScreenForUnsignedData() throws Exception {
        startApp();
        // startBuy is expected to send price type 0, CNY and a new 22-digit product id, with the
        // name, amount and payload as given. The intent result is not signed, so no pay screen
        // opens.
        sdk.startBuy("p1", "Gems", "6.00");
        JSONObject request = new JSONObject(Iap.lastPaymentData);
        assertEquals(0, request.getInt("priceType"));
        assertEquals("Gems", request.getString("productName"));
        assertEquals("6.00", request.getString("amount"));
        assertEquals("CNY", request.getString("currency"));
        assertEquals("p1", request.getString("developerPayload"));
        assertTrue(request.getString("productId").matches("\\d{22}"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void payScreenResultsQueryOrDeliverButUnsignedDataPaysNothing() {
        startApp();
        Iap.owned.put(PURCHASE, "c2lnbg==");
        // Cancel reaches no delivery. Failed and product-owned each query the owned purchase and
        // reach delivery once, making 2. Success delivers the returned data, making 3.
        sdk.setResult(myHuaweiSdk.REQ_CODE_BUYWITHPRICE, 0, payResult(OrderStatusCode.ORDER_STATE_CANCEL));
        assertEquals(0, refusedDeliveries());
        sdk.setResult(myHuaweiSdk.REQ_CODE_BUYWITHPRICE, 0, payResult(OrderStatusCode.ORDER_STATE_FAILED));
        sdk.setResult(myHuaweiSdk.REQ_CODE_BUYWITHPRICE, 0, payResult(OrderStatusCode.ORDER_PRODUCT_OWNED));
        assertEquals(2, refusedDeliveries());
        sdk.setResult(myHuaweiSdk.REQ_CODE_BUYWITHPRICE, 0, payResult(OrderStatusCode.ORDER_STATE_SUCCESS));
        assertEquals(3, refusedDeliveries());
        // No refused purchase calls onPaySuccess, so the game gets no script.
        assertTrue(Harness.scripts().isEmpty());
    }

    @Test
    public void signatureCheckAcceptsOnlyTheSignedContentUnderItsKey() throws Exception {
        // A key pair is made here to sign PURCHASE. doCheck must accept only that content with
        // that signature under that key. It must refuse changed content, another signature, or the
        // app's own key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256WithRSA");
        signer.initSign(keys.getPrivate());
        signer.update(PURCHASE.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 text on one line. doCheck decodes with DEFAULT, which also
        // reads it.
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(CipherUtil.doCheck(PURCHASE, sign, key));
        assertFalse(CipherUtil.doCheck(PURCHASE.replace("t1", "t2"), sign, key));
        assertFalse(CipherUtil.doCheck(PURCHASE, "c2lnbg==", key));
        assertFalse(CipherUtil.doCheck(PURCHASE, sign, CipherUtil.getPublicKey()));
    }

    @Test
    public void aPurchaseTokenIsDeliveredOnce() {
        startApp();
        // The second check reads the flag that deliverProduct committed to the same preferences
        // file.
        assertFalse(DeliveryUtils.isDelivered(activity, "t1"));
        assertTrue(DeliveryUtils.deliverProduct(activity, "Gems", "t1"));
        assertTrue(DeliveryUtils.isDelivered(activity, "t1"));
    }

    @Test
    public void notSignedInOpensLoginAndItsSuccessBuysTheItemAgain() throws Exception {
        startApp();
        // The not-logged-in error makes ExceptionHandle open the login screen under
        // REQ_CODE_LOGIN. A return code 0 from that screen is expected to send the same order
        // again, with the same product id.
        Iap.nextError = OrderStatusCode.ORDER_HWID_NOT_LOGIN;
        sdk.startBuy("p1", "Gems", "6.00");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(myHuaweiSdk.REQ_CODE_LOGIN, login.requestCode);
        String orderId = new JSONObject(Iap.lastPaymentData).getString("productId");
        // Cleared so the check below sees only the retried request.
        Iap.lastPaymentData = null;
        sdk.setResult(myHuaweiSdk.REQ_CODE_LOGIN, 0, new Intent().putExtra("returnCode", 0));
        assertEquals(orderId, new JSONObject(Iap.lastPaymentData).getString("productId"));
    }

    @Test
    public void productOwnedQueriesOwnedPurchases() {
        startApp();
        Iap.owned.put(PURCHASE, "c2lnbg==");
        // A product-owned failure makes startBuy query owned purchases, and the one owned purchase
        // reaches delivery once.
        Iap.nextError = OrderStatusCode.ORDER_PRODUCT_OWNED;
        sdk.startBuy("p1", "Gems", "6.00");
        assertEquals(1, refusedDeliveries());
    }

    @Test
    public void failedEnvironmentCheckIsRunAgainInsteadOfBuying() {
        // Set before start, so the environment check during startup fails. The first startBuy then
        // runs the check again instead of ordering, and only the second startBuy sends an order.
        Iap.nextError = 60003;
        startApp();
        sdk.startBuy("p1", "Gems", "6.00");
        assertNull(Iap.lastPaymentData);
        sdk.startBuy("p1", "Gems", "6.00");
        assertNotNull(Iap.lastPaymentData);
    }
}
