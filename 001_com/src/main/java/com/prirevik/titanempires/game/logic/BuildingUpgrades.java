/*
 * Starts, completes, speeds up, cancels and prices building level upgrades, and builds the upgrade
 * offers shown to players. A timed upgrade goes through startUpgrade, which validates, charges,
 * collects production, sets the upgrade end time and takes a builder. Later, completeUpgrade,
 * called directly or through finishUpgrade, which can charge diamonds for the remainder, raises
 * the level, frees the builder and runs applyUpgradeEffects. upgradeNow and applyLevelUp skip the
 * timer and go straight to applyUpgradeEffects. The building's upgrade end time, build end time
 * and timer total are the shared state, and canUpgrade needs both end times at or below zero
 * before anything new begins.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.UpgradeResearchType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.PushNotifications;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Contains functions to handle building upgrades.
 *
 */
public abstract class BuildingUpgrades {
    /**
     * Used to record a building type that has no cost resource before the request is rejected.
     */
    private static final Log LOG = LogFactory.getLog(BuildingUpgrades.class);
    
    /**
     * This is the base gate for startUpgrade, upgradeNow, getUpgradeState and getUpgradeOffer: the
     * building must be below its level count, have no running timer, and, for the research
     * building, have no pending research time.
     */
    public static boolean canUpgrade(Player player, ArmyUnit army, BattleState battle, long currentTime) {
        return (army.getLevel() < BuildingStats.getLevelCount(army.getBuildingType())
            && army.getUpgradeTime() <= 0 && army.getBuildEndTime() <= 0
            && (army.getBuildingType() != BuildingType.RESEARCH || player.getPendingItemTime() <= 0));
    }
    
    public static int getUpgradeCost(BuildingType type, int toLevel, Player player) {
        // The base resource cost for the target level is read from BuildingStats.getSplashRadius.
        int cost = BuildingStats.getSplashRadius(type, toLevel);
        if(type == BuildingType.WALL && EventWindows.isActive(BonusType.CHEAPER_WALL_UPGRADE, player)) {
            // The compound assignment multiplies in float and truncates back to int. For example,
            // a cost of 999 at 25% off becomes 749.
            cost *= (1 - (EventWindows.getConstant(EventConstantKey.WALL_PERCENT_OFF) / 100f));
        }
        return cost;
    }
    
    private static void chargeUpgradeCost(BuildingType buildingType, int toLevel, Player player, BattleState battleState, String path) throws ClientErrorException {
        ResourceType upgradeType = BuildingStats.getCostType(buildingType);
        // A type with no cost resource is rejected instead of being upgraded for free.
        if(upgradeType == null) {
            LOG.error("No upgrade resource type for " + buildingType, new ClientErrorException(ServerError.ERROR));
            throw new ClientErrorException(ServerError.ERROR);
        }
        
        int cost = getUpgradeCost(buildingType, toLevel, player);
        // Diamond-paid upgrades get "diamond " prefixed to the spending path label.
        String upgradePath = upgradeType == ResourceType.DIAMONDS ? "diamond " + path : path;
        RewardGranter.spendCurrency(player, upgradeType, cost, upgradePath, buildingType.name(), Integer.toString(toLevel));
    }
    
    public static void startUpgrade(ArmyUnit army, BattleState battle, Player player, long currentTime) throws ClientErrorException {
        // Make sure we can upgrade
        if (!canUpgrade(player, army, battle, currentTime)) {
            throw new ClientErrorException(ServerError.CANT_UPGRADE_BUILDING);
        }
        
        // Upgrade duration in milliseconds for the next level. It is added to currentTime to get
        // the end time.
        long time = BuildingStats.getExtraCost(army.getBuildingType(), army.getLevel() + 1);
        
        // Make sure town center is high enough level
        if (battle.getPlayerCount() < BuildingStats.getAttackIntervalAt(army.getBuildingType(), army.getLevel() + 1)) {
            throw new ClientErrorException(ServerError.NEED_HIGHER_TOWN_CENTER_LEVEL);
        }
        
        // Make sure there's an available builder
        int freeBuilders = BuilderUtils.countFreeBuilders(player, currentTime);
        // A builder is only needed when the next level hasExtraCost, so levels without one can
        // start with every builder busy.
        if (freeBuilders < 1 && BuildingStats.hasExtraCost(army.getBuildingType(), army.getLevel() + 1)) {
            throw new ClientErrorException(ServerError.NO_FREE_BUILDERS);
        }
        
        // Can't upgrade while researching something
        if (army.getBuildingType() == BuildingType.RESEARCH && player.getPendingItemType() != null && player.getPendingItemType() != UnitType.NONE) {
            throw new ClientErrorException(ServerError.CANT_UPGRADE_WHILE_RESEARCHING);
        }
        
        // Charge them, collect resources and set the end time and the duration
        chargeUpgradeCost(army.getBuildingType(), army.getLevel() + 1, player, battle, "upgrade");
        BuildingProduction.collectResources(army, battle, player, currentTime);
        army.setUpgradeTime(currentTime + time);
        army.setTimerTotalTime(time);
        
        // A producer's collect time is pushed to the upgrade end, so nothing accrues during the
        // upgrade. completeUpgrade later resets it.
        if (BuildingStats.isProducer(army.getBuildingType())) {
            army.setCollectTime(army.getUpgradeTime());
        }
        
        if (BuildingStats.hasExtraCost(army.getBuildingType(), army.getLevel() + 1)) {
            // A builder job is assigned under the same condition that required a free builder
            // above.
            BuilderUtils.assignBuildingJob(player, army, currentTime);
        }
        
        // Create scheduled notification
        if (army.getBuildingType() != BuildingType.WALL) {
            // Walls get no notification. The scheduled time adds the duration to the local clock
            // rather than to currentTime.
            PushNotifications.scheduleBuildingUpgrade(army, time + System.currentTimeMillis());
        }
        
        TutorialTriggerEvent tutorialEvent = EventFactory.createTutorial(player, TutorialEvent.BUILDING_UPGRADE_STARTED);
        tutorialEvent.getParams().put(TutorialContextKey.BUILDING, army);
        EventBus.post(tutorialEvent);
        
    }

    public static void completeUpgrade(ArmyUnit army, BattleState battle, Player player, long currentTime, boolean responseWatchdog) throws ClientErrorException {
        // If the building isn't done upgrading then we can't complete it
        if (army.getUpgradeTime() == 0 || (army.getUpgradeTime() > currentTime && !responseWatchdog)) {
            throw new ClientErrorException(ServerError.NOT_UPGRADING);
        }
        
        // The level is capped at the level count, so a repeated completion cannot go past the
        // maximum.
        army.setLevel(Math.min(army.getLevel() + 1, BuildingStats.getLevelCount(army.getBuildingType())));
        
        // Make the builder available
        BuilderUtils.setBuilderFinishTime(player, army.getId(), battle.getId(), currentTime);

        long endTime = army.getUpgradeTime();
        // Collect time becomes the earlier of now and the end time. For example, an end of 1,000
        // with now at 1,500 gives 1,000, so production since the upgrade ended still counts; an
        // early finish uses now.
        long makeupTime = Math.min(currentTime, endTime);
        army.setCollectTime(makeupTime);
                
        // Clearing both fields lets canUpgrade pass again for the next level.
        army.setUpgradeTime(0);
        army.setTimerTotalTime(0);
        
        TutorialTriggerEvent tutorialEvent = EventFactory.createTutorial(player, TutorialEvent.BUILDING_UPGRADED);
        tutorialEvent.getParams().put(TutorialContextKey.TYPE, army.getBuildingType());
        EventBus.post(tutorialEvent);
        // Effects run after the timer state is cleared and the tutorial event is posted.
        applyUpgradeEffects(army, battle, player, currentTime, makeupTime, endTime);
    }
    
    /**
     * Shared by completeUpgrade, upgradeNow and applyLevelUp. The level must already be raised,
     * because gains are measured between the level and the level below it.
     */
    public static void applyUpgradeEffects(ArmyUnit army, BattleState battle, Player player, long currentTime, long makeupTime, long endTime) {
        switch (army.getBuildingType()) {
            case TOWN_CENTER:
                // The town center adds its new level to battle power and sets the round to that
                // level, on top of the generic power gain below.
                battle.addPower(army.getLevel());
                battle.setRound(army.getLevel());
                player.getGameState().onStep(player, AchievementType.KEEP_UPGRADE, army.getLevel());
                player.setLastKeepTime(currentTime);
                break;
            case RESEARCH:
                // Records an UNLOCK_TANKS achievement step with the new research level.
                player.getGameState().onStep(player, AchievementType.UNLOCK_TANKS, army.getLevel());
                for (UnitKind unitType : UnitKind.values()) {
                    if (HeroStats.isHero(unitType)) {
                    }
                }
                break;
            
            case TITAN_TAVERN:
                // The tavern hands the player the unit unlocked at the new level, as one
                // common-rarity unit.
                UnitKind unlockedHero = BuildingStats.getUnlockedUnit(BuildingType.TITAN_TAVERN, army.getLevel());
                player.handleEvent(unlockedHero, Rarity.COMMON, 1, "upgrade tavern");
                break;
        }
        
        // Every upgraded building is restored to full health.
        army.setHealth((float) army.getMaxHealth());
        
        // Upgrading the warcamp increases its defense
        if (army.getBuildingType() == BuildingType.WARCAMP) {
            // The turn value becomes the warcamp's production-rate gain plus
            // battle.getWarcampTotal(), truncated to int.
            float upgradePoints = BuildingStats.getProductionRate(army.getBuildingType(), army.getLevel()) - BuildingStats.getProductionRate(army.getBuildingType(), army.getLevel() - 1);
            battle.setTurn((int) (upgradePoints + battle.getWarcampTotal()));
        }
        
        // Cancelled here as well, so instant paths also drop any scheduled upgrade notification.
        PushNotifications.cancelBuildingUpgrade(army);
        
        // Every army increases power
        int powerUpgradeAmount = BuildingStats.getBonusAtLevel(army.getBuildingType(), army.getLevel()) - BuildingStats.getBonusAtLevel(army.getBuildingType(), army.getLevel() - 1);
        battle.addPower(powerUpgradeAmount);
    }
    
    public static void finishUpgrade(ArmyUnit army, BattleState battle, Player player, long currentTime, boolean chargeDiamonds) throws ClientErrorException {
        if(chargeDiamonds) {
            // Prices the remaining time after free time. An expired timer, or an upgrade time of
            // 0, gives a negative span and costs 0, so nothing is spent; completeUpgrade then
            // still throws NOT_UPGRADING when no upgrade exists.
            int diamondCost = BuildingTiming.getDiamondCostForTime(player, army, BuildingTiming.diffTime(army.getUpgradeTime(), currentTime));
            ResourceType resourceCurrency = ResourceType.DIAMONDS;
            if(diamondCost > 0) {
                RewardGranter.spendCurrency(player, resourceCurrency, diamondCost, "finish upgrade", army.getBuildingType().name(), Integer.toString(army.getLevel() + 1));
            }
        }
        
        // Passing true skips the end-time check, which allows early completion.
        completeUpgrade(army, battle, player, currentTime, true);
    }
    
    public static long cancelUpgrade(ArmyUnit army, BattleState battle, Player player, long currentTime) {
        // Does nothing when no upgrade is running. The method returns 0 in every case.
        if (army.getUpgradeTime() > 0) {
            // Refunds half of the next level's cost through BuildingRules.refundBuildCost and
            // releases the builder.
            BuildingRules.refundBuildCost(army.getBuildingType(), army.getLevel() + 1, player, battle, 0.5f, "refund upgrade");
            BuilderUtils.releaseBuilder(player, army.getId(), battle.getId());
            army.setUpgradeTime(0);
            army.setTimerTotalTime(0);
            // Collect time was held at the upgrade end, so it is reset to now to restart
            // production.
            army.setCollectTime(currentTime);
            
            PushNotifications.cancelBuildingUpgrade(army);
        }
        return 0;
    }
    
    public static UpgradeResearchType getUpgradeState(ArmyUnit ar, BattleState battleState, Player player, long currentTime) {
        // Walls are never offered an upgrade or research here.
        if(ar.getBuildingType() == BuildingType.WALL) {
            // The walls can never upgrade or research
            return UpgradeResearchType.NONE;
        }
        
        // Upgrades without a build time don't need a free builder
        int maxLevel = Math.min(ar.getLevel()+1, BuildingStats.getLevelCount(ar.getBuildingType()));
        // A builder counts as available when the FREE_BUILDER_MODE stat is 1 or the next level has
        // no positive duration.
        boolean freeBuilder = player.getStat(PlayerFlag.FREE_BUILDER_MODE) == 1
                || BuildingStats.getExtraCost(ar.getBuildingType(), maxLevel) <= 0;
        boolean upgradePossible = canUpgrade(player, ar, battleState, currentTime) 
                && canAffordUpgrade(ar, battleState, player, currentTime, freeBuilder);
        
        // Then, check if this building can research something
        boolean researchPossible = (ar.getBuildingType() == BuildingType.RESEARCH
                && ar.getUpgradeTime() == 0 && ar.getBuildEndTime() == 0
                && ResearchLogic.canStartAnyResearch(player, battleState));
        
        // Each of the four combinations of the two flags maps to its own result.
        if(upgradePossible) {
            if(researchPossible) {
                return UpgradeResearchType.UPGRADE_RESEARCH;
            } else {
                return UpgradeResearchType.UPGRADE;
            }
        } else {
            if(researchPossible) {
                return UpgradeResearchType.RESEARCH;
            } else {
                return UpgradeResearchType.NONE;
            }
        }
    }
    
    /**
     * Returns false at the first failing check. Only gold, stone, essence and diamond balances are
     * compared; any other cost type, or none, passes the resource step.
     */
    public static boolean canAffordUpgrade(ArmyUnit ar, BattleState battle, Player player, long currentTime, boolean freeBuilder) {
        // Check resources.
        ResourceType upgradeType = BuildingStats.getCostType(ar.getBuildingType());
        if(upgradeType != null) {
            int upgradeCost = getUpgradeCost(ar.getBuildingType(), ar.getLevel()+1, player);
            if((upgradeType == ResourceType.GOLD && player.getGold() < upgradeCost)
                    || (upgradeType == ResourceType.STONE && player.getStone() < upgradeCost)
                    || (upgradeType == ResourceType.ESSENCE && player.getEssence() < upgradeCost)
                    || (upgradeType == ResourceType.DIAMONDS && player.getDiamonds() < upgradeCost))
            {
                return false;
            }
        }
        
        // Check city level.
        if(battle.getPlayerCount() < BuildingStats.getAttackIntervalAt(ar.getBuildingType(), ar.getLevel()+1)) {
            return false;
        }
        
        // Check builders.
        if(!freeBuilder && BuilderUtils.countFreeBuilders(player, currentTime) < 1) {
            return false;
        }
        
        // Can't upgrade buildings while doing research.
        if(ar.getBuildingType() == BuildingType.RESEARCH && player.getPendingItemType() != null
                && player.getPendingItemType() != UnitType.NONE) {
            return false;
        }
        
        // Can't upgrade buildings while already upgrading.
        if(ar.getUpgradeTime() > 0) {
            return false;
        }
        
        return true;
    }
    
    public static int getNextUpgradeCost(ArmyUnit army, BattleState battle, Player player) {
        return getUpgradeCostForLevel(army.getBuildingType(), battle, player, army.getLevel()+1);
    }
    
    /**
     * The instant-upgrade price is the full level duration priced like a finish-now after free
     * time, plus the diamond value of the resource cost from ResourceCosts.getResourceCost at the
     * current server time.
     */
    public static int getUpgradeCostForLevel(BuildingType type, BattleState battle, Player player, int level) {
        long upgradeTime = BuildingStats.getExtraCost(type, level);
        int cost = BuildingTiming.getDiamondCostForRemaining(player, upgradeTime);
        ResourceType upgradeType = BuildingStats.getCostType(type);
        
        if(upgradeType != null) {
            int resourceAmount = getUpgradeCost(type, level, player);
            
            // Cost types other than these four add nothing to the diamond price.
            if(upgradeType != ResourceType.GOLD && upgradeType != ResourceType.STONE
                    && upgradeType != ResourceType.ESSENCE && upgradeType != ResourceType.DIAMONDS) {
                resourceAmount = 0;
            }
            
            if(resourceAmount > 0) {
                long index = ServerTime.currentServerTime();
                cost += ResourceCosts.getResourceCost(resourceAmount, player, upgradeType, index);
            }
        }
        
        return cost;
    }
    
    public static void upgradeNow(ArmyUnit army, BattleState battle, Player player, long currentTime) throws ClientErrorException {
        // Make sure we can upgrade
        if(!canUpgrade(player, army, battle, currentTime)) {
            throw new ClientErrorException(ServerError.CANT_UPGRADE_BUILDING);
        }
        
        // Make sure town center is high enough level
        if(battle.getPlayerCount() < BuildingStats.getAttackIntervalAt(army.getBuildingType(), army.getLevel()+1)) {
            throw new ClientErrorException(ServerError.NEED_HIGHER_TOWN_CENTER_LEVEL);
        }
        
        // Make sure we can afford the building
        int diamondsToTake = getNextUpgradeCost(army, battle, player);
        if(diamondsToTake > player.getDiamonds()) {
            throw new ClientErrorException(ServerError.NOT_ENOUGH_DIAMONDS, diamondsToTake - player.getDiamonds());
        }
        
        ResourceType upgradeType = BuildingStats.getCostType(army.getBuildingType());
        if(upgradeType != null) {
            int resourceAmount = getUpgradeCost(army.getBuildingType(), army.getLevel()+1, player);
            if(resourceAmount > 0) {
                // The resource part goes through ResourceCosts.purchaseResource, then
                // chargeUpgradeCost spends the same amount, and then the duration is paid in
                // diamonds. These steps follow the two parts of getNextUpgradeCost.
                ResourceCosts.purchaseResource(player, upgradeType, resourceAmount, false, currentTime,
                                               "upgrade now", army.getBuildingType().name());
            }
        }
        
        chargeUpgradeCost(army.getBuildingType(), army.getLevel()+1, player, battle, "upgrade now");
        
        int diamondsForBuild = BuildingTiming.getDiamondCostForTime(player, army, BuildingStats.getExtraCost(army.getBuildingType(), army.getLevel()+1));
        if(diamondsForBuild > 0) {
            RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, diamondsForBuild, "upgrade now", army.getBuildingType().name(), Integer.toString(army.getLevel()+1));
        }
        
        // Upgrade army
        army.setLevel(army.getLevel()+1);
        
        // No timer is set and no builder is involved; the level is raised and effects apply at
        // once.
        applyUpgradeEffects(army, battle, player, currentTime, 0, 0);
    }
    
    /**
     * Raises the level with no checks, costs or cap, so callers must keep it within the level
     * count.
     */
    public static void applyLevelUp(ArmyUnit army, BattleState battle, Player player, long currentTime) {
        army.setLevel(army.getLevel() + 1);
        applyUpgradeEffects(army, battle, player, currentTime, 0, 0);
    }
    
    /**
     * Returns null unless an upgrade is allowed and the city requirement is met.
     */
    public static QueuedAction getUpgradeOffer(CityBuilding army, CityWorld battle, PlayerData player, long currentTime) {
        QueuedAction offer = null;
        
        // Only add an upgrade offer if we can actually upgrade. If the building
        // is being upgraded, don't add an offer.
        if(canUpgrade(player, army, battle, currentTime)
           && army.getLevel() < BuildingStats.getLevelCount(army.getBuildingType())
           && battle.getPlayerCount() >= BuildingStats.getAttackIntervalAt(army.getBuildingType(), army.getLevel()+1)) {
            // Queue builders
            int freeBuilders = BuilderUtils.countFreeBuilders(player, currentTime);
            // With no free builder and a timed next level, the offer starts with the builder
            // options.
            if(freeBuilders < 1 && BuildingStats.hasExtraCost(army.getBuildingType(), army.getLevel()+1)) {
                offer = new QueuedAction();
                offer.items.addAll(QueueActions.getBuilderOptions(player, currentTime));
            }
            
            // Queue resources
            ResourceType type = BuildingStats.getCostType(army.getBuildingType());
            if(type != null) {
                QueueItem item = QueueActions.createResourceOption(player, type,
                                                                          getUpgradeCost(army.getBuildingType(), army.getLevel()+1, player),
                                                                          "building upgrade", army.getBuildingType().name());
                if(item != null) {
                    if(offer == null) {
                        offer = new QueuedAction();
                        offer.items.add(item);
                    } else {
                        // If builder options exist, the resource item is attached to each of them;
                        // otherwise it becomes the only item.
                        QueueActions.addOptionToAll(offer, item);
                    }
                }
            }
            
            if(offer != null) {
                offer.key = Localizer.getBuildingName(army.getBuildingType());
            }
        }
        
        return offer;
    }
    
    /**
     * Offers one payment that upgrades every wall in the list at the lowest level.
     */
    public static QueuedAction getWallRowUpgradeOffer(List<CityBuilding> buildings, CityWorld city, PlayerData player, long currentTime) {
        QueuedAction offer = null;
        
        // Have a player pay to upgrade all walls of the lowest level in a row at the same time. Only
        // do this if the lowest level is below max level and the town center is high enough.
        ResourceType resourceType = BuildingStats.getCostType(BuildingType.WALL);
        if(resourceType != null) {
            // Check to see if we're at max level
            int minLevel = Integer.MAX_VALUE;
            for(CityBuilding building : buildings) {
                minLevel = Math.min(minLevel, building.getLevel());
            }
            if(minLevel < BuildingStats.getLevelCount(BuildingType.WALL)
               && city.getPlayerCount() >= BuildingStats.getAttackIntervalAt(BuildingType.WALL, minLevel+1)) {
                // Sum the cost of upgrading every wall at the lowest level
                int totalCost = 0;
                BuildingType lastType = BuildingType.DEFAULT;
                for(CityBuilding building : buildings) {
                    // Only buildings at the lowest level are summed. With three walls at level 2
                    // and one at level 3, three level-3 costs are added.
                    if(building.getLevel() == minLevel) {
                        int currentCost = getUpgradeCost(building.getBuildingType(), building.getLevel()+1, player);
                        totalCost += currentCost;
                    }
                    // Ends up holding the type of the last list entry whatever its level, and is
                    // used only as the offer's label.
                    lastType = building.getBuildingType();
                }
                
                // Add a queue item for the resources
                QueueItem item = QueueActions.createResourceOption(player, resourceType,
                                                                          totalCost,
                                                                          "building row upgrade", lastType.name());
                if(item != null) {
                    offer = new QueuedAction();
                    offer.items.add(item);
                }
            }
        }
        
        if(offer != null) {
            offer.key = Localizer.getBuildingName(BuildingType.WALL);
        }
        
        return offer;
    }
}
