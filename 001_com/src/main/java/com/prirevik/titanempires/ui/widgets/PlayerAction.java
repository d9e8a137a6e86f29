/*
 * Lists the actions that can be taken on another player.
 */
package com.prirevik.titanempires.ui.widgets;

public enum PlayerAction {
    SEND_MESSAGE,
    VISIT,
    BLOCK,
    UNBLOCK,
    FRIEND_ADD,
    KINGDOM_INVITE,
    KINGDOM_VIEW,
    KINGDOM_KICK,
    DELETE_MESSAGE,
    JOIN_KINGDOM,
    FRIEND_VIEW,
    SEND_GIFT,
    COLLECT_SOCIAL_REWARD,
    FRIEND_REMOVE,
    CROWN_LEADER,
    PROMOTE_LEADER,
    PROMOTE_ELDER,
    DEMOTE_ELDER,
    VIEW_PROFILE,
    VIEW_REPLAY;
    
    private static PlayerAction[] allValues;

    static {
        // values() is called once, here.
        allValues = values();
    }

    /**
     * Returns the same cached array on every call, so anything written into it is seen by every
     * caller.
     */
    public static PlayerAction[] getAllValues() {
        return allValues;
    }
}
