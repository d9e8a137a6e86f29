/*
 * Orders treasure rewards from highest priority to lowest. Rewards that ChestOpener maps to a hero
 * rank 2, item shards rank 1 and every other reward ranks 0.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.game.TreasureReward;
import com.prirevik.titanempires.messages.TreasureRewardType;

import java.util.Comparator;

class RewardComparator implements Comparator {
    final TreasureListPanel consumer;
    final TreasureScreen res;


    RewardComparator(TreasureListPanel panel, TreasureScreen screen) {
        this.consumer = panel;
        this.res = screen;
    }

    @Override
    public int compare(Object x0, Object x1) {
        return this.compareRewards((TreasureReward)x0, (TreasureReward)x1);
    }

    public int compareRewards(TreasureReward reward1, TreasureReward reward2) {
        // The arguments are swapped to give a descending order. Comparing a hero reward (2) with a
        // shard (1) gives 1 - 2 = -1, so the hero sorts first. Results stay within -2..2, so the
        // subtraction cannot overflow.
        int priority1 = this.priorityOf(reward2);
        int priority2 = this.priorityOf(reward1);
        return priority1 - priority2;
    }

    private int priorityOf(TreasureReward reward) {
        return ChestOpener.getHeroForReward(reward.type) != null?2:(reward.type == TreasureRewardType.ITEM_SHARD?1:0);
    }
}
