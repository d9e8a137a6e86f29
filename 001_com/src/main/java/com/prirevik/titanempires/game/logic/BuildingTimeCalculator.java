/*
 * Works out how much time an obstacle's clearing still has left, by comparing its stored clear end
 * time with the current server time and never returning less than zero.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;

/**
 * A helper class for building timing calculations.
 */
public abstract class BuildingTimeCalculator {


    public static long getRemainingBuildTime(Obstacle def, BattleState state, Player player, boolean forAutobuild, boolean remainingGold) {

        long remainingBuildTime = 0L;
        // Wall-clock millis are converted to server time so they can be compared with the stored
        // end time.
        long pastTime = ServerTime.toServerTime(System.currentTimeMillis());
        long endTime = def.getClearEndTime();

        // An end time of zero or less leaves the result at 0.
        if (endTime > 0L) {
            remainingBuildTime = endTime - pastTime;
            if (remainingBuildTime <= 0L) {
                if (remainingGold) {
                    switch (def.getType()) {
                    }
                }
                // For example, an end time of 1000 with the current time at 1500 gives -500, which
                // is clamped to 0.
                remainingBuildTime = 0L;
            }
        }

        return remainingBuildTime;

    }

}
