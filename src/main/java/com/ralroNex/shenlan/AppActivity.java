/*
 * Sets up the ad manager and the HMS SDK singleton when the activity is created, then starts init
 * and sign-in. The activity is passed to both singletons as the callback they report to. Activity
 * results are forwarded to the SDK's setResult. Ad results and delivered payments reach the game
 * as script calls through sendToCocos.
 */
package com.ralroNex.shenlan;

import android.content.Intent;
import android.os.Bundle;

import com.ralroNex.shenlan.adsManager.adsManager;
import com.ralroNex.shenlan.adsManager.myAdCallBack;
import com.ralroNex.shenlan.callback.mySdkCallback;
import com.ralroNex.shenlan.common.myHuaweiSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: sets up the ads and the HMS game services, and tells the game their results.
 */
public class AppActivity extends Cocos2dxActivity implements myAdCallBack, mySdkCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsManager.getInstance().initSdkInApp(getApplicationContext());
        adsManager.getInstance().initInActivity(this, this);
        myHuaweiSdk sdk = myHuaweiSdk.getInstance();
        sdk.setRootActivity(this, this);
        sdk.setCallBack(this);
        sdk.huaweiinit();
        sdk.huaweisignIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        myHuaweiSdk.getInstance().setResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(int result) {
        myHuaweiSdk.getInstance().sendToCocos("cc.onAdResult(" + result + ");");
    }

    @Override
    public void onPaySuccess(String developerPayload) {
        // JSONObject.quote turns the payload into a quoted, escaped string literal. Payload p1
        // becomes cc.onPaySuccess("p1"); and a quote inside a payload cannot break the script.
        myHuaweiSdk.getInstance().sendToCocos("cc.onPaySuccess(" + JSONObject.quote(developerPayload) + ");");
    }
}
