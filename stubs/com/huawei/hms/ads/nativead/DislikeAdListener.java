/* Stand-in for the HMS Ads SDK's native ad dislike listener. */
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
