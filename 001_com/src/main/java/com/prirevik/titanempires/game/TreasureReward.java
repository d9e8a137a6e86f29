package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.TreasureRewardType;

public class TreasureReward {

    /**
     * The type of the reward.
     */
    public TreasureRewardType type;
    /**
     * The level of the reward.
     */
    public int level;
    /**
     * The amount of the reward type.
     */
    public int amount;
    /**
     * The id of the reward.
     */
    public long rewardId;

    @Override
    public String toString() {
        // Throws if type is null, since type.name() is called directly.
        return String.format("TreasureReward[type: %s, level: %d, amount: %d, id: %d]", type.name(), level, amount, rewardId);
    }
}
