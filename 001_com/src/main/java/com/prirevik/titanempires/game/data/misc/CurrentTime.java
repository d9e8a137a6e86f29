package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;
import org.a.a.g_2;

/**
 * Returns the current server-local time; the player is not used.
 */
class CurrentTime extends TimedCondition {

    protected CurrentTime(CompareOp gte, String key, g_2 range, g_2 levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        return ServerTime.currentLocalTime();
    }

}
