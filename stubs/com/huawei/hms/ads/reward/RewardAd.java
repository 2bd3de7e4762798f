/* Stand-in for the HMS Ads SDK's reward ad: a load fills at once unless a test set nextError; show opens the
   ad, grants the reward and closes it. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    public static int nextError;
    private boolean loaded;

    public RewardAd(Context context, String adId) {}

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        int error = nextError;
        nextError = 0;
        loaded = error == 0;
        Log.i("HwAds", loaded ? "reward ad loaded" : "reward ad failed to load: " + error);
        if (loaded) listener.onRewardedLoaded();
        else listener.onRewardAdFailedToLoad(error);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        activity.startActivity(new Intent("com.huawei.hms.ads.REWARD"));
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }
}
