/*
 * Loads battlepointstats.tab into UserRankingHelper's bpLevels and winToLossRatios arrays, indexed
 * by the integer row header.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;

class UserRankingHelper$BPStats extends GeneralStats<Integer, ConversionMode> {
    
    public UserRankingHelper$BPStats() {
        this.register("battlepointstats.tab", Integer.class, ConversionMode.class);
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void onSizeMismatch(final int actualSize, final int expectedSize) {
        // Both arrays are reallocated to the table's size, discarding earlier contents. A row
        // header outside 0 to actualSize - 1 makes storeCell throw ArrayIndexOutOfBoundsException.
        UserRankingHelper.bpLevels = new int[actualSize];
        UserRankingHelper.winToLossRatios = new float[actualSize];
    }
    
    @Override
    protected void storeCell(final Integer rowHeader, final ConversionMode conversionMode, final String statValue) {
        switch (conversionMode) {
            case BPToLevel: {
                UserRankingHelper.bpLevels[rowHeader] = Integer.parseInt(statValue);
                break;
            }
            case WinToLoss: {
                // Parsed as a float, unlike the integer BPToLevel column that getBpLevel reads.
                UserRankingHelper.winToLossRatios[rowHeader] = Float.parseFloat(statValue);
                break;
            }
        }
    }
}
