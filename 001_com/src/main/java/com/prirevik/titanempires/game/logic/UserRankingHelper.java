/*
 * Ranking lookups backed by tables that the three stats loaders in statsList fill: battle point
 * levels, per-row battle resource rewards and arena counts. getBattleReward maps a rank tier and
 * an offset to a reward row through getRewardIndex. getTierForRank buckets a rank into a Tier,
 * with thresholds that depend on the tier kind.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.RankTier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserRankingHelper {
    
    static int[] bpLevels;
    static float[] winToLossRatios;
    static Map<ResourceType, Integer>[] battleRewards;
    static int[] arenaLevels;
    static int[] arenaCounts;
    private static final List<GeneralStats<?, ?>> statsList;
    
    static {
        (statsList = new ArrayList<GeneralStats<?, ?>>(3)).add(new UserRankingHelper$BPStats());
        statsList.add(new UserRankingHelper$BattleRewardStats());
        statsList.add(new UserRankingHelper$ArenaRewardStats());
    }
    
    public static List<GeneralStats<?, ?>> getStats() {
        return statsList;
    }
    
    public static int getTierLevel(final Tier tier) {
        return 0;
    }
    
    public static int getSeasonGroup(final int seasonNumber) {
        // Seasons 1 to 3 form group 1; every other number, including 0 and negatives, is group 2.
        return (seasonNumber == 1 || seasonNumber == 2 || seasonNumber == 3) ? 1 : 2;
    }
    
    public static int getBpLevel(final RankTier rt, final int battlePoints) {
        int bp;
        if (rt == RankTier.MASTER) {
            // Master counts down, so 10 battle points read bpLevels[66]; the index must stay
            // within bpLevels or the access throws.
            bp = 76 - battlePoints;
        }
        else {
            bp = battlePoints;
        }
        return UserRankingHelper.bpLevels[bp];
    }
    
    /** The arena points a won arena battle gives at the given arena rank: the Count of that rank's row of arenarewardstats. */
    public static int getArenaReward(final int arenaRank) {
        // A rank past the last row uses the last row: with 10 rows, rank 15 reads index 9. A
        // negative rank is not clamped.
        return UserRankingHelper.arenaCounts[Math.min(arenaRank, UserRankingHelper.arenaCounts.length - 1)];
    }
    
    public static boolean isMasterRankLow(final RankTier rtier, final int masterPoints) {
        return rtier == RankTier.MASTER && masterPoints < 25;
    }
    
    public static Tier getTierForRank(final int rank, final RankTier tierRank) {
        Tier out = Tier.WOOD;
        switch (tierRank) {
            case RANK: {
                // Ranks climb from WOOD to GOLD in steps of 10: rank 25 is BRONZE, and 40 or more
                // is GOLD.
                out = ((rank < 10) ? Tier.WOOD : ((rank < 20) ? Tier.STONE : ((rank < 30) ? Tier.BRONZE : ((rank < 40) ? Tier.SILVER : Tier.GOLD))));
                break;
            }
            case MASTER: {
                // Master runs the other way, with lower ranks higher: 12 is BRONZE, and 5 or less
                // is GOLD.
                out = ((rank > 20) ? Tier.WOOD : ((rank > 15) ? Tier.STONE : ((rank > 10) ? Tier.BRONZE : ((rank > 5) ? Tier.SILVER : Tier.GOLD))));
                break;
            }
            case GRANDMASTER: {
                // A rank of -1 is bucketed like a rank past 500.
                out = ((rank > 500 || rank == -1) ? Tier.RED : ((rank > 10) ? Tier.GREEN : Tier.BLUE));
                break;
            }
        }
        return out;
    }
    
    public static int getBattleReward(final RankTier tier, final int offset, final ResourceType reward) {
        final int index = getRewardIndex(tier, offset);
        // Index -1, which a RANK tier yields, returns 0. Otherwise the row must hold the resource,
        // because unboxing a missing value throws NullPointerException.
        return (index == -1) ? 0 : UserRankingHelper.battleRewards[index].get(reward);
    }
    
    private static int getRewardIndex(final RankTier tier, final int offset) {
        int out = -1;
        switch (tier) {
            case MASTER: {
                out = offset;
                break;
            }
            case GRANDMASTER: {
                // Grandmaster offset 1 maps to row 28, 2 and 3 to row 27, 4 to 10 to row 26, and
                // above 10 to row 0. An offset of 0 or less passes the <= 3 test and gets row 27.
                if (offset == 1) {
                    out = 28;
                    break;
                }
                if (offset <= 3) {
                    out = 27;
                    break;
                }
                if (offset <= 10) {
                    out = 26;
                    break;
                }
                out = 0;
                break;
            }
        }
        return out;
    }
    
    public static int getRankOffset(final RankTier baseTier, final int rank) {
        int out = 0;
        switch (baseTier) {
            case MASTER: {
                out = rank;
                break;
            }
            case RANK: {
                // Example: rank 30 gives 50 - 30 + 25 = 45.
                out = 50 - rank + 25;
                break;
            }
            case GRANDMASTER: {
                out = 0;
                break;
            }
        }
        return out;
    }
}
