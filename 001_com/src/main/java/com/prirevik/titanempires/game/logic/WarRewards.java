package com.prirevik.titanempires.game.logic;

import com.prirevik.common.collect.WeightedTree;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.TreasureRewardType;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public abstract class WarRewards {

    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

    /**
     * Rolls on the player's reward list using the given time as the seed. The
     * type returned is the pick made after advancing repeat picks along the
     * player's reward list.
     */
    public static ResourceType rollRewardType(long time, Player player, int repeat) {
        // Seeding with the time makes the pick repeatable: the same time, player reward list and
        // repeat always give the same type.
        Random gen = new Random(time);

        // Add rewards to a weighted tree, each with a weight of 1.
        final WeightedTree<ResourceType> tree = new WeightedTree<ResourceType>();
        // Every entry gets weight 1, so duplicates in the player's list raise that type's chance.
        Iterator<ResourceType> rewards = player.getResourceKeys().iterator();
        try {
            while (rewards.hasNext()) {
                tree.add(rewards.next(), 1);
            }
        } finally {
            IteratorHelper.markFinished(rewards);
        }

        // Advance through the tree
        for (int r = repeat; r > 0; r--) {
            tree.pick(gen);
        }
        // Return the result
        return tree.pick(gen);
    }

    /**
     * @param rewardType The reward type for which to grab the current multiplier
     * @param player The player for which we're giving out rewards
     * @return The current reward multiplier for the given reward type (e.g.
     *         stone reward multiplier).
     */
    public static int getRewardMultiplier(long seed, Player player, ResourceType rewardType) {
        float multiplier = 1.0f;
        switch (rewardType) {
            case DIAMONDS:
                multiplier = GameConstants.getFloatValue(GameConstant.WAR_REWARD_DIAMOND_MULT);
                break;
            case GOLD:
                float gold = GameConstants.getFloatValue(GameConstant.WAR_REWARD_GOLD_MULT);
                // The gold multiplier is the configured base times a per-player rolled amount, so
                // it can differ between calls.
                gold *= ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.GOLD, 0);
                multiplier = gold;
                break;
            case STONE:
                float stone = GameConstants.getFloatValue(GameConstant.WAR_REWARD_STONE_MULT);
                stone *= ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.STONE, 0);
                multiplier = stone;
                break;
            case TITANITE:
                float titanite = GameConstants.getFloatValue(GameConstant.WAR_REWARD_TITANITE_MULT);
                titanite *= ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.TITANITE, 0);
                multiplier = titanite;
                break;
            case ITEM_SHARD:
                multiplier = GameConstants.getFloatValue(GameConstant.WAR_REWARD_ITEM_SHARD_MULT);
                break;
            case HERO_CAPTAIN:
                multiplier = GameConstants.getFloatValue(GameConstant.WAR_REWARD_TITAN_SHARD_MULT);
                break;
            default:
                break;
        }

        // Fractional multipliers are floored and never go below 1, e.g. 2.7 gives 2 and 0.4 gives
        // 1.
        return (int) Math.max(1.0, Math.floor(multiplier));
    }

    /**
     * Roll rewards for the given reward count using the given random time seed.
     * The returned map contains amounts scaled by the current multipliers.
     */
    public static Map<ResourceType, Integer> rollRewards(long time, int repeat, Player player) {
        return scaleRewards(time, rollWeightedRewards(time, repeat), player);
    }

    /**
     * Roll rewards for the given reward count using the given random time seed.
     * The returned map contains raw amounts.
     */
    public static Map<ResourceType, Integer> rollWeightedRewards(long time, int repeat) {
        // An EnumMap keeps results in enum order; types never picked are absent rather than zero.
        final Map<ResourceType, Integer> awards = new EnumMap<ResourceType, Integer>(ResourceType.class);
        final Random gen = new Random(time);
        final WeightedTree<ResourceType> tree = buildRewardWeights();
        // Each of the repeat picks adds 1 to its type, so the counts always sum to repeat; zero or
        // negative repeat gives an empty map.
        for (int r = 0; r < repeat; r++) {
            addReward(awards, tree.pick(gen), 1);
        }
        return awards;
    }

    /**
     * Multipliers are read once per call so every award in one map uses the same rolled gold,
     * stone and titanite amounts.
     */
    public static Map<ResourceType, Integer> scaleRewards(long time, Map<ResourceType, Integer> awards, Player player) {
        final Map<ResourceType, Integer> result = new EnumMap<ResourceType, Integer>(ResourceType.class);

        // Get all reward multipliers
        final float diamondMult = GameConstants.getFloatValue(GameConstant.WAR_REWARD_DIAMOND_MULT);

        final float goldBase = GameConstants.getFloatValue(GameConstant.WAR_REWARD_GOLD_MULT);
        final float goldMult = goldBase * ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.GOLD, 0);

        final float stoneBase = GameConstants.getFloatValue(GameConstant.WAR_REWARD_STONE_MULT);
        final float stoneMult = stoneBase * ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.STONE, 0);

        final float titaniteBase = GameConstants.getFloatValue(GameConstant.WAR_REWARD_TITANITE_MULT);
        final float titaniteMult = titaniteBase * ChestOpener.rollAmount(player, 1.0f, TreasureRewardType.TITANITE, 0);

        final float titanShardMult = GameConstants.getFloatValue(GameConstant.WAR_REWARD_TITAN_SHARD_MULT);

        final float generalShardMult = GameConstants.getFloatValue(GameConstant.WAR_REWARD_ITEM_SHARD_MULT);

        // The same time seed as the weighted roll gives repeatable hero picks for a given time and
        // reward list.
        final Random gen = new Random(time);
        final WeightedTree<ResourceType> heroTree = new WeightedTree<ResourceType>();
        Iterator<ResourceType> heroes = player.getResourceKeys().iterator();
        try {
            while (heroes.hasNext()) {
                heroTree.add(heroes.next(), 1);
            }
        } finally {
            IteratorHelper.markFinished(heroes);
        }

        // Use the current multipliers for the reward reward
        for (Map.Entry<ResourceType, Integer> award : awards.entrySet()) {
            float mult = 1.0f;

            ResourceType eventType = award.getKey();
            switch (award.getKey()) {
                case DIAMONDS:
                    mult = diamondMult;
                    break;
                case GOLD:
                    mult = goldMult;
                    break;
                case STONE:
                    mult = stoneMult;
                    break;
                case TITANITE:
                    mult = titaniteMult;
                    break;
                case ITEM_SHARD:
                    mult = generalShardMult;
                    break;
                case HERO_CAPTAIN:
                    // Zero keeps the generic put below from also writing a HERO_CAPTAIN entry; the
                    // hero picks are added here instead.
                    mult = 0.0f;
                    for (int i = 0; i < award.getValue(); i++) {
                        // Pick from the player's reward list
                        ResourceType curEventType = heroTree.pick(gen);
                        // The checked pick is the one awarded, so each unit advances the generator
                        // once.
                        if (curEventType == null) continue;

                        // Each hero unit adds the floored titan shard multiplier, e.g. multiplier
                        // 3.9 adds 3 per unit.
                        addReward(result, curEventType, (int) Math.floor(titanShardMult));
                    }
                    break;
                default:
                    break;
            }

            // Types with no case keep mult 1 and pass through unscaled unless they are NONE.
            if (mult > 0.0f && eventType != null && eventType != ResourceType.NONE) {
                // put replaces rather than adds, so a hero pick that landed on this type earlier
                // in the loop is overwritten.
                result.put(eventType, (int) Math.floor((float) award.getValue() * mult));
            }
        }
        return result;
    }

    private static WeightedTree<ResourceType> buildRewardWeights() {
        final WeightedTree<ResourceType> tree = new WeightedTree<ResourceType>();
        tree.add(ResourceType.DIAMONDS, GameConstants.getIntValue(GameConstant.WAR_REWARD_DIAMOND_WEIGHT));
        tree.add(ResourceType.GOLD, GameConstants.getIntValue(GameConstant.WAR_REWARD_GOLD_WEIGHT));
        tree.add(ResourceType.STONE, GameConstants.getIntValue(GameConstant.WAR_REWARD_STONE_WEIGHT));
        tree.add(ResourceType.TITANITE, GameConstants.getIntValue(GameConstant.WAR_REWARD_TITANITE_WEIGHT));
        tree.add(ResourceType.HERO_CAPTAIN, GameConstants.getIntValue(GameConstant.WAR_REWARD_TITAN_SHARD_WEIGHT));
        tree.add(ResourceType.ITEM_SHARD, GameConstants.getIntValue(GameConstant.WAR_REWARD_ITEM_SHARD_WEIGHT));
        return tree;
    }

    private static void addReward(Map<ResourceType, Integer> awards, ResourceType reward, int amt) {
        // A missing key starts at amt; otherwise amt is added to the existing count.
        final Integer oldRwd = awards.get(reward);
        if (oldRwd == null) {
            awards.put(reward, amt);
        } else {
            awards.put(reward, oldRwd.intValue() + amt);
        }
    }


    /**
     * Finishes the cooldown for the player's last war attack for a fee of
     * diamonds.
     * 
     * @throws ClientErrorException
     */
    public static void finishWarAttackCooldown(Player player, long currentTimeMillis) throws ClientErrorException {
        // Spending comes first so a failed payment throws before the timer is cleared.
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, getWarFinishCost(player, currentTimeMillis), "finish war attack cooldown");
        // A zero timestamp puts the cooldown end in the past, so the next attack is allowed at
        // once.
        player.setTimer(LimitedEventType.LAST_WAR_ATTACK, 0l);
    }

    /**
     * Gets the time at which the war attack cooldown expires for the given
     * player
     */
    public static long getWarAttackCooldownEnd(Player player) {
        return player.getTimer(LimitedEventType.LAST_WAR_ATTACK) + GameConstants.getIntValue(GameConstant.WAR_ATTACK_COOLDOWN);
    }

    /**
     * Gets the diamond cost to finish the war attack cooldown for the given
     * player
     */
    public static int getWarFinishCost(Player player, long currentTimeMillis) {
        // Negative once the cooldown has passed; the cost scales the remaining milliseconds by the
        // configured multiplier.
        long remainingCooldown = getWarAttackCooldownEnd(player) - currentTimeMillis;
        return BuildingTiming.calculateDiamondCost((long) (remainingCooldown * GameConstants.getFloatValue(GameConstant.WAR_FINISH_COOLDOWN_COST_MULT)));
    }
}
