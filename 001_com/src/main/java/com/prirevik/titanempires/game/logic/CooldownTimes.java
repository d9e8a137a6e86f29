package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;

import java.util.concurrent.TimeUnit;

/**
 * Helper for timing the cooldown between a player's actions.
 */
public abstract class CooldownTimes {
    /**
     * The cooldown length is four hours; THIRTY_MINUTES_MILLIS is not read here.
     */
    public static final long FOUR_HOURS_MILLIS = TimeUnit.MILLISECONDS.convert(4L, TimeUnit.HOURS);
    public static final long THIRTY_MINUTES_MILLIS = TimeUnit.MILLISECONDS.convert(30L, TimeUnit.MINUTES);

    /**
     * Is the given player in a cooldown?
     */
    public static boolean isCooldownActive(Player player, long currentTime) {
        // getTimeUntilReady returns an absolute time, so it is later than now only while a
        // cooldown remains.
        return getTimeUntilReady(player, currentTime) > currentTime;
    }

    /**
     * Gets the time the player will be ready, or 0 if the player is not in a
     * cooldown.
     */
    public static long getTimeUntilReady(Player player, long currentTime) {
        final long difference = getElapsedSinceLastAction(player, currentTime);
        // For 1 hour elapsed the result is now + 3 hours; at 4 hours or more it is 0.
        return difference < FOUR_HOURS_MILLIS ? FOUR_HOURS_MILLIS - difference + currentTime : 0L;
    }

    private static long getElapsedSinceLastAction(Player player, long currentTime) {
        final long difference;
        // Elapsed time carries over from the previous period only while still on the same day as
        // its end.
        if (ServerTime.isSameDay(currentTime, player.getPeriodEnd())) {
            // If we're still in the same day as the end of the previous period,
            // add the time since the last action to the period start.
            difference = player.getPeriodStart() + (currentTime - player.getLastTickTime());
        } else if (ServerTime.isSameDay(currentTime, player.getLastTickTime())) {
            // If the current time and last action are in the same day, just return
            // that difference.
            difference = currentTime - player.getLastTickTime();
        } else {
            // They're independent -- just return time into the current day.
            difference = ServerTime.millisIntoDay(currentTime);
        }
        return difference;
    }
}
