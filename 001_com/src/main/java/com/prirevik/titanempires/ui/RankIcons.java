/*
 * Maps a rank group and a tier to a skin drawable path. One method gives the standard icons, and a
 * second method with the same structure gives the arena icons. Each rank group accepts only its
 * own tiers and falls back to one icon for any other tier, so a mismatched pair still yields a
 * path instead of failing.
 */
package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.game.logic.Tier;

/**
 * Gets the icon for the given rank / tier combo
 */
public class RankIcons {

    /**
     * The master and plain ranks accept STONE, BRONZE, SILVER and GOLD and treat every other tier
     * as wood. The grandmaster rank accepts GREEN and BLUE and treats every other tier as red.
     */
    public static String getRankIcon(RankTier rank, Tier tier) {
        switch (rank) {
            case MASTER:
                switch (tier) {
                    case STONE:
                        return "BaseScreen/ranks/rank_master_stone";
                    case BRONZE:
                        return "BaseScreen/ranks/rank_master_bronze";
                    case SILVER:
                        return "BaseScreen/ranks/rank_master_silver";
                    case GOLD:
                        return "BaseScreen/ranks/rank_master_gold";
                    // Example: (MASTER, GREEN) reaches this branch and returns the master wood
                    // icon.
                    default:
                        return "BaseScreen/ranks/rank_master_wood";
                }
            case GRANDMASTER:
                switch (tier) {
                    case GREEN:
                        return "BaseScreen/ranks/rank_grandmaster_green";
                    case BLUE:
                        return "BaseScreen/ranks/rank_grandmaster_blue";
                    case RED:
                    // RED shares the default branch, so (GRANDMASTER, GOLD), for example, also
                    // returns the red grandmaster icon.
                    default:
                        return "BaseScreen/ranks/rank_grandmaster_red";
                }
            case RANK:
                switch (tier) {
                    case STONE:
                        return "BaseScreen/ranks/rank_stone";
                    case BRONZE:
                        return "BaseScreen/ranks/rank_bronze";
                    case SILVER:
                        return "BaseScreen/ranks/rank_silver";
                    case GOLD:
                        return "BaseScreen/ranks/rank_gold";
                    // WOOD shares the default branch, so any tier not matched above returns the
                    // plain wood icon.
                    case WOOD:
                    default:
                        return "BaseScreen/ranks/rank_wood";
                }
            // Any rank value not listed above gets the plain wood icon.
            default:
                return "BaseScreen/ranks/rank_wood";
        }
    }

    /**
     * Uses the same branching as getRankIcon, but the matched paths carry the arena prefix. For
     * example, (RANK, SILVER) returns the arena silver icon.
     */
    public static String getArenaRankIcon(RankTier rank, Tier tier) {
        switch (rank) {
            case MASTER:
                switch (tier) {
                    case STONE:
                        return "BaseScreen/ranks/rank_arena_master_stone";
                    case BRONZE:
                        return "BaseScreen/ranks/rank_arena_master_bronze";
                    case SILVER:
                        return "BaseScreen/ranks/rank_arena_master_silver";
                    case GOLD:
                        return "BaseScreen/ranks/rank_arena_master_gold";
                    default:
                        return "BaseScreen/ranks/rank_arena_master_wood";
                }
            case GRANDMASTER:
                switch (tier) {
                    case GREEN:
                        return "BaseScreen/ranks/rank_arena_grandmaster_green";
                    case BLUE:
                        return "BaseScreen/ranks/rank_arena_grandmaster_blue";
                    // As in getRankIcon, any tier other than GREEN or BLUE, RED included, gives
                    // the red grandmaster arena icon.
                    case RED:
                    default:
                        return "BaseScreen/ranks/rank_arena_grandmaster_red";
                }
            case RANK:
                switch (tier) {
                    case STONE:
                        return "BaseScreen/ranks/rank_arena_stone";
                    case BRONZE:
                        return "BaseScreen/ranks/rank_arena_bronze";
                    case SILVER:
                        return "BaseScreen/ranks/rank_arena_silver";
                    case GOLD:
                        return "BaseScreen/ranks/rank_arena_gold";
                    case WOOD:
                    default:
                        return "BaseScreen/ranks/rank_arena_wood";
                }
            default:
                return "BaseScreen/ranks/rank_wood";
        }
    }
}
