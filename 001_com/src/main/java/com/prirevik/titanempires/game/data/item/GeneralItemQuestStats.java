/*
 * Holds the quest weight and epic quest weight arrays, indexed by row number and filled when the
 * singleton is built from an Integer-row table.
 */
package com.prirevik.titanempires.game.data.item;

import com.prirevik.titanempires.game.data.GeneralStats;

public class GeneralItemQuestStats extends GeneralStats<Integer, ItemQuestStatKey> {

    private static final GeneralItemQuestStats instance     = new GeneralItemQuestStats();
    
    public static GeneralItemQuestStats getInstance() {
        return instance;
    }
    
    int[] questWeights;
    int[] epicQuestWeights;
    
    private GeneralItemQuestStats() {
        register("itemqueststats.tab", Integer.class, ItemQuestStatKey.class);
    }

    @Override
    protected void onRowCount(int rowCount, int colCount) {
        // Sizing to rowCount + 1 fits every zero-based row; for example, 4 rows give length 5, and
        // indices 0 to 3 are used.
        questWeights = new int[rowCount + 1];
        epicQuestWeights = new int[rowCount + 1];
    }

    @Override
    protected void setCell(Integer row, ItemQuestStatKey column, String value) {
        // Other columns are ignored, and an unparsable number throws, so the loader skips the rest
        // of that row.
        switch (column) {
        case QUEST_WEIGHT:
            questWeights[row] = Integer.parseInt(value);
            break;
        case EPIC_QUEST_WEIGHT:
            epicQuestWeights[row] = Integer.parseInt(value);
        }
    }

}
