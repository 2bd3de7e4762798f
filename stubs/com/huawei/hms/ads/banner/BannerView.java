/* Stand-in for the HMS Ads SDK's banner view: a load fills at once, shown as a plain placeholder. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {}

    public void setBannerAdSize(BannerAdSize size) {}

    public void setBannerRefresh(long seconds) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fills the slot with a placeholder and calls onAdLoaded before returning, unlike
     * the SDK, which loads asynchronously.
     */
    public void loadAd(AdParam adParam) {
        TextView ad = new TextView(getContext());
        ad.setText("Ad");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listener.onAdLoaded();
    }

    public void destroy() {
        removeAllViews();
    }
}
