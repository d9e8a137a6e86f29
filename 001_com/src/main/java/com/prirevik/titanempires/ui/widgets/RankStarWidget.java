/*
 * Arena variant of a rank badge that overrides three hooks: the rank icon comes from the arena
 * icon lookup, the full star uses the arena image, and the label padding is scaled for screen
 * density.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.logic.Tier;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.RankIcons;
import com.prirevik.titanempires.util.UIHelper;

public class RankStarWidget extends RankBadge {
    public RankStarWidget(DependencySkin skin, int rank) {
        // Passes rank 1 and leadership 0, and puts the given value in the arena-level slot; for
        // example, RankStarWidget(skin, 5) is the same as the full constructor with RANK, 1, 0, 5.
        super(skin, RankTier.RANK, 1, 0, rank);
    }

    public RankStarWidget(DependencySkin skin, RankTier rankType, int rank, int leadership, int arenaLevel) {
        super(skin, rankType, rank, leadership, arenaLevel);
    }

    @Override
    protected String getRankLabel(RankTier rankType, Tier rank) {
        return RankIcons.getArenaRankIcon(rankType, rank);
    }

    @Override
    protected String getFullStarImage() {
        return "BaseScreen/ranks/rank_star_full_arena";
    }

    @Override
    protected float getLabelPadding() {
        return UIHelper.scaleForDensity(35);
    }
}
