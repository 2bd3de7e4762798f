package com.ralroNex.shenlan.callback;

/**
 * Tells the game that a purchase was delivered, with the developer payload given to startBuy.
 */
public interface mySdkCallback {
    void onPaySuccess(String developerPayload);
}
