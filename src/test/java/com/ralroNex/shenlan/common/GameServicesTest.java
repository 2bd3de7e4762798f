/*
 * Checks myHuaweiSdk's game-service flow from activity start: init with its update dialog and its
 * failures, silent sign-in and the sign-in screen's answers, session begin and end events,
 * anti-addiction limits, and the floating buoy. Each test resets Harness and sets its switches
 * before starting the activity, because onCreate runs init and sign-in at once. Delayed steps are
 * driven by advancing the main looper, so delays are checked to the second.
 */
package com.ralroNex.shenlan.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.ralroNex.shenlan.AppActivity;
import com.ralroNex.shenlan.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * The request code under which the sign-in screen is expected to open and to be answered.
     */
    private static final int SIGN_IN_INTENT = 3000;

    @Before
    public void start() throws Exception {
        Harness.reset();
    }

    private static void waitSeconds(int seconds) {
        // Runs everything that falls due on the paused main looper within the given seconds. 0
        // runs only what is already due, such as a posted dismiss listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown in this test.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static Intent signInAnswer(String json) {
        // Builds the answer of the sign-in screen, with the result JSON under the extra
        // HUAWEIID_SIGNIN_RESULT.
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
    }

    @Test
    public void initShowsBuoyAndOpensTheUpdateDialogForAnUpdate() {
        // With update info set, start is expected to show the buoy and open the dialog titled
        // Update available.
        AppUpdateClient.update = new ApkUpgradeInfo();
        Harness.start();
        assertTrue(BuoyClient.INSTANCE.isShown());
        assertEquals("Update available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void initFailuresAndAntiAddictionExit() throws Exception {
        // With init error 7401, start finishes the activity at once. With 907135003, the activity
        // stays open and the buoy shows, until the registered anti-addiction onExit finishes it.
        JosApps.initError = 7401;
        assertTrue(Harness.start().isFinishing());

        // Reset between the two starts, so the second activity gets new singletons and default
        // switches except the one set next.
        Harness.reset();
        JosApps.initError = 907135003;
        AppActivity retried = Harness.start();
        assertTrue(BuoyClient.INSTANCE.isShown());
        assertFalse(retried.isFinishing());
        JosApps.antiAddiction.onExit();
        assertTrue(retried.isFinishing());
    }

    @Test
    public void signInFetchesPlayerBeginsAndClosesLoginPageAfterFiveSeconds() {
        Harness.start();
        assertTrue(PlayersClientImpl.events.get(0).startsWith("GAMEBEGIN "));
        // The login page closes at the fifth second: nothing has been sent after 4 seconds, and
        // cc.destroyLoginPage(); is sent one second later.
        waitSeconds(4);
        assertTrue(Harness.scripts().isEmpty());
        waitSeconds(1);
        assertEquals("cc.destroyLoginPage();", Harness.scripts().get(0));
    }

    @Test
    public void failedSilentSignInOpensSignInScreen() {
        HuaweiIdAuthService.signInError = 2002;
        AppActivity activity = Harness.start();
        // A failed silent sign-in opens the sign-in screen for a result under SIGN_IN_INTENT and
        // begins no session.
        assertEquals(SIGN_IN_INTENT, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(PlayersClientImpl.events.isEmpty());
    }

    @Test
    public void signInScreenAnswers() {
        HuaweiIdAuthService.signInError = 2002;
        Harness.start();
        myHuaweiSdk sdk = myHuaweiSdk.getInstance();
        // An answer with status 2012 sends cc.DengLu(); after eight seconds: nothing after 7, and
        // the script after 8. A repeated 2012 answer is expected to add a second script without
        // any wait.
        sdk.setResult(SIGN_IN_INTENT, 0, signInAnswer("{\"statusCode\":2012}"));
        waitSeconds(7);
        assertTrue(Harness.scripts().isEmpty());
        waitSeconds(1);
        assertEquals("[cc.DengLu();]", Harness.scripts().toString());
        sdk.setResult(SIGN_IN_INTENT, 0, signInAnswer("{\"statusCode\":2012}"));
        assertEquals(2, Harness.scripts().size());

        // A status 0 answer carrying a name and an openId counts as signed in and begins the
        // session.
        sdk.setResult(SIGN_IN_INTENT, 0, signInAnswer("{\"statusCode\":0,\"displayName\":\"A\",\"openId\":\"a1\"}"));
        assertTrue(PlayersClientImpl.events.get(0).startsWith("GAMEBEGIN "));
    }

    @Test
    public void gameEndReportsTheSessionOfGameBegin() {
        HuaweiIdAuthService.signInError = 2002;
        Harness.start();
        myHuaweiSdk sdk = myHuaweiSdk.getInstance();
        // gameEnd before any session has begun reports nothing.
        sdk.gameEnd();
        assertTrue(PlayersClientImpl.events.isEmpty());

        sdk.huaweisignIn();
        sdk.gameEnd();
        List<String> events = PlayersClientImpl.events;
        // The third space-separated field of the GAMEBEGIN event is the session id, and GAMEEND
        // must carry the same one. For example, "GAMEBEGIN a b" expects "GAMEEND b".
        assertEquals("GAMEEND " + events.get(0).split(" ")[2], events.get(1));
    }

    @Test
    public void underagePlayerAtTheAllowanceIsStopped() {
        PlayersClientImpl.adult = false;
        // 89 minutes pass without a dialog. 90 shows it, because checkCurrent returns early only
        // while minutes are below the 90-minute allowance.
        PlayersClientImpl.minutesToday = MyAntiAddiction.DAILY_ALLOWANCE_MINUTES - 1;
        AppActivity activity = Harness.start();
        assertNull(dialogMessage());

        PlayersClientImpl.minutesToday = MyAntiAddiction.DAILY_ALLOWANCE_MINUTES;
        myHuaweiSdk.getInstance().huaweisignIn();
        assertEquals("Today's play time is used up.", dialogMessage());
        assertFalse(activity.isFinishing());
        // The activity finishes only after the dialog is dismissed, once the looper runs the
        // dismiss listener.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        waitSeconds(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unverifiedPlayerGetsTrialTips() {
        // An unverified player is expected to get the trial tips dialog at start.
        PlayersClientImpl.realName = false;
        Harness.start();
        assertEquals("This account is not real-name verified, so play is a limited trial.", dialogMessage());
    }

    @Test
    public void buoyShowsAndHides() {
        AppActivity activity = Harness.start();
        // Hides and then shows the buoy through the same activity, checked on the single buoy
        // instance.
        myHuaweiSdk.getInstance().hideFloatWindowNewWay(activity);
        assertFalse(BuoyClient.INSTANCE.isShown());
        myHuaweiSdk.getInstance().showFloatWindowNewWay(activity);
        assertTrue(BuoyClient.INSTANCE.isShown());
    }
}
