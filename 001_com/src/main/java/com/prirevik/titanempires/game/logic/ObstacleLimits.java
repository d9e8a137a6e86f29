/*
 * Holds shared static obstacle settings and decides whether a player gets the obstacle cost bonus.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.Player;

public class ObstacleLimits {

    public static int maxObstacles = 3;
    public static int obstacleCostBonus = 200;

    public static int getObstacleCostBonus(Player player) {
        // A player with a null or empty name, or one who is retired, gets 0; every other player
        // gets the current shared bonus.
        if (player.getName() == null || player.getName().length() <= 0 || player.isRetired()) {
            return 0;
        } else {
            return obstacleCostBonus;
        }

    }

}
