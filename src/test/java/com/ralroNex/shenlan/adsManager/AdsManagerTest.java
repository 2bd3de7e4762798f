/*
 * Drives adsManager against the activity that Harness starts. That activity's content view holds
 * the native-ad holder first and the banner holder second. The tests cover banner show and hide,
 * an interstitial starting only after a successful load, reward results and reloading, the layout
 * each native creative type gets, each way a native ad is removed, and which native failure falls
 * back to an interstitial. Failures are forced by setting a nextError switch before the call.
 */
package com.ralroNex.shenlan.adsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.igame.xmhl.hwltmnq.huawei.R;
import com.ralroNex.shenlan.AppActivity;
import com.ralroNex.shenlan.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private AppActivity activity;
    private adsManager ads;
    private ViewGroup nativeHolder;
    private ViewGroup bannerHolder;

    @Before
    public void start() throws Exception {
        Harness.reset();
        activity = Harness.start();
        ads = adsManager.getInstance();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 holds native ads and child 1 holds the banner. AppActivityTest checks the same
        // order, with the second child hidden at start.
        nativeHolder = (ViewGroup) content.getChildAt(0);
        bannerHolder = (ViewGroup) content.getChildAt(1);
    }

    private String startedAd() {
        // Each started interstitial shows up as a started activity, and reading it removes it from
        // the queue. A null result means nothing was started since the last read.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getAction();
    }

    @Test
    public void bannerShowsLoadedAndClearsNativeThenHides() {
        // A native ad is loaded first so the test can check that showing the banner clears the
        // native holder.
        ads.loadNativeNoImg();
        ads.showBanner();
        assertEquals(View.VISIBLE, bannerHolder.getVisibility());
        // The banner holder's first child is a container that should hold exactly one banner view.
        assertEquals(1, ((ViewGroup) bannerHolder.getChildAt(0)).getChildCount());
        assertEquals(0, nativeHolder.getChildCount());
        ads.hideBanner();
        assertEquals(View.GONE, bannerHolder.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        // The first load fails with error 3 and starts nothing. The switch is not set back before
        // the second load, so the test relies on the error affecting only one load.
        InterstitialAd.nextError = 3;
        ads.loadInterstitialAd();
        assertNull(startedAd());
        ads.loadInterstitialAd();
        assertEquals("com.huawei.hms.ads.INTERSTITIAL", startedAd());
    }

    @Test
    public void rewardReachesGameAndNextAdLoadsOnClose() {
        // Two showings give two results. After the first ad closes, another must already be loaded
        // for the second call, whose result is also 1.
        ads.rewardAdShow();
        ads.rewardAdShow();
        assertEquals(2, Harness.scripts().size());
        assertEquals("cc.onAdResult(1);", Harness.scripts().get(1));
    }

    @Test
    public void rewardWithNoneLoadedToastsAndLoadsAgain() {
        // The ad loaded at startup is shown by the first call, and the reload after it fails with
        // error 3. The second call finds no ad, shows the toast and loads again. The third call
        // then sends the second result.
        RewardAd.nextError = 3;
        ads.rewardAdShow();
        ads.rewardAdShow();
        assertEquals("No Ads!Try again later!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Harness.scripts().size());
        ads.rewardAdShow();
        assertEquals(2, Harness.scripts().size());
    }

    /** Which views a layout holds: T title, 3 three images, C call-to-action, D download button, H in a row. */
    private static String layoutOf(View adView) {
        // H is tested on the first child of the ad view. The cast throws if a layout's first child
        // is not a LinearLayout.
        return (adView.findViewById(R.id.ad_title) != null ? "T" : "")
                + (adView.findViewById(R.id.ad_image3) != null ? "3" : "")
                + (adView.findViewById(R.id.ad_call_to_action) != null ? "C" : "")
                + (adView.findViewById(R.id.app_download_btn) != null ? "D" : "")
                + (((LinearLayout) ((ViewGroup) adView).getChildAt(0)).getOrientation() == LinearLayout.HORIZONTAL ? "H" : "");
    }

    @Test
    public void nativeShowsEachCreativeTypeInItsLayout() {
        // Pairs of a creative type and its expected letters. Each type below 100 matches its value
        // plus 100, except 3 and 6. Their forms plus 100 show the download button (D) instead of
        // the call-to-action (C).
        Object[][] cases = {{2, ""}, {102, ""}, {3, "TC"}, {6, "TC"}, {103, "TD"}, {106, "TD"},
                {7, "TCH"}, {107, "TCH"}, {8, "T3"}, {108, "T3"}};
        for (Object[] c : cases) {
            NativeAdLoader.nextCreativeType = (Integer) c[0];
            ads.loadNative();
            // Each load replaces the ad being shown, so the holder has exactly one child after
            // every case.
            assertEquals(1, nativeHolder.getChildCount());
            View adView = nativeHolder.getChildAt(0);
            assertEquals("type " + c[0], c[1], layoutOf(adView));
            assertEquals("Close", ((Button) adView.findViewById(R.id.closebtn1)).getText().toString());
        }
        // The last case loaded type 108, and the title shows that ad, so the holder keeps the
        // latest ad rather than the first.
        assertEquals("Ad 108", ((TextView) nativeHolder.findViewById(R.id.ad_title)).getText().toString());
    }

    @Test
    public void nativeCloseClickAndDislikeRemoveTheView() {
        ads.loadNative();
        // Each removal starts from a fresh load. The close button also destroys the ad. A click on
        // the title and a dislike each remove the view as well.
        nativeHolder.findViewById(R.id.closebtn1).performClick();
        assertEquals(0, nativeHolder.getChildCount());
        assertTrue(NativeAdLoader.lastAd.isDestroyed());

        ads.loadNative();
        nativeHolder.findViewById(R.id.ad_title).performClick();
        assertEquals(0, nativeHolder.getChildCount());

        ads.loadNative();
        NativeAdLoader.lastAd.dislikeAd(null);
        assertEquals(0, nativeHolder.getChildCount());
    }

    @Test
    public void nativeOfUnhandledTypeShowsNothing() {
        // Type 1 is not among the types handled, so the load succeeds but nothing is added.
        NativeAdLoader.nextCreativeType = 1;
        ads.loadNative();
        assertEquals(0, nativeHolder.getChildCount());
    }

    @Test
    public void failedNativeFallsBackToInterstitialButNoImgDoesNot() {
        // The error is set again before the second load so that it fails too. Only loadNative
        // falls back to an interstitial; loadNativeNoImg's failure starts nothing.
        NativeAdLoader.nextError = 3;
        ads.loadNativeNoImg();
        assertNull(startedAd());
        NativeAdLoader.nextError = 3;
        ads.loadNative();
        assertEquals("com.huawei.hms.ads.INTERSTITIAL", startedAd());
    }
}
