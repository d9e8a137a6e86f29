package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * An entity with a faction, health, attack stats, rank and a target.
 */
public interface Unit extends GameEntity
{
    UnitType2 getFaction();

    int getUnitLevel();

    float getAttackSpeed();

    /**
     * Whether the unit is still alive.
     */
    boolean isAlive();

    float getMaxHealth();

    float getAttackRange();

    Vector3 getPosition();

    /**
     * Called when the unit dies.
     */
    void onDeath();

    void setMoveSpeed(float speed);

    void setFaction(UnitType2 type);

    void setTarget(GameEntity target);

    void setAttacking(boolean primary);

    BuildingCategory getBuildingCategory();

    void moveTo(float x, float y);

    void setLevel(int num);

    void setRank(int ordinal);

    void setMaxHealth(float health);

    /**
     * The entity this unit is targeting.
     */
    GameEntity getTarget();

    int getRank();
}
