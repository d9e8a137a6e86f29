/*
 * Eighteen profile field kinds, from diamonds and glory to friends, gifts and VIP, as plain
 * constants.
 */
package com.prirevik.titanempires.game.entity;

public enum ProfileField {
    DIAMONDS,
    GLORY,
    NAME,
    SHIELD_END_TIME,
    DISPLAY,
    KINGDOM,
    LANGUAGE,
    QUESTS,
    BUILDERS,
    RANK,
    RESEARCH_END_TIME,
    RESOURCE,
    ARMY_CHANGE,
    ACHIEVEMENT,
    FRIENDS,
    GIFTS,
    SUPERIOR_TREASURES,
    VIP,
    ;
}
