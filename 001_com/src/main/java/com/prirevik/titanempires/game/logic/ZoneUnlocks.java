/*
 * Resolves a zone from a client action and charges diamonds to unlock it. findZone returns null
 * for every action, so unlockZone throws ZONE_NOT_FOUND before any charge is made.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.error.ServerError;

public abstract class ZoneUnlocks {
    public static void unlockZone(ClientActionType zoneCommand, Player player, long clientTime, boolean isPlayingOnline) throws ClientErrorException {
        ZoneType zone = findZone(zoneCommand);
        if (zone == null) {
            throw new ClientErrorException(ServerError.ZONE_NOT_FOUND);
        }

        int cost = getZoneUnlockCost(zone);
        // A zero cost would skip the charge, but getZoneUnlockCost returns 900 for every zone; too
        // few diamonds throws inside spendCurrency.
        if (cost > 0) {
            RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, cost, "unlock zone", zoneCommand.name());
        }
    }

    /**
     * Reports every action as locked.
     */
    public static boolean isZoneUnlocked(ClientActionType zoneCommand) {
        switch (zoneCommand) {
            default:
                return false;
        }
    }

    public static final int getZoneUnlockCost(ZoneType zoneCommand) {
        switch (zoneCommand) {
            default:
                return 900;
        }
    }

    public static ZoneType findZone(ClientActionType zoneCommand) {
        // No action is mapped to a zone.
        switch (zoneCommand) {
            default:
                return null;
        }
    }
}
