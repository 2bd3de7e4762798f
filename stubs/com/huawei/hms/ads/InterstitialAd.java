/* Stand-in for the HMS Ads SDK's interstitial ad: no ad network here; a load fills at once unless a test set
   nextError, and show opens the ad's screen. */
package com.huawei.hms.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd {
    public static int nextError;
    private final Context context;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        int error = nextError;
        nextError = 0;
        loaded = error == 0;
        if (loaded) listener.onAdLoaded();
        else listener.onAdFailed(error);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        context.startActivity(new Intent("com.huawei.hms.ads.INTERSTITIAL"));
        listener.onAdOpened();
        listener.onAdImpression();
    }
}
