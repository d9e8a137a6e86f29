/*
 * Single castle table, built eagerly from empirecastle.tab with suffix EIGHT. It is the only table
 * among these whose column set names FORTIFY_LENGTH, which canFortify checks for.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class EmpireCastleStats extends BaseBuildingStats {
    private static EmpireCastleStats instance = new EmpireCastleStats("EIGHT", "empirecastle.tab");
    public static EmpireCastleStats getInstance(){return instance;}

    protected EmpireCastleStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.FORTIFY_LENGTH, BuildingStat.DISPLAY));
    }
}
