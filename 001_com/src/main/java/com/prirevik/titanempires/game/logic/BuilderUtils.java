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
 * Builder slot helpers. A builder slot counts as busy while its duration is later than the given
 * local time. Every loop over player.getBuilders() hands its iterator back to IteratorPool in a
 * finally block, so the iterator is released even on an early return or break.
 */
public class BuilderUtils {

    /**
     * Diamond price of the next builder, indexed by the current builder count. With 2 builders the
     * next one costs 500. With 5 or more no further builder can be bought.
     */
    private static final int[] BUILDER_COSTS = new int[] { 0, 250, 500, 1000, 2000 };

    public static CityBuilding findBuilding(Builder builder) {
        CityBuilding structure = null;
        if (builder != null) {
            // The builder's end time is passed as the city key and its start time as the unit id,
            // so these two fields have to hold those ids for the lookup to work.
            BattleState city = ((GameApplication) Gdx.app.getApplicationListener()).getWorld().getTileById(builder.getEndTime());
            if (city != null) {
                structure = (CityBuilding) city.getUnitById(builder.getStartTime());
            }
        }
        return structure;
    }

    public static int getNextBuilderCost(Player player) {
        int count = player.getBuilderCount();
        if (count >= BUILDER_COSTS.length) {
            // -1 means the maximum builder count has been reached. addBuilder checks for exactly
            // this value.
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

        // The currency is spent before the builder is added, so if spending fails no builder is
        // created. The tag is the builder's new ordinal, which is count + 1.
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, cost, new String[] { "builder", Integer.toString(player.getBuilderCount() + 1) });

        // The builder object is only created here on the client.
        if (Platform.isClient()) {
            Builder newBuilder = new Builder();
            newBuilder.setPhase(BuilderStatus.IDLE);
            player.addBuilder(newBuilder);
        }
    }

    public static int countFreeBuilders(Player player, long localTime) {
        final int startBuilders = player.getBuilderCount();
        int usedBuilders = 0;

        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                if (r.getDuration() > localTime) {
                    ++usedBuilders;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // This can go negative if more busy slots are listed than getBuilderCount reports.
        return startBuilders - usedBuilders;
    }

    public static void assignBuildingJob(Player player, ArmyUnit newBuilding, long localTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                // Only the first free slot takes the job. If no slot is free, nothing is assigned
                // and nothing is reported.
                if (r.getDuration() <= localTime) {
                    r.setStartTime(newBuilding.getBattleState().getId());
                    r.setPhaseStart(newBuilding.getId());
                    r.setDuration(newBuilding.getEnergy());
                    long mana = newBuilding.getMana();
                    // A build end time still in the future marks a new build. Otherwise the job is
                    // treated as an upgrade and ends at the upgrade time.
                    if (mana > localTime) {
                        r.setPhase(BuilderStatus.BUILDING);
                        r.setEndTime(mana);
                    } else {
                        r.setPhase(BuilderStatus.UPGRADING);
                        r.setEndTime(newBuilding.getHealth());
                    }

                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    public static ResourceSource startFortifying(Player player, long startTime, long localTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource r = iterator.next();
                if (r.getDuration() <= localTime) {
                    r.setPhase(BuilderStatus.FORTIFYING);
                    // A start time of 0 is what lets getFortifyRemaining find this slot, since it
                    // searches by (startTime, 0).
                    r.setStartTime(0L);
                    r.setPhaseStart(startTime);
                    r.setDuration(FortifyLogic.FIVE_MINUTES);
                    // The end time is stored as an absolute time, five minutes after localTime,
                    // while the duration holds only the length.
                    r.setEndTime(FortifyLogic.FIVE_MINUTES + localTime);
                    return r;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // null means every builder is busy.
        return null;
    }

    /**
     * The slot is matched with end time 0. The result is never negative and is 0 when no slot
     * matches.
     */
    public static long getFortifyRemaining(Player player, long builderStart, long localTime) {
        ResourceSource builderStatus = findBuilder(player, builderStart, 0L);
        if (builderStatus != null) {
            return Math.max(0L, builderStatus.getDuration() - localTime);
        } else {
            return 0L;
        }
    }

    public static void setBuilderFinishTime(Player player, long startTime, long endTime, long newEndTime) {
        ResourceSource builderStatus = findBuilder(player, startTime, endTime);
        if (builderStatus != null) {
            builderStatus.setEndTime(newEndTime);
        }
    }

    public static void setBuilderState(Player player, long startTime, long endTime, BuilderStatus newState) {
        ResourceSource builderStatus = findBuilder(player, startTime, endTime);
        if (builderStatus != null) {
            builderStatus.setPhase(newState);
        }
    }

    private static ResourceSource findBuilder(Player player, long startTime, long endTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource s = iterator.next();
                // A slot is identified by its (startTime, endTime) pair. The first match wins.
                if (s.getStartTime() == startTime && s.getEndTime() == endTime) {
                    return s;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        return null;
    }

    public static void releaseBuilder(Player player, long startTime, long endTime) {
        Iterator<? extends ResourceSource> iterator = player.getBuilders().iterator();
        try {
            while (iterator.hasNext()) {
                ResourceSource s = iterator.next();
                if (s.getStartTime() == startTime && s.getEndTime() == endTime) {
                    // Every field is reset so the slot counts as free again for any local time of
                    // 0 or more.
                    s.setStartTime(0L);
                    s.setPhaseStart(0L);
                    s.setPhase(BuilderStatus.IDLE);
                    s.setEndTime(0L);
                    s.setDuration(0L);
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
                // Only one STATUS event is posted, however many fortify slots passed their end
                // during this window.
                if (r.getDuration() >= then && r.getDuration() < localTime && r.getPhase() == BuilderStatus.FORTIFYING) {
                    finisihed = true;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        if (finisihed) {
            EventBus.post(new TypedEntityEvent(null, EventKind.STATUS));
        }
    }

}
