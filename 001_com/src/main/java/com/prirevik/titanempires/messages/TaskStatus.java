/*
 * Five task states; getStatuses hands back one array cached at class load.
 */
package com.prirevik.titanempires.messages;

public enum TaskStatus {
    PENDING,
    ACTIVE,
    FAILED,
    COMPLETED,
    CLAIMED;

    private static TaskStatus[] statuses = values();

    public static TaskStatus[] getStatuses() {
        return statuses;
    }
}
