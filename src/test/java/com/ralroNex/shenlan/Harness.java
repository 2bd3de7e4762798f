/*
 * Gives each test a fresh start. reset clears both singletons and sets every static switch of the
 * HMS classes back to the value tests start from. start then builds the activity through its
 * lifecycle. reset must run before start, because onCreate fetches both singletons through
 * getInstance and would otherwise get the objects, and their state, left over from the previous
 * test.
 */
package com.ralroNex.shenlan;

import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.ralroNex.shenlan.adsManager.adsManager;
import com.ralroNex.shenlan.common.myHuaweiSdk;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A new process for each test: singletons and stand-ins as at start; then the activity as Android starts it. */
public final class Harness {
    public static void reset() throws Exception {
        // Setting the static field instance to null makes the next getInstance build a new object.
        // getDeclaredField throws if a class has no field of that name.
        for (Class<?> singleton : new Class<?>[] {adsManager.class, myHuaweiSdk.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A test sets a nonzero code to make the next call fail. 0 is the value every test starts
        // from.
        InterstitialAd.nextError = RewardAd.nextError = NativeAdLoader.nextError = 0;
        // Creative type 3 is the default, which AdsManagerTest expects to show in the layout with
        // a title and a call-to-action.
        NativeAdLoader.nextCreativeType = 3;
        Iap.nextError = 0;
        Iap.owned.clear();
        Iap.lastPaymentData = null;
        JosApps.initError = HuaweiIdAuthService.signInError = 0;
        AppUpdateClient.update = null;
        BuoyClient.INSTANCE.hideFloatWindow();
        PlayersClientImpl.adult = PlayersClientImpl.realName = true;
        PlayersClientImpl.minutesToday = 0;
        PlayersClientImpl.events.clear();
    }

    public static AppActivity start() {
        // setup runs create, start, resume and visible, so by the time this returns onCreate has
        // already run init and sign-in.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The scripts sent to the game so far. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Scripts are read back from the log entries under the tag cocos, in the order they were
        // logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos")) scripts.add(item.msg);
        return scripts;
    }
}
