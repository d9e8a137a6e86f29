/*
 * Holds animation durations per unit kind and per animation state, read from unitanimlengths.tab.
 * The constructor seeds every kind with 1000 for every state, so any state the file leaves out
 * keeps that value. register hands the file to GeneralStats. storeCell is the per-cell override,
 * and it parses each cell as a long. There is one shared INSTANCE.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.EnumMap;

public class AnimationLengthStats extends GeneralStats<UnitKind, AnimationState>
{
    
    public static final AnimationLengthStats INSTANCE = new AnimationLengthStats();
    
    /**
     * This block follows the INSTANCE field, so it runs after construction and loads the file into
     * the seeded maps.
     */
    static
    {
        INSTANCE.loadFile("unitanimlengths.tab");
    }
    
    protected EnumMap<UnitKind, EnumMap<AnimationState, Long>> lengths = new EnumMap<UnitKind, EnumMap<AnimationState, Long>>(UnitKind.class);
    
    protected AnimationLengthStats()
    {
        for(UnitKind f : UnitKind.values())
        {
            lengths.put(f, createDefaultLengths());
        }
    }
    
    @Override
    protected void storeCell(UnitKind faction, AnimationState state, String val)
    {
        EnumMap<AnimationState, Long> map = lengths.get(faction);
        // A cell that is not a base-10 long throws NumberFormatException here.
        long value = Long.parseLong(val);
        map.put(state, value);
    }
    
    public void loadFile(String fileName) {
        register(fileName, UnitKind.class, AnimationState.class);
    }
    
    public long getLength(UnitKind faction, AnimationState state) {
        return lengths.get(faction).get(state);
    }
    
    private static EnumMap<AnimationState, Long> createDefaultLengths() {
        EnumMap<AnimationState, Long> map = new EnumMap<AnimationState, Long>(AnimationState.class);
        for(AnimationState as : AnimationState.values()) {
            map.put(as, 1000L);
        }
        return map;
    }
}
