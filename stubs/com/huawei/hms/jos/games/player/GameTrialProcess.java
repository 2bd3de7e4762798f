/* Stand-in for HMS games' trial process callback. */
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onCheckRealNameResult(boolean isRealName);

    void onTrialTimeout();
}
