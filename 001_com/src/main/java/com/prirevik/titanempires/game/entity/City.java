/*
 * Declares the combat-facing city as a BattleState. It covers its units as a libGDX Array of
 * UnitImpl, a CombatBuildingExtra status per ArmyUnit, pause and start flags, owner, stars and a
 * set of int battle stats. Several stats only have setters here: max energy, spawn round, attack
 * and defense bonuses, health, max health and shield. Speed, range, armor, morale, focus, cooldown
 * and energy also have getters.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.CombatBuildingExtra;

public interface City extends BattleState
{
    com.badlogic.gdx.utils.Array<UnitImpl> getUnitArray();

    CombatBuildingExtra getStatus(ArmyUnit unit);

    void setStatus(ArmyUnit unit, CombatBuildingExtra status);

    Iterable<CombatBuildingExtra> getAllStatuses();

    boolean isPaused();

    void setPaused(boolean paused);

    void setMaxEnergy(int value);

    void setSpawnRound(int value);

    void setAttackBonus(int value);

    void setDefenseBonus(int value);

    void setSpeed(int value);
    int getSpeed();

    void setRange(int value);

    int getRange();

    void setArmor(int value);

    int getArmor();

    void setHealth(int value);

    void setMaxHealth(int value);

    void setShield(int value);

    void setMorale(int value);

    int getMorale();

    void setFocus(int value);

    int getFocus();

    void setCooldown(int value);

    int getCooldown();

    float getEnergyRatio();

    void setEnergy(int value);

    int getEnergy();

    void setOwnerId(int id);

    int getOwnerId();

    int getStars();

    void setStars(int stars);

    void setStarted(boolean started);

    boolean hasStarted();

    /**
     * Advances the simulation by the given milliseconds; the flag tells whether entities act.
     */
    void update(long time, boolean enabled);
}
