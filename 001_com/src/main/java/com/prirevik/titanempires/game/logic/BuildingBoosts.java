package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.data.building.BarracksStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.error.ServerError;

import java.util.concurrent.TimeUnit;

/**
 * Logic for boosting different building types.
 */
public abstract class BuildingBoosts {

    /**
     * 3,600,000 ms, which is one hour.
     */
    private static final long BOOST_DURATION_MS = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS);

    /**
     * @param unit the unit
     * @param localTime local time
     * @param omitTrainTime if true, the boost is allowed regardless of the unit's current boost end time
     * @return true if the boost is enabled for the given unit.
     */
    public static boolean canBoost(ArmyUnit unit, long localTime, boolean omitTrainTime) {
        boolean canBoost = false;
        switch (unit.getBuildingType()) {
            case BARRACKS:
                // Barracks can be boosted only once the previous boost end time has passed, unless
                // omitTrainTime is set.
                canBoost = omitTrainTime || unit.getBoostEndTime() < localTime;
                break;
            default:
                break;
        }
        return canBoost;
    }

    public static long getBoostDuration(ArmyUnit unit) {
        // -1 means this building type has no boost. The same holds for the -1 from getBoostCost.
        long duration = -1L;
        switch (unit.getBuildingType()) {
            case BARRACKS:
                duration = BOOST_DURATION_MS;
                break;
            default:
                break;
        }
        return duration;
    }

    public static int getBoostCost(ArmyUnit unit, Player player, boolean omitTrainTime) {
        int cost = -1;
        switch (unit.getBuildingType()) {
            case BARRACKS:
                // The level is clamped into the cost table, so out-of-range levels use the first
                // or last entry.
                int boostLevel = Math.max(Math.min(BarracksStats.getInstance().boostCost.length - 1, unit.getLevel()), 0);
                cost = BarracksStats.getInstance().boostCost[boostLevel];
                if (EventWindows.isActive(BonusType.CHEAPER_BARRACKS_BOOST, player) && !omitTrainTime) {
                    // Example: a cost of 200 with a 25% discount gives 200 - floor(50) = 150. The
                    // discount never applies when omitTrainTime is true.
                    cost -= Math.floor(cost * EventWindows.getConstant(EventConstantKey.BARRACKS_BOOST_DISCOUNT_PERCENT) / 100.0f);
                }
                break;
            default:
                break;
        }
        return cost;
    }

    /**
     * Boosts the given unit, charging its boost cost in diamonds.
     *
     * @throws ClientErrorException if the unit can't be boosted
     */
    public static void boostBuilding(ArmyUnit unit, Player player, long localTime) throws ClientErrorException {
        if (!canBoost(unit, localTime, false)) {
            throw new ClientErrorException(ServerError.CANT_BOOST_BUILDING);
        }

        int boostCost = getBoostCost(unit, player, false);
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, boostCost, "boost", unit.getBuildingType().name());

        // The boost ends one hour after localTime. The end time is stored through setSpeed.
        long newSpeed = getBoostDuration(unit) + localTime;
        unit.setBoostEndTime(newSpeed);
    }

}
