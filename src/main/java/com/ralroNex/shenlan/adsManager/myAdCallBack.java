package com.ralroNex.shenlan.adsManager;

/**
 * Tells the game the result of an ad; 1 means a rewarded ad granted its reward.
 */
public interface myAdCallBack {
    void onResult(int result);
}
