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
    int isDisabled();

    Building getTarget();

    void setFormation(int level);

    BuildingType getBuildingType();
    void setBuildingType(BuildingType type);

    long getCount();

    void setTime(long t);

    int getMaxLevel();

    /** The building's capacity at its level, from the game data (BuildingStats CAPACITY column). */
    int getCapacity();

    long getHealth();
    void setHealth(long t);

    long getMana();

    void setMana(long t);

    void setEnergy(long t);

    long getEnergy();

    int getRank();

    void setCount(int slot);

    long getTimer();

    void setMaxHealth(long buildTime);

    void setStat(UnitKind unit, int amount);

    int getStatBonus(UnitKind unit, int amount);

    com.badlogic.gdx.utils.Array<UnitSummary> getStats();

    void setSize(int workers);

    /** Production already counted but not credited at the last collection (set through setSize). */
    int getUncollectedOffset();

    void setMaxMana(long fortifyTime);

    long getExp();

    boolean isAlive();

    long getGold();

    void setMaxEnergy(long energyReplenish);

    boolean isLocked();

    long getMaxMana();

    void setSpeed(long boostEndTime);

    long getMaxEnergy();

    /** Marks the building destroyed; its tower AI does this when the building itself is removed. */
    void setDestroyed(boolean destroyed);

    /** Resources taken from this building by attackers since its last collection. */
    int getPlunderedAmount();

    void setPlunderedAmount(int amount);
}
