/* Stand-in for HMS games' player, made from the signed-in account. */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class Player {
    private final AuthHuaweiId account;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    public Player(AuthHuaweiId account) {
        this.account = account;
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getPlayerId() {
        return account.getOpenId();
    }

    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return signTs;
    }

    /** No key is held here, so the player carries no signature. */
    public String getPlayerSign() {
        return "";
    }
}
