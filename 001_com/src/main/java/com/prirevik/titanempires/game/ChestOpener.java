/*
 * Prices and opens treasure chests and applies their rewards to the player and battle state.
 * getChestCost sets the diamond price, and openChest charges it, then fills the chest in order: an
 * optional hero research reward on ten-chests, a scripted reward picked by a per-chest-type
 * counter stat, then weighted random draws. Each random pick chooses a type, a level and an
 * amount, passes canClaim and is applied by claimReward, which relies on the rewardId that
 * canClaim stores. Random values come first from the fakeRand queue, then from rand.
 * grantDailyShard and DailyShardCallback share the static instance's pending flag.
 */
package com.prirevik.titanempires.game;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.collect.WeightedTree;
import com.prirevik.common.random.WeightedRandom;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.game.data.misc.TreasureStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.FlagEvent;
import com.prirevik.titanempires.game.logic.BuildingBoosts;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.HeroSlotPicker;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.TreasureRewardType;
import com.prirevik.titanempires.messages.RiggedTreasureReward;
import com.prirevik.titanempires.messages.RiggedTreasureRewards;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Only the daily-shard pending flag lives on the instance; every other member is static and works
 * on the player and battle state passed in.
 */
public class ChestOpener {
    /**
     * Single shared instance; DailyShardCallback reaches it directly through this field to clear
     * the pending flag.
     */
    static ChestOpener instance = new ChestOpener();
    /**
     * Set true when a client sends the daily shard request and set false by DailyShardCallback
     * when the request completes.
     */
    boolean dailyShardPending;
    
    public static ChestOpener getInstance() {
        return instance;
    }

    public boolean isDailyShardPending() {
        return this.dailyShardPending;
    }
    
    /**
     * Returns the diamond price, where 0 means free. ignoreSale keeps the base price even during a
     * sale event, and isReward makes the single chest cost diamonds even after its wait has
     * passed. Any type not listed in the switch returns 0.
     */
    public static int getChestCost(Player player, BuyTreasureType type, long curServerTimeMs, boolean ignoreSale, boolean isReward) {
        int purchaseCost = 0;
        
        switch (type) {
            case ONE: {
                // The single chest is free once the wait time has passed, unless it is a reward
                if (isReward || !isGraceExpired(player, curServerTimeMs)) {
                    purchaseCost = TreasureStats.getDiamondCostOne();
                    
                    // The sale check sits inside the paid branch, so a free single chest stays
                    // free during a sale.
                    if (EventWindows.isActive(BonusType.TREASURE_CHEST_SALE, player) && !ignoreSale) {
                        purchaseCost = EventWindows.getConstant(EventConstantKey.TREASURE_COST_ONE);
                    }
                }
                break;
            } case THREE: {
                purchaseCost = TreasureStats.getDiamondCostThree();
                
                if (EventWindows.isActive(BonusType.TREASURE_CHEST_SALE, player) && !ignoreSale) {
                    purchaseCost = EventWindows.getConstant(EventConstantKey.TREASURE_COST_THREE);
                }
                break;
            } case TEN: {
                purchaseCost = TreasureStats.getDiamondCostTen();
                
                if (EventWindows.isActive(BonusType.TREASURE_CHEST_SALE, player) && !ignoreSale) {
                    purchaseCost = EventWindows.getConstant(EventConstantKey.TREASURE_COST_TEN);
                }
                break;
            }
        }
        
        return purchaseCost;
    }
    
    /**
     * Tries a level-0 reward of every type except NONE and keeps those canClaim accepts; canClaim
     * may also store a target id on speed-up rewards as it checks them.
     */
    public static Array<TreasureReward> getAvailableRewards(Player player, BattleState battleState, long curServerTimeMs) {
        Array<TreasureReward> availableRewards = new Array<>(true, 16);
        EnumSet<TreasureRewardType> allRewardTypes = EnumSet.allOf(TreasureRewardType.class);
        allRewardTypes.remove(TreasureRewardType.NONE);
        for (TreasureRewardType rewardType : allRewardTypes) {
            TreasureReward reward = new TreasureReward();
            reward.type = rewardType;
            reward.level = 0;            
            if (canClaim(reward, player, battleState, curServerTimeMs)) {
                availableRewards.add(reward);
            }
        }        
        return availableRewards;
    }
    
    /**
     * Passes a null fakeRand, so every draw uses rand; the last argument fills the isReward
     * parameter of the full overload.
     */
    public static QueueState openChest(Player player, BattleState battleState, BuyTreasureType chestType, long curServerTimeMs, Random rand, RiggedTreasureRewards riggedRewards, boolean skipSale) {
        return openChest(player, battleState, chestType, curServerTimeMs, rand, riggedRewards, null, skipSale);
    }
    
    /**
     * Returns a QueueState whose items hold the applied rewards and whose count holds the number
     * of draws taken from rand. active is set when the free single chest was used, and target
     * holds any ClientErrorException. Rewards applied before such an exception stay applied.
     */
    public static QueueState openChest(Player player, BattleState battleState, BuyTreasureType chestType, long curServerTimeMs, Random rand, RiggedTreasureRewards riggedRewards, Queue<Float> fakeRand, boolean isReward) {        
        QueueState queueResult = new QueueState();
        
        try {
            // First charge the player
            int purchaseCost = getChestCost(player, chestType, curServerTimeMs, false, isReward);
            int numRewards = 0;
            switch (chestType) {
                case ONE: {
                    numRewards = 1;
                    // A zero cost only happens for a single chest after its wait has passed and
                    // isReward is false; the free timer restarts from now.
                    if (purchaseCost == 0) {
                        player.setLastFreeTime(curServerTimeMs);
                        queueResult.active = true;
                    }
                    break;
                } case THREE: {
                    numRewards = 3;
                    break;
                } case TEN: {
                    numRewards = 10;
                    break;
                } default: {
                    // Unknown chest types return an empty result before any charge or stat change.
                    return queueResult;
                }
            }
            
            // Purchase cost isn't zero, so charge the player
            if (purchaseCost > 0) {
                RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, purchaseCost, "Purchase Treasure", chestType.name());
                // Counts chest opens that were paid for with diamonds.
                player.setStat(PlayerFlag.DIAMOND_CHEST_OPEN, player.getStat(PlayerFlag.DIAMOND_CHEST_OPEN) + 1);
            }
            
            // Get all the reward types so we can consume them as we go
            EnumSet<TreasureRewardType> allRewardTypes = EnumSet.allOf(TreasureRewardType.class);
            allRewardTypes.remove(TreasureRewardType.NONE);
            
            // Check for free hero research on 10 pull
            PlayerFlag rigChestFlag = null;
            // Stays -1 only if no counter flag was chosen, which skips the scripted reward.
            int rigChestIndex = -1;
            if (chestType == BuyTreasureType.TEN) {
                rigChestFlag = PlayerFlag.TEN_CHEST_OPEN;
                // When the player has a hero reward type here and research is allowed, it is
                // granted up front as one of the ten items.
                TreasureRewardType heroReward = player.getFirstBattle();
                if (heroReward != null) {
                    ResourceType resourceType = getResourceForReward(heroReward);
                    if (HeroSlotPicker.isResearchAllowed(player, resourceType, true)) {
                        TreasureReward reward = new TreasureReward();
                        reward.level = 0;
                        reward.type = heroReward;
                        
                        float randValue;
                        // Queued values are used first and are not counted; only values drawn from
                        // rand add to queueResult.count. With two queued values and three draws
                        // needed, count ends at 1.
                        if (fakeRand != null && fakeRand.size() > 0) {
                            randValue = fakeRand.poll();
                        } else {
                            randValue = rand.nextFloat();
                            queueResult.count++;
                        }
                        rollStoredAmount(player, randValue, reward);
                        // Cuts the rolled amount down to the research slots the player has free
                        // for that hero resource.
                        reward.amount = HeroSlotPicker.getAvailableSlots(player, resourceType, reward.amount);
                        claimReward(reward, player, battleState, curServerTimeMs);
                        // This item counts toward numRewards, so at most nine random draws follow
                        // it.
                        queueResult.items.add(reward);
                    }
                }
            } else if (chestType == BuyTreasureType.ONE) {
                rigChestFlag = PlayerFlag.SINGLE_CHEST_OPEN;
            } else if (chestType == BuyTreasureType.THREE) {
                rigChestFlag = PlayerFlag.THREE_CHEST_OPEN;
            }
            
            // Check if we've rigged this chest type
            if (rigChestFlag != null) {
                // The counter stat doubles as an index into the scripted list. On the third
                // ten-chest open the stat is 2, so tenRewards.get(2) is used; an index past the
                // end of the list gives no scripted reward.
                rigChestIndex = player.getStat(rigChestFlag);
            }
            if (rigChestIndex != -1) {
                RiggedTreasureReward riggedReward = null;
                if (chestType == BuyTreasureType.TEN) {
                    // riggedRewards is read here for every chest type that reaches this point, so
                    // it must not be null.
                    if (rigChestIndex < riggedRewards.tenRewards.size()) {
                        riggedReward = riggedRewards.tenRewards.get(rigChestIndex);
                    }
                } else if (chestType == BuyTreasureType.ONE) {
                    if (rigChestIndex < riggedRewards.singleRewards.size()) {
                        riggedReward = riggedRewards.singleRewards.get(rigChestIndex);
                    }
                } else if (chestType == BuyTreasureType.THREE) {
                    if (rigChestIndex < riggedRewards.threeRewards.size()) {
                        riggedReward = riggedRewards.threeRewards.get(rigChestIndex);
                    }
                }
                
                if (riggedReward != null) {
                    int amount = riggedReward.rewardAmount;
                    ResourceType resourceType = getResourceForReward(riggedReward.rewardType);
                    // Hero shard amounts are cut to the free slots; if that leaves 0, the scripted
                    // reward is skipped and random draws fill its place.
                    if (ShardHeroMap.isHeroShard(resourceType)) {
                        amount = HeroSlotPicker.getAvailableSlots(player, resourceType, amount);
                    }
                    if (amount > 0) {
                        TreasureReward reward = new TreasureReward();
                        reward.amount = amount;
                        reward.type = riggedReward.rewardType;
                        reward.level = 0;
                        
                        claimReward(reward, player, battleState, curServerTimeMs);
                        queueResult.items.add(reward);
                    }
                }
            }
            
            // Decide what reward type they get, dropping types that can't be claimed, then
            // decide how much they get
            while (queueResult.items.size < numRewards && allRewardTypes.size() > 0) {
                TreasureReward reward = new TreasureReward();
                reward.level = 0;
                
                // The pool is rebuilt on every pass because allRewardTypes shrinks, with each type
                // weighted by TreasureStats.getChestCost.
                WeightedTree<TreasureRewardType> rewardTypePool = new WeightedTree<>();
                for (TreasureRewardType rewardType : allRewardTypes) {
                    rewardTypePool.add(rewardType, TreasureStats.getChestCost(rewardType));
                }
                float randValue;
                if (fakeRand != null && fakeRand.size() > 0) {
                    randValue = fakeRand.poll();
                } else {
                    randValue = rand.nextFloat();
                    queueResult.count++;
                }
                // Scales the [0,1) value to the total weight: with a total of 200 and randValue
                // 0.4, the weight index is 80.
                reward.type = rewardTypePool.getAt((int)(randValue * rewardTypePool.totalWeight()));
                
                // Get level to be translated to a reward multiplier
                Integer[] levelPool = TreasureStats.getRewardCounts(reward.type);
                // Types with no level table keep level 0.
                if (levelPool != null) {
                    WeightedTree<Integer> levels = new WeightedTree<>();
                    // Levels are 1-based: levelPool[0] is the weight of level 1. Weights
                    // {60,30,10} draw levels 1, 2 and 3 in that proportion.
                    for (int i = 1; i <= levelPool.length; ++i) {
                        levels.add(Integer.valueOf(i), levelPool[i - 1].intValue());
                    }
                    if (fakeRand != null && fakeRand.size() > 0) {
                        randValue = fakeRand.poll();
                    } else {
                        randValue = rand.nextFloat();
                        queueResult.count++;
                    }
                    
                    reward.level = levels.getAt((int)(randValue * levels.totalWeight()));
                }
                
                // The claim check comes after the level roll, so a rejected type has already used
                // up its type and level draws.
                boolean canClaim = canClaim(reward, player, battleState, curServerTimeMs);
                if (!canClaim) {
                    allRewardTypes.remove(reward.type);
                }
                if (canClaim) {
                    // Now that we know the type and level determine the reward amount
                    if (fakeRand != null && fakeRand.size() > 0) {
                        randValue = fakeRand.poll();
                    } else {
                        randValue = rand.nextFloat();
                        queueResult.count++;
                    }
                    // The amount is rolled only for claimable rewards, so a rejected pick uses two
                    // draws and a kept one uses three.
                    rollStoredAmount(player, randValue, reward);
                    
                    // Finally claim the reward and put it in the results
                    claimReward(reward, player, battleState, curServerTimeMs);
                    queueResult.items.add(reward);
                }
            }
            
            if (rigChestFlag != null) {
                // The counter advances on every successful open, whether or not a scripted reward
                // existed at that index.
                player.setStat(rigChestFlag, rigChestIndex + 1);
            }
        } catch (ClientErrorException e) {
            // The error is returned in the result instead of being thrown, and the counter stat is
            // not advanced.
            queueResult.target = e;
        }
        return queueResult;
    }
    
    /**
     * Decides whether a reward can be applied now. For the building and level-up speed-ups it also
     * writes the chosen target's id into reward.rewardId, which claimReward later reads.
     */
    private static boolean canClaim(TreasureReward reward, Player player, BattleState battleState, long curServerTimeMs) {
        boolean canClaim = true;
        long realTimeMs = System.currentTimeMillis();
        
        switch (reward.type) {
            case BOOST_BARRACKS: {
                ArmyUnit barracks = battleState.findUnit(BuildingType.BARRACKS);
                // The barracks must exist, not be building or upgrading, and have no boost still
                // running.
                if (barracks == null ||
                        barracks.getBuildEndTime() > 0 ||
                        barracks.getUpgradeTime() > 0 ||
                        barracks.getBoostEndTime() - realTimeMs > 0) {
                    canClaim = false;
                }
                break;
            } case ADDITIONAL_ARMY:
              case ADDITIONAL_MOATS:
              case ADDITIONAL_WALLS: {
                PlayerFlag maxFlag = getAdditionalMaxType(reward.type);
                // A missing flag or a count already at the cap (15, from getAdditionalCap) rejects
                // the reward.
                if (maxFlag == null || player.getStat(maxFlag) >= getAdditionalCap(reward.type)) {
                    canClaim = false;
                }
                break;
            } case SPEED_UP_BUILDING: {
                // See if there is a building available
                ArmyUnit mostTimeLeft = null;
                long mostTimeLeftMS = 0;
                Iterator<ArmyUnit> iterator = battleState.getUnits().iterator();
                try {
                    while (iterator.hasNext()) {
                        ArmyUnit army = iterator.next();
                        long timeLeftMS = 0;
                        // Build time wins over upgrade time for the same unit.
                        if (army.getBuildEndTime() > curServerTimeMs) {
                            timeLeftMS = army.getBuildEndTime() - curServerTimeMs;
                        } else if (army.getUpgradeTime() > curServerTimeMs) {
                            timeLeftMS = army.getUpgradeTime() - curServerTimeMs;
                        }
                        
                        // Picks the unit with the most time left, and on a tie the smaller id, so
                        // the choice does not depend on iteration order.
                        if (timeLeftMS > 0 && (timeLeftMS > mostTimeLeftMS || (timeLeftMS == mostTimeLeftMS && (mostTimeLeft == null || army.getId() < mostTimeLeft.getId())))) {
                            mostTimeLeftMS = timeLeftMS;
                            mostTimeLeft = army;
                        }
                    }
                } finally {
                    // Release the iterator once done
                    IteratorHelper.markFinished(iterator);
                }
                
                // At least a little over five minutes (300000 ms) must remain; exactly five
                // minutes is rejected, as is a state with nothing in progress (0 ms).
                if (mostTimeLeftMS <= TimeUnit.MINUTES.toMillis(5)) {
                    canClaim = false;
                } else if (mostTimeLeft != null) {
                    reward.rewardId = mostTimeLeft.getId();
                }
                break;
            } case SPEED_UP_LEVEL_UP: {
                // See if there is a level up available
                Building mostTimeLeft = null;
                long mostTimeLeftMS = 0;
                Iterator<Building> iterator = player.getCityIterable().iterator();
                try {
                    while (iterator.hasNext()) {
                        Building building = iterator.next();
                        // A future shield time is treated as the level-up still in progress.
                        if (building.getShieldTime() > curServerTimeMs) {
                            long timeLeftMS = building.getShieldTime() - curServerTimeMs;
                            // A strict comparison keeps the first building found when two have
                            // equal time left.
                            if (timeLeftMS > mostTimeLeftMS) {
                                mostTimeLeftMS = timeLeftMS;
                                mostTimeLeft = building; 
                            }
                        }
                    }
                } finally {
                    // Release the iterator once done
                    IteratorHelper.markFinished(iterator);
                }
                
                // Same five-minute rule as for the building speed-up.
                if (mostTimeLeftMS <= TimeUnit.MINUTES.toMillis(5)) {
                    canClaim = false;
                } else if (mostTimeLeft != null) {
                    reward.rewardId = mostTimeLeft.getId();
                }
                break;
            } case SPEED_UP_RESEARCH: {
                // Hero research just needs to be more than 5 minutes left
                if (player.getPendingItemTime() > curServerTimeMs) {
                    if (player.getPendingItemTime() - curServerTimeMs <= TimeUnit.MINUTES.toMillis(5)) {
                        canClaim = false;
                    }
                } else {
                    canClaim = false;
                }
                break;
            } case ITEM_SHARD:
              case STONE:
              case GOLD:
              case TITANITE:
              // Plain resources are always claimable.
              case DIAMONDS: {
                break;
            } case NONE: {
                canClaim = false;
                break;
            } default: {
                // See if this hero is at max level        
                UnitKind heroType = getHeroForReward(reward.type);
                // Types that do not map to a hero stay claimable here.
                if (heroType != null) {
                    canClaim = HeroSlotPicker.isResearchAllowed(player, getResourceForReward(reward.type), true);
                }
                break;
            }
        }
        return canClaim;
    }
    
    /**
     * Applies a reward already accepted by canClaim. Speed-up cases look up the target by the
     * rewardId that canClaim stored, and every other type is granted as currency through
     * RewardGranter.
     */
    private static void claimReward(TreasureReward reward, Player player, BattleState battleState, long curServerTimeMs) {
        ResourceType resourceType = ResourceType.NONE;
        
        switch (reward.type) {
            case BOOST_BARRACKS: {
                // If they have a barracks, boost
                ArmyUnit barracks = battleState.findUnit(BuildingType.BARRACKS);
                if (barracks != null) {
                    // The boost runs for the barracks' boost duration starting from the current
                    // server time.
                    barracks.setBoostEndTime(BuildingBoosts.getBoostDuration(barracks) + curServerTimeMs);
                }
                break;
            } case ADDITIONAL_ARMY:
              case ADDITIONAL_MOATS:
              case ADDITIONAL_WALLS: {
                // Increase the additional count by one
                PlayerFlag maxFlag = getAdditionalMaxType(reward.type);
                if (maxFlag != null) {
                    int flagCount = player.getStat(maxFlag);
                    // The cap is checked again, so the count never rises past 15.
                    if (flagCount < getAdditionalCap(reward.type)) {
                        player.setStat(maxFlag, ++flagCount);
                    }
                }
                break;
            } case SPEED_UP_BUILDING: {
                ArmyUnit building = battleState.getUnitById(reward.rewardId);
                if (building != null) {
                    if (building.getBuildEndTime() > curServerTimeMs) {
                        // Moves the end time back by the fixed speed-up amount; it may land in the
                        // past.
                        building.setBuildEndTime(building.getBuildEndTime() - TreasureStats.getSpeedUpTime());
                    } else if (building.getUpgradeTime() > curServerTimeMs) {
                        building.setUpgradeTime(building.getUpgradeTime() - TreasureStats.getSpeedUpTime());
                    }
                }
                break;
            } case SPEED_UP_LEVEL_UP: {
                Building building = player.getCity(reward.rewardId);
                if (building != null) {
                    building.setShieldTime(building.getShieldTime() - TreasureStats.getSpeedUpTime());
                }
                break;
            } case SPEED_UP_RESEARCH: {
                // Research end time is taken from the pending item time minus the fixed speed-up
                // amount.
                player.setResearchEndTime(player.getPendingItemTime() - TreasureStats.getSpeedUpTime());
                break;
            } default: {
                // Every other type, hero shards included, becomes a currency grant.
                resourceType = getResourceForReward(reward.type);
                break;
            }
        }
                
        if (resourceType != ResourceType.NONE) {
            int start = 0;
            boolean isHero = true;
            switch (resourceType) {
                case DIAMONDS:
                case ITEM_SHARD:
                    // Diamonds, item shards and the default case all pass isHero as true to
                    // addCurrency; only gold, stone and titanite pass false.
                    isHero = true;
                    break;
                case GOLD:
                case STONE:
                case TITANITE:
                    isHero = false;
                    // The balance before the grant is kept to detect when the plains capacity is
                    // crossed.
                    start = player.getResource(resourceType);
                    break;
                default:
                    break;
            }
            
            RewardGranter.addCurrency(player, resourceType, reward.amount, isHero, "Claim Treasure Reward");
            
            switch (resourceType) {
                case GOLD:
                case STONE:
                case TITANITE: {
                    int finish = player.getResource(resourceType);
                    // At or above 2,000,000,000 the full-storage event is posted on every grant,
                    // not only when the value is first crossed.
                    if (finish >= 2000000000) {
                        EventBus.post(new FlagEvent(true, resourceType));
                    } else {
                        int l = BuildingProduction.getPlainsCapacity(resourceType, player);
                        // With a capacity of 5000, going from 4000 to 6000 posts the event;
                        // starting at 5000 does not, because start must be below the capacity.
                        if (start < l && finish > l) { // only broadcast when cross the threshold
                            EventBus.post(new FlagEvent(false, resourceType));
                        }
                    }
                } default:
                    // Do nothing
            }
        }
    }    

    /**
     * The prefix itself is not checked: any name longer than five characters has its first five
     * cut off and the rest parsed, and the result depends on whether parseEnum finds a UnitKind of
     * that name.
     */
    public static UnitKind getHeroForReward(TreasureRewardType reward) {
        return reward.name().length() > "HERO_".length() ? EnumUtil.parseEnum(UnitKind.class, reward.name().substring("HERO_".length())) : null;
    }
    
    public static TreasureRewardType getRewardForHero(UnitKind heroType) {
        // Heroes with no matching reward type map to NONE.
        return EnumUtil.parseEnumOr(TreasureRewardType.class, "HERO_" + heroType.name(), TreasureRewardType.NONE);
    }
    
    public static ResourceType getResourceForReward(TreasureRewardType reward) {
        // A ResourceType with the same name is tried first; the switch runs only if none is found.
        ResourceType resourceType = EnumUtil.parseEnum(ResourceType.class, reward.name());
        if (resourceType == null) {
            switch (reward) {
                case ITEM_SHARD: resourceType = ResourceType.ITEM_SHARD; break;
                case GOLD:       resourceType = ResourceType.GOLD; break;
                case STONE:      resourceType = ResourceType.STONE; break;
                case TITANITE:   resourceType = ResourceType.TITANITE; break;
                case DIAMONDS:   resourceType = ResourceType.DIAMONDS; break;
                default:         resourceType = ResourceType.NONE; break;
            }
        }
        return resourceType;
    }
    
    /**
     * Stores the rolled amount on the reward and also returns it.
     */
    private static int rollStoredAmount(Player player, float randValue, TreasureReward reward) {
        reward.amount = rollAmount(player, randValue, reward.type, reward.level);
        return reward.amount;
    }
    
    /**
     * Starts from the TreasureStats amount for the type and level, then scales it by type, using
     * randValue in [0,1).
     */
    public static int rollAmount(Player player, float randValue, TreasureRewardType rewardType, int levels) {
        int reward = TreasureStats.getRewardAmount(rewardType, levels);
        switch (rewardType) {
            case ITEM_SHARD: {
                // Gives 1 up to the base amount: with a base of 10 and randValue 0.35,
                // floor(3.5)+1 = 4.
                reward = (int)(Math.floor(reward * randValue) + 1);
                break;
            } case GOLD: {
                // Scale by 0.5 to 2x randomly, capped by the plains capacity to make sure we don't produce too much of this resource
                int resourceLimit = TreasureStats.getCapacityMultiplier() * player.getTile(ZoneType.PLAINS).getCountOf(ResourceType.GOLD) + TreasureStats.getAddedGold();
                reward = (int)(Math.min(reward, resourceLimit) * (0.5f + randValue * 1.5f));
                break;
            } case STONE: {
                // Scale by 0.5 to 2x randomly, capped by the plains capacity to make sure we don't produce too much of this resource
                int resourceLimit = TreasureStats.getCapacityMultiplier() * player.getTile(ZoneType.PLAINS).getCountOf(ResourceType.STONE) + TreasureStats.getAddedStone();
                reward = (int)(Math.min(reward, resourceLimit) * (0.5f + randValue * 1.5f));
                break;
            } case TITANITE: {
                // Scale by 0.5 to 2x randomly, capped by the plains capacity to make sure we don't produce too much of this resource
                int resourceLimit = TreasureStats.getCapacityMultiplier() * player.getTile(ZoneType.PLAINS).getCountOf(ResourceType.TITANITE) + TreasureStats.getAddedTitanite();
                reward = (int)(Math.min(reward, resourceLimit) * (0.5f + randValue * 1.5f));
                break;
            } case DIAMONDS:
              case ADDITIONAL_ARMY:
              case ADDITIONAL_MOATS:
              case ADDITIONAL_WALLS: {
                // Reward amount is final
                break;
            } default: {
                // See if this hero is both available and not at max level                
                UnitKind heroType = getHeroForReward(rewardType);
                if (heroType != null) {
                    reward = (int)(Math.floor(reward * randValue) + 1);
                    reward = HeroSlotPicker.getAvailableSlots(player, ShardHeroMap.getShardForHero(heroType), reward);
                } else {
                    // Types that are neither listed nor heroes, such as speed-ups and boosts, get
                    // an amount of 0.
                    reward = 0;
                }
                break;
            }
        }
        return reward;
    }
    
    /**
     * The three additional types share a cap of 15; every other type gets 0.
     */
    public static int getAdditionalCap(TreasureRewardType type) {
        int cap = 0;
        switch (type) {
            case ADDITIONAL_ARMY:
            case ADDITIONAL_MOATS:
            case ADDITIONAL_WALLS: {
                cap = 15;
                break;
            } default: {
                // Do nothing, the cap is zero
            }
        }
        return cap;
    }
    
    /**
     * Gives the stat that counts how many of each additional type the player has claimed; other
     * types get null.
     */
    public static PlayerFlag getAdditionalMaxType(TreasureRewardType type) {
        PlayerFlag flag = null;
        switch (type) {
            case ADDITIONAL_ARMY:  flag = PlayerFlag.ADDITIONAL_MAX_ARMY; break;
            case ADDITIONAL_MOATS: flag = PlayerFlag.ADDITIONAL_MAX_MOATS; break;
            case ADDITIONAL_WALLS: flag = PlayerFlag.ADDITIONAL_MAX_WALLS; break;
            default: flag = null;
        }
        return flag;
    }
    
    /**
     * Milliseconds until the next free single chest; zero or negative once the wait is over.
     */
    public static long getGraceRemaining(Player player, long curServerTimeMs) {
        return player.getLastFreeTime() + TreasureStats.getFreeTreasureWaitTime() - curServerTimeMs;
    }
    
    /**
     * Uses a strict comparison, so at the exact end of the wait (remaining 0) the single chest
     * still costs diamonds.
     */
    public static boolean isGraceExpired(Player player, long curServerTimeMs) {
        return player.getLastFreeTime() + TreasureStats.getFreeTreasureWaitTime() < curServerTimeMs;
    }

    /**
     * On clients, sends the daily shard request and marks it pending. On the server, picks a hero
     * research and records the time it was granted.
     */
    public static void grantDailyShard(Player player, WeightedRandom rand) {
        if (Platform.getPlatform() != PlatformType.SERVER) {
            // The flag is set before the request goes out and is cleared by DailyShardCallback.
            instance.dailyShardPending = true;
            GameActions.userAction(ClientActionType.SET_DAILY_SHARD_REWARD, (PlayerData) player, null, new DailyShardCallback());
        } else {
            // Turns the player's assigned hero reward types into resources, dropping any that map
            // to NONE, and uses them as preferences for the choice.
            List<TreasureRewardType> assignedResearch = player.getBattles();
            List<ResourceType> preferredResearch = new ArrayList<>();
            if (assignedResearch != null) {
                for (TreasureRewardType assigned : assignedResearch) {
                    ResourceType resource = getResourceForReward(assigned);
                    if (resource != ResourceType.NONE) {
                        preferredResearch.add(resource);
                    }
                }
            }
            // With a null choice nothing is added, but the special time below is still updated.
            ResourceType delegate = HeroSlotPicker.chooseResearch(rand, player, preferredResearch, true);
            if (delegate != null) {
                UnitKind hero = ShardHeroMap.getHeroForShard(delegate);
                if (hero != null) {
                    player.addBattle(getRewardForHero(hero));
                }
            }
            // Uses the current server time, not a time passed in by the caller.
            player.setSpecialTime(ServerTime.currentServerTime());
        }
    }
}
