/*
 * Declares a unit entity on top of GameEntity. It covers its kind and role, level, stars,
 * deployment, float armor and magic resist, the tile entity it stands on and a move target.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.messages.UnitKind;

public interface Unit extends GameEntity
{

    BuildingCategory getUnitRole();

    UnitKind getUnitType();

    void setUnitType(UnitKind unitType);

    void setLevel(int level);

    float getCurrentSpeed();

    boolean isDeployed();

    void setDeployed(boolean deployed);

    float getArmor();

    void setArmor(float armor);

    float getMagicResist();

    void setMagicResist(float magicResist);

    GameEntity getTile();

    void setTile(GameEntity tile);

    Vector3 getMoveTarget();

    /**
     * This takes only x and y, though getMoveTarget returns a Vector3.
     */
    void setMoveTargetXY(float x, float y);

    void clearMoveTarget();

    int getStars();

    void setStars(int stars);

    /** Wall-attack tracking of AttackBehavior: the phase, the target health when it began and the timer it sets. */
    int getAttackPhase();

    void setAttackPhase(int phase);

    float getPreviousHealth();

    void setPreviousHealth(float health);

    /**
     * No getter for the attack timer is declared here.
     */
    void setAttackTimer(float timer);
}
