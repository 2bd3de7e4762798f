/* Stand-in for the HMS Ads SDK's banner sizes. */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize();
}
