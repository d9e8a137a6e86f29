/*
 * Column keys naming each field that a quest table row can carry.
 */
package com.prirevik.titanempires.game.data.misc;

public enum QuestColumn {
    KEY,
    QUEST_TYPE,
    PRIORITY,
    WEIGHT,
    ACTION_URL,
    REWARD_TYPE,
    REWARD_QTY,
    PREVIOUS_QUEST,
    UNLOCK_REQUIREMENTS,
    COMPLETE_REQUIREMENTS,
    EXTRA
}
