/*
 * Works out how much resource a producing building has ready, how long it takes to fill, and which
 * badge a building should show. computeProduction turns the time since the last collection into
 * units, adds a bonus for overlap with a faster-generation event, raises the total by 25% for VIP
 * players, subtracts the uncollected offset and clamps the result to the building's capacity.
 * getCollectableAmount supplies the player's VIP flag and is used by getTimeToFull,
 * getBuildingStatus and collectResources. collectResources grants the currency, stores any amount
 * not granted as a negative offset so that it stays collectable, and restarts the collect time.
 * getBuildingStatus runs a fixed, ordered series of checks and returns the first badge that
 * applies.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.UpgradeResearchType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.ProductEvent;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.ServerTime;

import java.util.concurrent.TimeUnit;

public class BuildingProduction {

    /**
     * @return the amount of resource collectable for the given resource structure.  Doesn't account for
     * any storage capacities; see {@link #getStorageCapacity(ArmyUnit, Player)}.
     */
    public static int getCollectableAmount(ArmyUnit resourceStructure, Player player, long localTime) {
        // The player's VIP flag is passed as hasBoost, which gives the 25% production increase.
        return computeProduction(resourceStructure, player.isVip(), localTime);
    }

    /**
     * Computes the amount of resource collectable for the given resource structure.  Doesn't account for
     * any storage capacities; see {@link #getStorageCapacity(ArmyUnit, Player)}.
     */
    public static int computeProduction(ArmyUnit resourceStructure, boolean hasBoost, long currentTime) {
        int totalToGive = 0;
        BuildingType buildingType = resourceStructure.getBuildingType();
        // Despite its name, this value is milliseconds per unit produced, since elapsed time is
        // divided by it. Zero or less marks a non-producer, and 0 is returned.
        long productionSpeed = BuildingStats.getTrainTimeMillis(buildingType, resourceStructure.getLevel());

        if (productionSpeed > 0) {
            int capacity = BuildingStats.getProductionRate(buildingType, resourceStructure.getLevel());
            int totalProduced = 0;
            // While a build or upgrade is still running, no time-based output is counted. A
            // negative uncollected offset can still make an amount collectable. For example, at
            // 1000 ms per unit, a collect time of 0 and a current time of 10500 give 10 units.
            if (resourceStructure.getUpgradeTime() <= currentTime && resourceStructure.getBuildEndTime() <= currentTime) {
                totalProduced = (int) ((currentTime - resourceStructure.getCollectTime()) / productionSpeed);
                long overlapMillis = EventWindows.getOverlapMillis(BonusType.FASTER_ESSENCE_GENERATION, resourceStructure.getCollectTime(), currentTime);
                // Time that overlaps a faster-generation event window adds overlapMillis * ratio /
                // productionSpeed extra units.
                totalProduced = (int) (overlapMillis * EventWindows.ratio / productionSpeed + totalProduced);
            }
            if (hasBoost) {
                // The VIP multiplier is applied after the event bonus and truncated, so 10 becomes
                // 12 and 3 becomes 3.
                totalProduced = (int) (totalProduced * 1.25F);
            }
            int uncollectedProduction = resourceStructure.getUncollectedOffset();
            // For example, 12 produced with offset 0 and capacity 10 gives 10. With offset -30
            // after a partial collection, 0 produced still gives 30.
            totalToGive = totalProduced - uncollectedProduction;
            totalToGive = Math.max(0, totalToGive);
            totalToGive = Math.min(capacity, totalToGive);
        }

        return totalToGive;
    }

    public static long getTimeToFull(ArmyUnit resourceStructure, Player player, long localTime) {
        BuildingType buildingType = resourceStructure.getBuildingType();
        long productionSpeed = BuildingStats.getTrainTimeMillis(buildingType, resourceStructure.getLevel());

        if (productionSpeed > 0) {
            int capacity = BuildingStats.getProductionRate(buildingType, resourceStructure.getLevel());

            // Partial progress toward the next unit is ignored. For example, capacity 100, 40
            // collectable and 1000 ms per unit give 60000 ms. The result is -1 for non-producers.
            int remaining = capacity - getCollectableAmount(resourceStructure, player, localTime);
            if (remaining > 0) {
                return remaining * productionSpeed;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    /**
     * @return the {@link BadgeType} which represents the current state of the given structure.
     */
    public static BadgeType getBuildingStatus(CityBuilding structure, Player player) {

        // Every check runs in priority order and the first badge that applies is returned. A
        // paused city suppresses all badges.
        if (structure.getOwner() instanceof City) {
            if (((City) structure.getOwner()).isPaused()) {
                return BadgeType.NONE;
            }
        }

        // No badges while a pausable screen is shown.
        BaseScreen currentScreen = ((GameApplication) Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen();
        if ((currentScreen != null) && currentScreen.isPausable()) {
            return BadgeType.NONE;
        }
        // This timestamp is taken once and used for the timer checks. The cooldown and league
        // checks read the server clock again.
        long localTimeProduction = ServerTime.toServerTime(System.currentTimeMillis());

        if (!(structure.getHealthValue() < structure.getMaxHealth())) {

            // finished upgrades always need a badge to collect them
            if (structure.getUpgradeTime() != 0) {
                if (structure.getUpgradeTime() < localTimeProduction) {
                    return BadgeType.UPGRADE_FINISHED;
                } else if (!BuildingStats.isProducer(structure.getBuildingType())) {
                    return BadgeType.NONE;
                }
            }

            // finished builds always need a badge to collect them
            if (structure.getBuildEndTime() != 0) {
                if (structure.getBuildEndTime() < localTimeProduction) {
                    return BadgeType.BUILD_FINISHED;
                } else if (!BuildingStats.isProducer(structure.getBuildingType())) {
                    return BadgeType.NONE;
                }
            }

            // small cooldown of five seconds
            if ((ServerTime.currentServerTime() - structure.getStartTimeB()) < TimeUnit.SECONDS.toMillis(5)) {
                return BadgeType.NONE;
            }

            if (structure.getBuildingType() == BuildingType.BARRACKS && UnitTraining.canTrainAnyUnit(player, structure.getOwner())) {
                return BadgeType.TRAIN;
            }

            if (structure.getBuildingType() == BuildingType.RESEARCH) {
                UpgradeResearchType researchStatus = BuildingUpgrades.getUpgradeState(structure, structure.getOwner(), player, ServerTime.toServerTime(System.currentTimeMillis()));
                if (researchStatus == UpgradeResearchType.RESEARCH || researchStatus == UpgradeResearchType.UPGRADE_RESEARCH) {
                    return BadgeType.RESEARCH;
                }
            }

            if (structure.getBuildingType() == BuildingType.EMPIRE_CASTLE) {

                // League diamonds take priority over war results. The war-results badge also needs
                // a collect time more than 500 ms in the past.
                if ((player.getLeagueDiamonds() > 0) && (player.getLeagueDiamondsExpiry() > ServerTime.currentServerTime())) {
                    return BadgeType.LEAGUE_DIAMONDS;
                } else if ((structure.getCollectTime() + 500 < ServerTime.currentServerTime()) && player.hasFlag(PlayerFlag.HAS_UNVIEWED_WAR_RESULTS)) {
                    return BadgeType.WAR_SHARD_REWARDS;
                }

            }

            int uncollectedCount = getCollectableAmount(structure, player, localTimeProduction);
            if (uncollectedCount <= 0) {
                return BadgeType.NONE;
            }

            // Show full/normal badge based on storage availability
            ResourceType resourceType = BuildingStats.getResourceType(structure.getBuildingType());
            final int plainsCapacity = getPlainsCapacity(resourceType, player);
            boolean hasStorageCapacity = getResourceStock(resourceType, player) < plainsCapacity;
            // A plains capacity of 0 is checked first. Otherwise stock < 0 would be false and a
            // FULL badge would show.
            if (plainsCapacity == 0) {
                return BadgeType.NONE;
            } else if (!hasStorageCapacity) {
                return BadgeType.FULL;
            } else if ((uncollectedCount < (BuildingStats.getProductionRate(structure.getBuildingType(), structure.getLevel()) / 100)) || (structure.getCollectTime() >= (localTimeProduction - 90000))) {
                return BadgeType.NONE;
            } else {
                return hasStorageCapacity ? BadgeType.NORMAL : BadgeType.FULL;
            }

        } else {
            return BadgeType.NONE;
        }
    }

    /**
     * @return the amount of the requested currency rewarded through collection.
     */
    public static int collectResources(ArmyUnit resourceStructure, BattleState city, Player player, long localTime) {
        int collectedAmount = getCollectableAmount(resourceStructure, player, localTime);
        if (collectedAmount > 0) {
            ResourceType resourceType = BuildingStats.getResourceType(resourceStructure.getBuildingType());
            // The amount granted can be lower than the amount collected.
            int rewardedAmount = RewardGranter.addCurrency(player, resourceType, collectedAmount, true, "collect");
            // Storing the shortfall as a negative offset keeps it collectable after the restart.
            // For example, 100 collectable and 70 granted gives an offset of -30, so
            // computeProduction immediately reports 30 again.
            resourceStructure.setUncollectedOffset(-(collectedAmount - rewardedAmount));
            // Restarting the collect time resets time-based production to zero from localTime.
            resourceStructure.setCollectTime(localTime);
            EventBus.post(new ProductEvent(resourceStructure, resourceType, rewardedAmount));
            return rewardedAmount;
        } else {
            // getCollectableAmount is clamped at 0, so this branch returns 0.
            return collectedAmount;
        }
    }

    /**
     * Same as {@link BattleState#getCountOf(EventType)}, but only considers the player's plains tile.
     */
    public static int getPlainsCapacity(ResourceType resourceType, Player player) {
        // Returns 0 when the player has no plains tile.
        int count = 0;
        BattleState plains = player.getTile(ZoneType.PLAINS);
        if (plains != null) {
            count += plains.getCountOf(resourceType);
        }
        return count;
    }

    /**
     * @return the current amount of the given resource available to the given player.
     */
    public static int getResourceStock(ResourceType resourceType, Player player) {
        int count = 0;
        // Resource types not listed here give 0.
        switch (resourceType) {
            case GOLD:
                count = player.getGold();
                break;
            case STONE:
                count = player.getStone();
                break;
            case ESSENCE:
                count = player.getEssence();
                break;
            case TITANITE:
                count = player.getTitanite();
                break;
        }
        return count;
    }

    /**
     * @return the amount of resource this storage structure can hold.
     */
    public static int getStorageCapacity(ArmyUnit resourceStructure, Player player) {
        int storageCapacity = 0;
        BuildingType buildingType = resourceStructure.getBuildingType();
        final int playerCurrentResources;
        final int plainsCapacity;
        BattleState city = resourceStructure.getBattleState();
        // Capacities come from the storage building's own tile, not from the plains tile.
        // TOWN_CENTER is the holder of titanite.
        switch (buildingType) {
            case GOLD_STORAGE:
                playerCurrentResources = player.getGold();
                plainsCapacity = city.getCountOf(ResourceType.GOLD);
                break;
            case STONE_STORAGE:
                playerCurrentResources = player.getStone();
                plainsCapacity = city.getCountOf(ResourceType.STONE);
                break;
            case ESSENCE_STORAGE:
                playerCurrentResources = player.getEssence();
                plainsCapacity = city.getCountOf(ResourceType.ESSENCE);
                break;
            case TOWN_CENTER:
                playerCurrentResources = player.getTitanite();
                plainsCapacity = city.getCountOf(ResourceType.TITANITE);
                break;
            default:
                playerCurrentResources = 0;
                plainsCapacity = 0;
                break;
        }

        // This structure's share of the player's current stock, capped at its own capacity.
        if (playerCurrentResources > 0) {
            // For example, an individual capacity of 1000, a tile total of 4000 and a stock of
            // 2000 give 1000 / 4000 * 2000 = 500. A stock of 8000 gives 2000, which is capped at
            // 1000.
            int individualCapacity = BuildingStats.getProductionRate(resourceStructure.getBuildingType(), resourceStructure.getLevel());
            float tilePercentage = ((float) individualCapacity / (float) plainsCapacity) * playerCurrentResources;
            tilePercentage = Math.min(tilePercentage, individualCapacity);
            // The floored double is narrowed back to int by the compound assignment.
            storageCapacity += Math.floor(tilePercentage);
        }

        return storageCapacity;

    }
}
