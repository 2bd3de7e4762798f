/* Stand-in for HMS games' players client. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

/**
 * Only four of the SDK client's calls are declared.
 */
public interface PlayersClient {
    Task<Player> getCurrentPlayer();

    Task<String> submitPlayerEvent(String playerId, String eventId, String eventType);

    Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId);

    void setGameTrialProcess(GameTrialProcess process);
}
