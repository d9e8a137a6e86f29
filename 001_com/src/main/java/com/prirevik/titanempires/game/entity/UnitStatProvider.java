package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.ArmyComposition;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.FormationPosition;

/**
 * Reads and writes stats keyed by Faction and counters keyed by TitanType for one unit.
 */
public interface UnitStatProvider {

    int getStat(UnitKind type);

    /**
     * Gets the counter for a given {@link TitanType}
     */
    long getCounter(FormationPosition kind);

    long getValue(int attack);

    /**
     * Returns defaultIndex when slot has no value.
     */
    long getValueOr(int slot, long defaultIndex);

    /**
     * Sets a given {@link TitanType} to a specified value
     */
    void setCounter(FormationPosition kind, long value);

    void setStat(UnitKind type, int bonus);

    /**
     * True when the provider is ready at the given game time.
     */
    boolean isReady(long gameTime);

    /**
     * Gets the {@link ArmyComposition source}
     */
    ArmyComposition getSource();

    int getCount();

    void setTimestamp(long lastUpdate);

    Iterable<UnitKind> getStatTypes();

    Iterable<Long> getKeys();

}
