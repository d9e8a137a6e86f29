/*
 * Governs fortification of a player's buildings: type-based bonus multipliers, starting and
 * finishing a builder's fortify job, and battle-state checks that cap how many buildings may
 * fortify at once by the castle level. Time windows are millisecond constants: a fortified
 * building counts as busy while at least six hours remain, and a request keeps a building busy for
 * twenty hours. canStartFortify combines these checks, and countFortifying walks every unit in the
 * battle state.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuilderStatus;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class FortifyLogic {
    
    public static final long FIVE_MINUTES  = TimeUnit.MINUTES.toMillis(5);

    /** Last part of a fortification during which it flashes (CityBuilding gives it FORTIFIED_FLASHING). */
    public static final long FORTIFY_WARNING_TIME = TimeUnit.SECONDS.toMillis(30);
    
    /**
     * Multiplier 1.25 for TOWN_CENTER and 1 otherwise; a null type makes the switch throw
     * NullPointerException.
     */
    public static final float getTownCenterBonus(BuildingType buildingType) {
        switch (buildingType) {
            case TOWN_CENTER:
                return 1.25f;
            default:
                return 1;
        }
    }
    
    /**
     * Multiplier 2 for CANNON and 1 otherwise.
     */
    public static final float getCannonBonus(BuildingType buildingType) {
        switch (buildingType) {
            case CANNON:
                return 2f;
            default:
                return 1;
        }
        
    }
    
    /**
     * Multiplier 2 for ARCHER_TOWER, 1.5 for CATAPULT and 1 otherwise.
     */
    public static final float getSiegeBonus(BuildingType buildingType) {
        switch (buildingType) {
            case ARCHER_TOWER:
                return 2f;
            case CATAPULT:
                return 1.5f;
            default:
                return 1;
        }
    }
    
    /**
     * FIREBALL_TOWER scales damage by 1.25, so 80 becomes 100; SKYWARD returns a flat 1 whatever
     * the damage; every other type passes damage through.
     */
    public static float applyTowerModifier(BuildingType buildingType, float damage) {
        switch (buildingType) {
            case FIREBALL_TOWER:
                return damage * 1.25f;
            case SKYWARD:
                return 1;
            default:
                return damage;
        }
    }
    
    /**
     * Returns null while at least one builder is free; only when none is free does it build a
     * report offering the builder options.
     */
    public static QueuedAction createPendingFortifyReport(PlayerData player, long time) {
        QueuedAction report = null;
        
        int freeBuilders = BuilderUtils.countFreeBuilders(player, time);
        if (freeBuilders < 1) {
            report = new QueuedAction();
            report.items.addAll(QueueActions.getBuilderOptions(player, time));
        }
        
        return report;
    }
    
    /**
     * The free-builder check comes first, so its exception leaves player state untouched.
     * Afterwards the unlock count rises by one and the new total is reported to the MASTER_BUILDER
     * achievement, and both the named counter and the EMPIRE_MEMBERS_FORTIFIED stat rise by one.
     */
    public static void fortifyWithBuilder(Player player, long builderId, long time) throws ClientErrorException {

        int freeBuilders = BuilderUtils.countFreeBuilders(player, time);
        if (freeBuilders < 1) {
            throw new ClientErrorException(ServerError.NO_FREE_BUILDERS);
        }
        
        BuilderUtils.startFortifying(player, builderId, time);
        player.setUnlockCount(player.getUnlockCount() + 1);
        player.getGameState().onStep(player, AchievementType.MASTER_BUILDER, 
                player.getUnlockCount());
        player.incrementCounter("EMPIRE_MEMBERS_FORTIFIED");
        player.setStat(PlayerFlag.EMPIRE_MEMBERS_FORTIFIED, player.getStat(PlayerFlag.EMPIRE_MEMBERS_FORTIFIED) + 1);
    }
    
    /**
     * Priced in ESSENCE; returns null when the cost is zero or no resource option can be made, and
     * the FINISH_NOW text is set only on a report that exists.
     */
    public static QueuedAction createFinishFortifyNowReport(PlayerData player, long builderId, long time) {
        QueuedAction report = null;
        int cost = getFinishFortifyCost(player, builderId, time);
        ResourceType resource = ResourceType.ESSENCE;
        if (cost > 0) {
            QueueItem option = QueueActions.createResourceOption(player, resource, cost, "fortify finish now", "");
            if (option != null) {
                report = new QueuedAction();
                report.items.add(option);
            }
        }
        if (report != null) {
            report.key = Localizer.getGenericText("FINISH_NOW");
        }
        return report;
    }
    
    /**
     * The builder's remaining fortify time is converted to a price by
     * BuildingTiming.calculateDiamondCost.
     */
    public static int getFinishFortifyCost(Player player, long builderId, long time) {
        long duration = BuilderUtils.getFortifyRemaining(player, builderId, time);
        return BuildingTiming.calculateDiamondCost(duration);
    }
    
    /**
     * Spending happens before the builder is reset, so an exception from it leaves the builder
     * busy, and with zero cost nothing is spent. The builder then gets finish time 0 and IDLE
     * state.
     */
    public static void finishFortifyWithDiamonds(Player player, long builderId, long time, boolean preferEssence) throws ClientErrorException {
        int cost = getFinishFortifyCost(player, builderId, time);
        ResourceType resource = ResourceType.DIAMONDS;
        if (preferEssence) {
            resource = ResourceType.DIAMONDS;
        }
        if (cost > 0) {
            RewardGranter.spendCurrency(player, resource, cost, new String[] { "finish fortify" });
        }

        BuilderUtils.setBuilderFinishTime(player, builderId, 0L, time);
        BuilderUtils.setBuilderState(player, builderId, 0L, BuilderStatus.IDLE);
    }
    
    /**
     * The same currentTime is stored as the defender's bonus time and as the building's request
     * time, which isRecentlyBuilt and countFortifying later measure against; the defender's
     * timestamp takes the building's tick instead.
     */
    public static void requestFortify(ArmyUnit building, final BattleState state, Player defender, final long currentTime) {
        defender.setLastBonusTime(currentTime);
        building.setFortificationRequested(currentTime);
        defender.setLastTimestamp(building.getCurrentTick());
        defender.incrementCounter("FORTIFICATIONS_REQUESTED");
        defender.setStat(PlayerFlag.FORTIFY_REQUESTS, defender.getStat(PlayerFlag.FORTIFY_REQUESTS) + 1);
    }
    
    /**
     * Only the building type decides the result.
     */
    public static boolean isFortifiable(Player player, ArmyUnit building, long currentTime) {
        return BuildingStats.canFortify(building.getBuildingType());
    }
    
    /**
     * A unit counts when it is fortified with at least six hours left, or otherwise when its
     * request is under twenty hours old; the else-if counts each unit at most once. For example,
     * fortified until now plus 8 hours counts, while fortified until now plus 2 hours with a
     * request 30 hours ago does not. The finally block releases the iterator even if iteration
     * throws.
     */
    public static int countFortifying(BattleState state, final long currentTime) {
        Iterator<ArmyUnit> iterator = state.getUnits().iterator();
        int fortifying = 0;
        try {
            while (iterator.hasNext()) {
                ArmyUnit other = iterator.next();
                if (other.isFortified() && !isFortifyAvailable(other, currentTime)) {
                    fortifying = 1 + fortifying;
                }
                else if (currentTime - other.getFortificationRequested() < TWENTY_HOURS) {
                    fortifying = 1 + fortifying;
                }
            }
        } finally {
            // release the iterator once done
            IteratorHelper.markFinished(iterator);
        }
        
        return fortifying;
    }
    
    /**
     * With no EMPIRE_CASTLE the level is 0, so canStartFortify's count check cannot pass.
     */
    public static int getCastleLevel(BattleState state, final long currentTime) {
        ArmyUnit castle = state.findUnit(BuildingType.EMPIRE_CASTLE);
        if (castle == null) {
            return 0;
        }
        
        return castle.getLevel();
    }
    
    /**
     * All four checks must hold and run left to right, so the unit scan happens only after the
     * type and availability checks pass; a castle at level 3 with 3 units already counted refuses
     * another.
     */
    public static boolean canStartFortify(Player player, BattleState state, ArmyUnit building, long currentTime) {
        return BuildingStats.canFortify(building.getBuildingType())
               && isFortifyAvailable(building, currentTime) 
               && FortifyLogic.countFortifying(state, currentTime) < getCastleLevel(state, currentTime)
               && !isRecentlyBuilt(building, currentTime);
    }
    
    /**
     * True when not fortified or when under six hours remain, so 5 hours left and an already
     * expired fortification both qualify.
     */
    public static boolean isFortifyAvailable(ArmyUnit unit, long currentTime) {
        return !unit.isFortified() || unit.getFortifiedUntil() - currentTime < SIX_HOURS;
    }
    
    /**
     * These constants are initialized when the class loads, before any of the methods above read
     * them.
     */
    public static final long TWENTY_HOURS = TimeUnit.HOURS.toMillis(20);
    public static final long TWENTY_SIX_HOURS = TimeUnit.HOURS.toMillis(26);
    public static final long SIX_HOURS = TimeUnit.HOURS.toMillis(6);

    /**
     * True for a building requested within twenty hours that is not fortified.
     */
    public static boolean isRecentlyBuilt(ArmyUnit unit, long currentTime) {
        return currentTime - unit.getFortificationRequested() < TWENTY_HOURS  && !unit.isFortified();
    }
    
    /**
     * Twenty hours minus the message's age, so a message 15 hours old leaves 5 hours; the result
     * turns negative once the window has passed.
     */
    public static long getRemainingFortifyTime(ChatMessage port, long currentTime) {
        return TWENTY_HOURS - (currentTime - port.time.getTime());
    }
}
