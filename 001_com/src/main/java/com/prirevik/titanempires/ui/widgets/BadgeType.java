/*
 * Names the badge categories as bare enum constants, with no fields or behaviour attached to any
 * of them.
 */
package com.prirevik.titanempires.ui.widgets;

public enum BadgeType {
    DEFAULT,
    ACHIEVEMENT,
    NEW_MESSAGE,
    FRIEND,
    DIAMONDS,
    CANCEL,
    BUILDER,
    DUST,
    CRAFT,
    LEVEL_UP,
    BUY_VIP,
    ONLINE_SHIELD_WARNING,
    SHIELD,
    GOLD,
    STONE,
    TITANITE,
    ESSENCE,
    TUTORIAL,
    QUEST,
    COMPLETED_QUEST,
}
