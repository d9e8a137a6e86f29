package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;

/**
 * A unit in an army with rank, count, position, per-faction stats and health, mana and energy
 * pools.
 */
public interface ArmyUnit extends GameEntity
{
    Building getHero();

    void setLevel(int level);

    BuildingType getBuildingType();
    void setBuildingType(BuildingType type);

    long getCollectTime();

    void setCollectTime(long t);

    int getMaxLevel();

    /** The building's capacity at its level, from the game data (BuildingStats CAPACITY column). */
    int getCapacity();

    long getUpgradeTime();
    void setUpgradeTime(long t);

    long getBuildEndTime();

    void setBuildEndTime(long t);

    void setTimerTotalTime(long t);

    long getTimerTotalTime();

    int getSlot();

    void setSlot(int slot);

    long getBuildTime();

    void setBuildTime(long buildTime);

    void setStat(UnitKind unit, int amount);

    int getStatBonus(UnitKind unit, int amount);

    com.badlogic.gdx.utils.Array<UnitSummary> getStats();

    void setUncollectedOffset(int offset);

    /** Production already counted but not credited at the last collection (set through setUncollectedOffset). */
    int getUncollectedOffset();

    void setFortifiedUntil(long fortifyTime);

    long getFortifiedUntil();

    boolean isFortified();

    long getFortificationRequested();

    void setFortificationRequested(long requested);

    boolean isFortifiedInBattle();

    long getBoostEndTime();

    void setBoostEndTime(long boostEndTime);

    long getHeroId();

    /** Marks the building destroyed; its tower AI does this when the building itself is removed. */
    void setDestroyed(boolean destroyed);

    /** Resources taken from this building by attackers since its last collection. */
    int getPlunderedAmount();

    void setPlunderedAmount(int amount);
}
