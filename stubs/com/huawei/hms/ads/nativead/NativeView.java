/* Stand-in for the HMS Ads SDK's native ad view: a frame whose registered views report clicks to the ad. */
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

import java.util.ArrayList;
import java.util.List;

public class NativeView extends FrameLayout {
    private final List<View> adViews = new ArrayList<>();

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        adViews.add(view);
    }

    public void setImageView(View view) {
        adViews.add(view);
    }

    public void setCallToActionView(View view) {
        adViews.add(view);
    }

    public boolean register(AppDownloadButton button) {
        adViews.add(button);
        return true;
    }

    /**
     * This stub only routes clicks on views registered before this call to the ad, where the SDK
     * also records impressions.
     */
    public void setNativeAd(NativeAd nativeAd) {
        for (View view : adViews) {
            view.setOnClickListener(v -> nativeAd.click());
        }
    }
}
