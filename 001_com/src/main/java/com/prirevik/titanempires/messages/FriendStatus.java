/*
 * Four friendship states; getValues hands out one shared array instead of a fresh values() copy.
 */
package com.prirevik.titanempires.messages;

public enum FriendStatus {
    NOT_FRIENDS, PENDING_1, PENDING_2, APPROVED;

    public static FriendStatus[] getValues() {
        return cachedValues;
    }

    private static FriendStatus[] cachedValues = values();
}
