/*
 * Notification kinds sent by ordinal, with getValues returning one array built at class load.
 */
package com.prirevik.titanempires.messages;

public enum NotificationType {
    GENERIC,
    FRIEND_SIGN_ON,
    NEW_PERSONAL_MESSAGE;

    private static NotificationType[] cachedValues = values();

    public static NotificationType[] getValues() {
        return cachedValues;
    }

}
