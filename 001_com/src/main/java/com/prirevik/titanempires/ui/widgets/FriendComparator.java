/*
 * Orders friend records by playerRow.info.userLastActive, with the value -1 treated apart from
 * real activity times.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.Friend;

import java.util.Comparator;

final class FriendComparator implements Comparator<Friend> {
    @Override
    public int compare(Friend first, Friend second) {
        return this.compareRequests(first, second);
    }

    // A value of -1 sorts ahead of non-negative values; otherwise larger values come first.
    public int compareRequests(Friend first, Friend second) {
        // Starts at -1 so the case where only the first value is -1 skips the outer test and puts
        // the first friend ahead.
        int result = -1;
        long firstValue = first.playerRow.info.userLastActive;
        long secondValue = second.playerRow.info.userLastActive;
        // The outer test is entered whenever the first value is not -1, or when both values are
        // negative.
        if (firstValue != -1L || secondValue < 0L) {
            if (secondValue == -1L && firstValue >= 0L) {
                result = 1;
            } else if (firstValue == secondValue) {
                result = 0;
            } else if (firstValue <= secondValue) {
                // Example: first 100, second 200 gives 1, so the friend at 200 is placed earlier;
                // first 300, second 200 keeps -1.
                result = 1;
            }
        }

        return result;
    }
}
