/*
 * Condition checked per player and quest id, with a satisfied check, a progress numerator and
 * denominator, and update and reset hooks.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;

public interface QuestRequirement {
    boolean isSatisfied(Player player, int i);

    int getProgressNum(Player player, int i);

    int getProgressDenom(Player player, int i);

    void update(Player player, int i);

    void reset(Player player, int i);
}
