/*
 * Holds kingdom and league reward rules: fixed league weights, per-tier reward tables filled by
 * the reward stats loaders, and the gold charge and dialog for creating a kingdom. The class
 * initializer creates leagueRewards before constructing KingdomHelper$LeagueRewardStats, because
 * that constructor writes a map for every tier into it. computeLeagueReward combines a tier's
 * table entry with a multiplier from levelMultipliers.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.util.Localizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class KingdomHelper {
    
    public static final long ONE_DAY_MILLIS;
    public static final Map<LeagueTier, Integer> leagueWeights;
    public static final int totalWeight;
    static int[] levelMultipliers;
    static final Map<LeagueTier, Map<Integer, Integer>> leagueRewards;
    private static final List<GeneralStats<?, ?>> rewardStats;
    
    static {
        ONE_DAY_MILLIS = TimeUnit.HOURS.toMillis(24);
        leagueWeights = new EnumMap(LeagueTier.class);
        leagueWeights.put(LeagueTier.TOP_DIAMOND, 1);
        leagueWeights.put(LeagueTier.DIAMOND, 1);
        leagueWeights.put(LeagueTier.PLATINUM, 2);
        leagueWeights.put(LeagueTier.GOLD, 4);
        leagueWeights.put(LeagueTier.SILVER, 8);
        leagueWeights.put(LeagueTier.BRONZE, 8);
        leagueWeights.put(LeagueTier.COPPER, 8);
        Iterator<Integer> iterator = leagueWeights.values().iterator();
        int total = 0;
        try {
            while (iterator.hasNext()) {
                total += iterator.next();
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        // The seven weights sum to 1+1+2+4+8+8+8 = 32, so totalWeight is 320.
        totalWeight = total * 10;
        leagueRewards = new EnumMap(LeagueTier.class);
        (rewardStats = new ArrayList<GeneralStats<?, ?>>(2)).add(new KingdomHelper$LeagueRewardStats());
        rewardStats.add(new LeagueRewardScalarStats());
    }
    
    public static List<GeneralStats<?, ?>> getRewardStats() {
        return rewardStats;
    }
    
    public static int computeLeagueReward(final LeagueTier tier, int placement, final int level) {
        // Placement is clamped to 1..4, so 0 becomes 1 and 9 becomes 4. The result is ceil(base *
        // multiplier / 100): base 150 with multiplier 125 gives 187.5, rounded up to 188.
        placement = Math.min(Math.max(1, placement), 4);
        return (int)Math.ceil(leagueRewards.get(tier).get(placement) * (getLevelMultiplier(level) / 100.0f));
    }
    
    public static int getLevelMultiplier(final int level) {
        // The index is level - 1, capped at the last entry. With 10 multipliers, level 3 reads
        // index 2 and level 50 reads index 9; a level below 1 gives a negative index.
        final int clampedLevel = Math.min(level - 1, KingdomHelper.levelMultipliers.length - 1);
        return levelMultipliers[clampedLevel];
    }

    public static void createKingdom(final Player kingdom) throws ClientErrorException {
        // Charges 4000 gold through RewardGranter; a ClientErrorException from that call
        // propagates to the caller.
        RewardGranter.spendCurrency(kingdom, ResourceType.GOLD, 4000, "create kingdom");
    }
    
    public static QueuedAction buildCreateKingdomDialog(final PlayerData playerData) {
        QueuedAction action = null;
        QueueItem viewedItem = QueueActions.createResourceOption(playerData, ResourceType.GOLD, 4000, "create kingdom", "");
        // When no resource option comes back, the method returns null rather than an empty dialog.
        if (viewedItem != null) {
            action = new QueuedAction();
            action.items.add(viewedItem);
        }
        
        if (action != null) {
            action.key = Localizer.getGenericText("CREATE_KINGDOM_TITLE");
        }
        return action;
    }
}
