/*
 * Holds reward data tied to one battle state: a hash map from a long time key to a pair of
 * integers, and an expiry time.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.collect.Pair;
import com.prirevik.titanempires.game.entity.BattleState;

import java.util.HashMap;
import java.util.Map;

public class RewardRecord {
    public BattleState owner;
    public Map<Long, Pair<Integer, Integer>> rewardsByTime = new HashMap<Long, Pair<Integer, Integer>>();
    public long expiresAt;
}
