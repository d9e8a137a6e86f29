/*
 * Quest categories that the -2 and -1 count filters choose between.
 */
package com.prirevik.titanempires.game.data.misc;

public enum QuestKind {
    QUEST,
    DAILY_QUEST
}
