package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.network.messages.EventType;
import com.prirevik.titanempires.network.messages.TerrainType;
import com.prirevik.titanempires.error.ServerError;

/**
 * Zone unlock helpers. Every lookup falls to its default branch.
 */
public abstract class ZoneUnlocks {
    /**
     * findZone always returns null, so this method always throws ZONE_NOT_FOUND and charges
     * nothing.
     */
    public static void unlockZone(ClientActionType zoneCommand, Player player, long clientTime, boolean isPlayingOnline) throws ClientErrorException {
        TerrainType zone = findZone(zoneCommand);
        if (zone == null) {
            throw new ClientErrorException(ServerError.ZONE_NOT_FOUND);
        }

        int cost = getZoneUnlockCost(zone);
        if (cost > 0) {
            RewardGranter.spendCurrency(player, EventType.DIAMONDS, cost, "unlock zone", zoneCommand.name());
        }
    }

    public static boolean isZoneUnlocked(ClientActionType zoneCommand) {
        switch (zoneCommand) {
            default:
                return false;
        }
    }

    /**
     * Every zone costs 900 diamonds.
     */
    public static final int getZoneUnlockCost(TerrainType zoneCommand) {
        switch (zoneCommand) {
            default:
                return 900;
        }
    }

    public static TerrainType findZone(ClientActionType zoneCommand) {
        // No action is mapped to a zone.
        switch (zoneCommand) {
            default:
                return null;
        }
    }
}
