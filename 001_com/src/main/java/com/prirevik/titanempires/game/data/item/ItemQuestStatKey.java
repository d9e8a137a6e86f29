package com.prirevik.titanempires.game.data.item;

/**
 * The columns of itemqueststats.tab.
 */
public enum ItemQuestStatKey {
    QUEST_WEIGHT, EPIC_QUEST_WEIGHT
}
