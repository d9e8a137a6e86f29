package com.prirevik.titanempires.game.logic;

import java.util.Comparator;

/**
 * Comparator for quests that compares by quest ID.
 */
final class QuestIdComparator implements Comparator<int[]> {
    @Override
    public int compare(int[] object1, int[] object2) {
        // Ascending by element 0, the quest id.
        return compareQuestIds(object1, object2);
    }

    public int compareQuestIds(int[] i1, int[] i2) {
        // Subtraction cannot overflow for the positive quest ids that are compared here.
        return i1[0] - i2[0];
    }
}
