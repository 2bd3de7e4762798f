/*
 * Starts the activity once with every switch at its default and checks the whole startup. The
 * content view should hold two children with the second hidden, the buoy should be shown, there
 * should be one GAMEBEGIN event, and showing a reward ad should send its result to the game.
 */
package com.ralroNex.shenlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.ralroNex.shenlan.adsManager.adsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startSetsUpAdsAndGameServices() throws Exception {
        // Sends Robolectric's log output to stdout, so startup messages appear in the test output.
        ShadowLog.stream = System.out;
        Harness.reset();
        AppActivity activity = Harness.start();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        assertTrue(BuoyClient.INSTANCE.isShown());
        assertEquals(1, PlayersClientImpl.events.size());
        assertTrue(PlayersClientImpl.events.get(0).startsWith("GAMEBEGIN "));
        adsManager.getInstance().rewardAdShow();
        // The ad loaded during startup is expected to show at once and report result 1 as the
        // first script.
        assertEquals("cc.onAdResult(1);", Harness.scripts().get(0));
    }
}
