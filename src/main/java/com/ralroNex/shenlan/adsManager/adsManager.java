/*
 * Wraps Huawei HMS ads (banner, native, interstitial and reward) for a Cocos2d-x activity through
 * one shared instance. initSdkInApp initialises the SDK with a context, and initInActivity must
 * run before the other public methods because it stores the activity and callback, adds the native
 * and banner overlay layouts and starts the first reward load. A failed native load from
 * loadNative falls back to an interstitial, which shows itself as soon as it loads. Earned rewards
 * reach the callback as onResult(1), and the reward ad is reloaded after it closes or when a show
 * is asked for before it has loaded.
 */
package com.ralroNex.shenlan.adsManager;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.igame.xmhl.hwltmnq.huawei.R;
import com.ralroNex.shenlan.util.NativeViewFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

public class adsManager {

    // single instance
    private static adsManager instance = null;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static adsManager getInstance() {
        if (instance == null) {
            instance = new adsManager();
        }
        return instance;
    }

    /**
     * Null until initInActivity runs; every load, show and layout method dereferences it, so none
     * of them works before that call.
     */
    private Cocos2dxActivity rootContent = null;
    /**
     * Receives onResult(1) only from the reward ad's onRewarded event.
     */
    private myAdCallBack _myAdCallBack;
    /**
     * Built once, on the first loadRewardAd, then reused; each reload calls loadAd on this same
     * object.
     */
    private RewardAd rewardAd = null;

    public void initSdkInApp(Context rootContent) {
        HwAds.init(rootContent);
    }

    public void initInActivity(Cocos2dxActivity context, myAdCallBack _cb) {
        rootContent = context;
        _myAdCallBack = _cb;

        // The native layout is added to the activity content before the banner layout, and the
        // first reward ad load starts here so it can be ready before the first rewardAdShow.
        initNativeLayout();
        loadRewardAd();

        initBannerLayout();
    }

    private InterstitialAd interstitialAd = null;
    /**
     * Each call builds a new InterstitialAd and replaces the field. Nothing shows it from outside:
     * the listener calls showInterstitial as soon as loading ends, so one call means one display
     * attempt. Failures are only logged.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(rootContent);
        interstitialAd.setAdId(rootContent.getString(R.string.ad_id_inst));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.e("test","onAdFailed: "+errorCode);
            }
            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {
                // Calls when a user taps an ad.
            }
            @Override
            public void onAdLeave() {
                //  Calls when a user has left the app after tapping an ad.
            }
            @Override
            public void onAdClosed() {
                // Calls when an ad is closed.
            }
            @Override
            public void onAdImpression() {
                // Calls when an ad is displayed.
            }
        });

        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * Guards against a field that was never set or an ad that has not finished loading; in either
     * case nothing is shown.
     */
    private void showInterstitial(){
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The load listener only logs failures; whether an ad is ready is checked later through
     * isLoaded in rewardAdShow.
     */
    private void loadRewardAd() {
        if (rewardAd == null){
            rewardAd = new RewardAd(rootContent, rootContent.getString(R.string.ad_id_reward));
        }
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                Log.e("test","onRewardAdFailedToLoad: "+errorCode);
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    /**
     * Needs initInActivity first, since rewardAd is still null before it. If an ad is loaded it is
     * shown with a status listener; otherwise a toast is shown and a new load starts, so a later
     * call may succeed.
     */
    public void rewardAdShow()
    {
        if (rewardAd.isLoaded()) {
            RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {
                }
                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    Log.e("test","onRewardAdFailedToShow: "+errorCode);
                }
                @Override
                public void onRewardAdClosed() {
                    // Reloads right after the ad closes, so the next rewardAdShow finds a fresh ad
                    // instead of the one already used.
                    loadRewardAd();
                }
                @Override
                public void onRewarded(Reward reward) {
                    // The callback fires only on onRewarded, not on close, so a user who closes
                    // the ad early gets no result.
                    _myAdCallBack.onResult(1);
                }
            };
            rewardAd.show(rootContent, rewardAdStatusListener);

        } else {
            Toast.makeText(rootContent, "No Ads!Try again later!", Toast.LENGTH_SHORT).show();
            loadRewardAd();
        }
    }

    /**
     * Holds at most one native ad view, because showNativeAd clears it before adding a new one.
     */
    private LinearLayout adMiniLayout;
    /**
     * Full-width, wrap-content vertical layout centred over the activity's content; native ad
     * views are added here.
     */
    private void initNativeLayout(){
        adMiniLayout = new LinearLayout(rootContent);
        adMiniLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.CENTER;
        rootContent.addContentView(adMiniLayout,adLayoutParams);
    }

    public void loadNative(){
        // Native ads come back through the loaded listener to showNativeAd, while the AdListener
        // handles failure and clicks.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(rootContent, rootContent.getString(R.string.ad_id_native));
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e("test","onNativeAdLoaded ");
                showNativeAd(nativeAd);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("test","onAdLoaded ");
            }
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("test","onAdFailed "+errorCode);
                // Fallback: when no native ad can be loaded, an interstitial is requested, and it
                // shows itself once loaded.
                loadInterstitialAd();
            }
            @Override
            public void onAdClicked(){
                // Removes the native view from the overlay as soon as the user taps it.
                adMiniLayout.removeAllViews();
            }
        });
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        // Video creatives start muted, and several images are requested per ad.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        builder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
    }

    /**
     * Same loader setup as loadNative, except a failure is only logged, with no interstitial
     * fallback.
     */
    public void loadNativeNoImg(){
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(rootContent, rootContent.getString(R.string.ad_id_native));
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.e("test","onNativeAdLoaded ");
                showNativeAd(nativeAd);
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("test","onAdLoaded ");
            }
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("test","onAdFailed "+errorCode);
            }
            @Override
            public void onAdClicked(){
                adMiniLayout.removeAllViews();
            }
        });
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        builder.setNativeAdOptions(adConfiguration).build().loadAd(new AdParam.Builder().build());
    }

    /**
     * The most recently received native ad; it is destroyed when the next one arrives.
     */
    private NativeAd globalNativeAd;
    private void showNativeAd(NativeAd nativeAd){
        // The previous ad is destroyed before its reference is overwritten.
        if (globalNativeAd != null){
            globalNativeAd.destroy();
        }
        globalNativeAd = nativeAd;
        View adView = createNativeView(nativeAd, adMiniLayout);
        // If the creative type is not handled, createNativeView returns null; the new ad is still
        // stored, but nothing is shown and any earlier view stays in the layout.
        if (adView != null) {
            // The view built by the factory is expected to contain a Button with the id closebtn1.
            Button btn = adView.findViewById(R.id.closebtn1);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adMiniLayout.removeAllViews();
                    globalNativeAd.destroy();
                }
            });
            globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    adMiniLayout.removeAllViews();
                }
            });
            // Clearing first keeps only one ad view in the layout.
            adMiniLayout.removeAllViews();
            adMiniLayout.addView(adView);
        }
    }

    private View createNativeView(NativeAd mNativeAd, ViewGroup adLayout){
        // Obtain media information from the native ad.
        // You can create different ad layouts based on the creative type.
        int creativeType = mNativeAd.getCreativeType();
        Log.i("test", "Native ad createType is " + creativeType);
        // Pairs of creative-type codes share one layout builder. For example, type 3 or 6 gets a
        // medium view, and any code not listed, say 4, returns null.
        switch (creativeType) {
            case 2:
            case 102:
                return NativeViewFactory.createImageOnlyAdView(mNativeAd, adLayout);
            case 3:
            case 6:
                return NativeViewFactory.createMediumAdView(mNativeAd, adLayout);

            case 103:
            case 106:
                return NativeViewFactory.createAppDownloadButtonAdView(mNativeAd, adLayout);

            case 7:
            case 107:
                return NativeViewFactory.createSmallImageAdView(mNativeAd, adLayout);

            case 8:
            case 108:
                return NativeViewFactory.createThreeImagesAdView(mNativeAd, adLayout);

            default:
                return null;
        }
    }

    private LinearLayout adBannerLayout;
    private BannerView bannerView;

    /**
     * Builds a horizontal, full-width layout anchored at the bottom centre of the screen and
     * creates the banner view inside it.
     */
    private void initBannerLayout(){
        // 获取屏幕宽高及像素密度
        WindowManager wm = (WindowManager)  rootContent.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidthPixels = dm.widthPixels;
        int screenHeightPixels = dm.heightPixels;
        float density = dm.density;
        adBannerLayout = new LinearLayout(rootContent);
        adBannerLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
        rootContent.addContentView(adBannerLayout,adLayoutParams);
        // Stays hidden until showBanner makes it visible.
        adBannerLayout.setVisibility(View.GONE);
        createBanner();
    }

    /**
     * An existing banner is removed from the layout and destroyed before a new one is built, so
     * the layout never holds two BannerViews. The new banner has a fixed 320x50 size, a
     * transparent background and a 60-second auto refresh.
     */
    private void createBanner(){
        if (bannerView != null){
            adBannerLayout.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new BannerView(rootContent);
        String adId = rootContent.getString(R.string.ad_id_banner);
        bannerView.setAdId(adId);
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
        // Set background color
        bannerView.setBackgroundColor(Color.TRANSPARENT);
        // The banner view is created and added here, but no ad is requested until loadBanner runs.
        adBannerLayout.addView(bannerView);
        // banner auto onlyRefresh
        bannerView.setBannerRefresh(60);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when a banner ad is loaded successfully.
            }
            @Override
            public void onAdFailed(int errorCode) {
            }
            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClicked() {
                // Calls when a user taps an ad.
            }
            @Override
            public void onAdLeave() {
                //  Calls when a user has left the app after tapping an ad.
            }
            @Override
            public void onAdClosed() {
                // Calls when an ad is closed.
            }
        };
        bannerView.setAdListener(adListener);
    }

    /**
     * Requests an ad on the existing bannerView; createBanner must have run, which
     * initBannerLayout does.
     */
    private void loadBanner(){
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
    }

    public void completeVideo(){
    }


    // ======== normal base ad =======

    public void hideBanner(){
        // Only hides the layout; the BannerView is kept for the next showBanner.
        adBannerLayout.setVisibility(View.GONE);
    }

    /**
     * Each show triggers a fresh banner request, and the native overlay is cleared so a native ad
     * and the banner are not shown at the same time.
     */
    public void showBanner(){
        adBannerLayout.setVisibility(View.VISIBLE);
        loadBanner();
        adMiniLayout.removeAllViews();
    }

}
