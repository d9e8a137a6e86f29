/*
 * Manages a player's builder slots: the diamond price of buying another one, counting free slots,
 * claiming the first free slot for a building job or a fortify timer, and finding, updating or
 * resetting a slot by its (elmId, cityId) pair. assignBuildingJob and startFortifying write that
 * pair, and findBuilder, setBuilderFinishTime, setBuilderState, releaseBuilder and
 * getFortifyRemaining match on it later. Fortify slots always carry city id 0. checkFortifyStatus
 * is meant to be called on each update and posts a single STATUS event when a fortify timer ran
 * out during the last interval. findBuilding resolves a slot to its building through the world
 * held by the running application.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventKind;
import com.prirevik.titanempires.game.events.TypedEntityEvent;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.ResourceSource;
import com.prirevik.titanempires.messages.BuilderStatus;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

import java.util.Iterator;

/**
 * Builder slot helpers. A builder slot counts as busy while its timer end time is later than the given
 * local time. Every loop over player.getBuilders() hands its iterator back to IteratorPool in a
 * finally block, so the iterator is released even on an early return or break.
 */
public class BuilderUtils {

    /**
     * Indexed by the player's current builder count to give the diamond price of the next builder.
     * There are five entries, so a player who already has five or more builders gets no price.
     */
    private static final int[] BUILDER_COSTS = new int[] { 0, 250, 500, 1000, 2000 };

    /**
     * Returns null when the builder is null or no tile matches its city id.
     */
    public static CityBuilding findBuilding(Builder builder) {
        CityBuilding structure = null;
        if (builder != null) {
            // The builder's city id is the city key and its element id the unit id.
            BattleState city = ((GameApplication) Gdx.app.getApplicationListener()).getWorld().getTileById(builder.getCityId());
            if (city != null) {
                structure = (CityBuilding) city.getUnitById(builder.getElmId());
            }
        }
        return structure;
    }

    /**
     * For example, a count of 0 gives 0, a count of 4 gives 2000, and a count of 5 gives -1, which
     * callers read as the cap having been reached.
     */
    public static int getNextBuilderCost(Player player) {
        int count = player.getBuilderCount();
        if (count >= BUILDER_COSTS.length) {
            return -1;
        } else {
            return BUILDER_COSTS[count];
        }
    }

    public static void addBuilder(Player player) throws ClientErrorException {

        int cost = getNextBuilderCost(player);
        if (cost == -1) {
            throw new ClientErrorException(ServerError.MAX_BUILDERS);
        }

        // The charge is made before the slot is added, so the purchase label uses count + 1. For
        // example, a player with two builders is charged 500 under "builder", "3".
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, cost, new String[] { "builder", Integer.toString(player.getBuilderCount() + 1) });

        // Only the client creates the idle slot here. On other platforms this method charges
        // diamonds but does not add a builder.
        if (Platform.isClient()) {
            Builder newBuilder = new Builder();
            newBuilder.setPhase(BuilderStatus.IDLE);
            player.addBuilder(newBuilder);
        }
    }

    /**
     * The total comes from getBuilderCount, not from the size of the iterated collection. For
     * example, with 3 builders, end times 100, 500 and 0, and a localTime of 200, only one slot is
     * busy, so 2 are returned.
     */
    public static int countFreeBuilders(Player player, long localTime) {
        final int startBuilders = player.getBuilderCount();
        int usedBuilders = 0;

        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                if (r.getTimerEndTime() > localTime) {
                    ++usedBuilders;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        return startBuilders - usedBuilders;
    }

    /**
     * Claims only the first slot whose timer ended at or before localTime. When every slot is
     * busy, nothing changes and the caller is not told.
     */
    public static void assignBuildingJob(Player player, ArmyUnit newBuilding, long localTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                if (r.getTimerEndTime() <= localTime) {
                    r.setCityId(newBuilding.getBattleState().getId());
                    r.setElmId(newBuilding.getId());
                    r.setTimerTotalTime(newBuilding.getTimerTotalTime());
                    // A build end time still in the future means new construction, so the slot
                    // runs until that time. Otherwise the slot tracks the upgrade end time. For
                    // example, at localTime 1000 a build end of 5000 gives BUILDING until 5000,
                    // while a build end of 0 gives UPGRADING with getUpgradeTime().
                    long mana = newBuilding.getBuildEndTime();
                    if (mana > localTime) {
                        r.setPhase(BuilderStatus.BUILDING);
                        r.setTimerEndTime(mana);
                    } else {
                        r.setPhase(BuilderStatus.UPGRADING);
                        r.setTimerEndTime(newBuilding.getUpgradeTime());
                    }

                    // Stops so that one job never takes more than one slot.
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    /**
     * Returns the claimed slot, or null when no slot is free at localTime.
     */
    public static ResourceSource startFortifying(Player player, long builderId, long localTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                if (r.getTimerEndTime() <= localTime) {
                    r.setPhase(BuilderStatus.FORTIFYING);
                    // A city id of 0 is what lets getFortifyRemaining find this slot, since it
                    // searches by (elmId, 0).
                    r.setCityId(0L);
                    r.setElmId(builderId);
                    r.setTimerTotalTime(FortifyLogic.FIVE_MINUTES);
                    // The end time is stored as an absolute time, five minutes after localTime,
                    // while the timer total time holds only the length.
                    r.setTimerEndTime(FortifyLogic.FIVE_MINUTES + localTime);
                    return r;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        return null;
    }

    /**
     * The slot is matched with city id 0. The result is never negative and is 0 when no slot
     * matches.
     */
    public static long getFortifyRemaining(Player player, long builderId, long localTime) {
        ResourceSource builderStatus = findBuilder(player, builderId, 0L);
        if (builderStatus != null) {
            // For example, an end time of 900 at localTime 1000 gives max(0, -100) = 0.
            return Math.max(0L, builderStatus.getTimerEndTime() - localTime);
        } else {
            return 0L;
        }
    }

    /**
     * Changes only the first slot matching the pair, and does nothing when none matches.
     */
    public static void setBuilderFinishTime(Player player, long elmId, long cityId, long newEndTime) {
        ResourceSource builderStatus = findBuilder(player, elmId, cityId);
        if (builderStatus != null) {
            builderStatus.setTimerEndTime(newEndTime);
        }
    }

    /**
     * Like setBuilderFinishTime, this affects the first match only, and an unknown pair is
     * ignored.
     */
    public static void setBuilderState(Player player, long elmId, long cityId, BuilderStatus newState) {
        ResourceSource builderStatus = findBuilder(player, elmId, cityId);
        if (builderStatus != null) {
            builderStatus.setPhase(newState);
        }
    }

    private static ResourceSource findBuilder(Player player, long elmId, long cityId) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource s = iterator.next();
                // A slot is identified by its (elmId, cityId) pair. The first match wins.
                if (s.getElmId() == elmId && s.getCityId() == cityId) {
                    return s;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        return null;
    }

    /**
     * Clears the first matching slot. Its end time becomes 0, so countFreeBuilders and the
     * claiming methods treat it as free for any non-negative localTime.
     */
    public static void releaseBuilder(Player player, long elmId, long cityId) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource s = iterator.next();
                if (s.getElmId() == elmId && s.getCityId() == cityId) {
                    s.setCityId(0L);
                    s.setElmId(0L);
                    s.setPhase(BuilderStatus.IDLE);
                    s.setTimerEndTime(0L);
                    s.setTimerTotalTime(0L);
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    public static void checkFortifyStatus(Player player, float updateSeconds) {
        long localTime = ServerTime.toServerTime(System.currentTimeMillis());
        // updateSeconds is converted to milliseconds and truncated to a long before it is
        // subtracted from the local time.
        long then = localTime - (long) (updateSeconds * 1000f);

        boolean finisihed = false;
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                // The window is [then, localTime). For example, with updateSeconds 0.5 and
                // localTime 10000, then is 9500: a FORTIFYING slot ending at 9700 counts, but one
                // ending at 10000 does not, and is picked up by a later call whose window covers
                // it.
                if (r.getTimerEndTime() >= then && r.getTimerEndTime() < localTime && r.getPhase() == BuilderStatus.FORTIFYING) {
                    finisihed = true;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // At most one event is posted, however many fortify timers finished in the window.
        if (finisihed) {
            EventBus.post(new TypedEntityEvent(null, EventKind.STATUS));
        }
    }

}
