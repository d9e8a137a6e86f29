/*
 * Callback contract for battle progress: each method receives the player and an achievement type,
 * and the step and finish calls also carry an integer amount.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.AchievementType;

public interface BattleEventListener {
    
    void onStart(final Player player, final AchievementType type);
    
    void onStep(final Player player, final AchievementType type, final int amount);
    
    void onFinish(final Player player, final AchievementType type, final int amount);
}
