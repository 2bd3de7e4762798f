/* Stand-in for HMS games' entry point. */
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Games {
    /**
     * Every activity gets the same buoy client in this stub.
     */
    public static BuoyClient getBuoyClient(Activity activity) {
        return BuoyClient.INSTANCE;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClientImpl(null);
    }

    public static PlayersClient getPlayersClient(Activity activity, AuthHuaweiId account) {
        return new PlayersClientImpl(account);
    }
}
