/* Stand-in for the HMS Ads SDK's native ad: a placeholder creative of the type the loader was asked for, whose
   clicks and dislikes reach the listeners. */
package com.huawei.hms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;

import java.util.Arrays;
import java.util.List;

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final int creativeType;
    private final AdListener adListener;
    private DislikeAdListener dislikeAdListener;
    private boolean destroyed;

    NativeAd(int creativeType, AdListener adListener) {
        this.creativeType = creativeType;
        this.adListener = adListener;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getTitle() {
        return "Ad " + creativeType;
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * This stub gives three fixed colour images whatever was requested, where the SDK returns the
     * ad's own creative images.
     */
    public List<Image> getImages() {
        return Arrays.asList(new Image(new ColorDrawable(Color.RED)), new Image(new ColorDrawable(Color.GREEN)),
                new Image(new ColorDrawable(Color.BLUE)));
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeAdListener = listener;
    }

    public void dislikeAd(DislikeAdReason reason) {
        if (dislikeAdListener != null) dislikeAdListener.onAdDisliked();
    }

    void click() {
        adListener.onAdClicked();
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
