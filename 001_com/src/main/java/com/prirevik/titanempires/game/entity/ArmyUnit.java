package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.BuildingSlot;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * A unit in an army with rank, count, position, per-faction stats and health, mana and energy
 * pools.
 */
public interface ArmyUnit extends GameEntity {

    // Basic getters
    int getRank();
    boolean isAlive();

    int getLevel();

    int getCount();

    BuildingType getPosition();
    Iterable<BuildingSlot> getStats();

    /**
     * Bonus for a faction; the meaning of i depends on the implementation.
     */
    int getStatBonus(UnitType2 pvpNodeType, int i);

    boolean isLocked();

    long getGold();

    long getDamage();

    // Setters
    void setPosition(BuildingType type);
    void setFormation(int rank);
    void setTime(long time);
    void setStat(UnitType2 type, int value);

    long getTimer();

    /**
     * Count of units still remaining.
     */
    void setCount(int remainingUnits);

    void setHealth(long health);

    long getAmount();

    void setSize(int size);

    void setMana(long mana);

    void setEnergy(long energy);

    long getHealth();

    /**
     * Each pool has its own maximum setter; setting a current value does not change its maximum.
     */
    void setMaxHealth(long maxHealth);

    long getMana();

    void setMaxMana(long maxMana);

    long getEnergy();

    void setMaxEnergy(long maxEnergy);

    void setSpeed(long speed);

    long getMaxMana();

    long getMaxEnergy();



    /**
     * The building this unit is targeting.
     */
    Building getTarget();

}
