/* Stand-in for HMS games' players client: no game server here. The player comes from the account; its state is
   adult and real-name verified unless a test sets adult, realName or minutesToday. Submitted events are kept in
   events, as "TYPE eventId", with the new transactionId after GAMEBEGIN. */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlayersClientImpl implements PlayersClient {
    public static boolean adult = true;
    public static boolean realName = true;
    public static int minutesToday;
    public static final List<String> events = new ArrayList<>();
    private final AuthHuaweiId account;

    public PlayersClientImpl(AuthHuaweiId account) {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer() {
        return Task.done(new Player(account));
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        if (!"GAMEBEGIN".equals(eventType)) {
            events.add(eventType + " " + eventId);
            return Task.done("{}");
        }
        String transactionId = UUID.randomUUID().toString();
        events.add(eventType + " " + eventId + " " + transactionId);
        return Task.done(new JSONObject(Collections.singletonMap("transactionId", transactionId)).toString());
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
        return Task.done(new PlayerExtraInfo(account.getOpenId(), realName, adult, minutesToday));
    }

    public void setGameTrialProcess(GameTrialProcess process) {
        process.onCheckRealNameResult(realName);
    }
}
