/* Stand-in for the HMS Ads SDK's native ad loader: a load fills at once with an ad of nextCreativeType, unless a
   test set nextError. The last ad it loaded is kept in lastAd. */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    public static int nextError;
    public static int nextCreativeType = 3;
    public static NativeAd lastAd;
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam adParam) {
        int error = nextError;
        nextError = 0;
        if (error != 0) {
            builder.adListener.onAdFailed(error);
            return;
        }
        lastAd = new NativeAd(nextCreativeType, builder.adListener);
        builder.loadedListener.onNativeAdLoaded(lastAd);
        builder.adListener.onAdLoaded();
    }

    public static class Builder {
        private AdListener adListener = new AdListener();
        private NativeAd.NativeAdLoadedListener loadedListener;

        public Builder(Context context, String adId) {}

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
