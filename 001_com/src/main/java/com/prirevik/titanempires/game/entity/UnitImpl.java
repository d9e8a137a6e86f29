/*
 * Models a combat unit on top of AbstractEntity. Most numeric properties are looked up in
 * UnitStats by unit kind and level, while deployment, tile, armor, resistance, attack phase and
 * stars are plain stored fields. A per-unit map keyed by StatKey creates its StatValue holders on
 * first write. setHealth feeds that map by adding damage taken to the DAMAGE_TAKEN float slot and
 * reports achievement progress once thresholds are crossed. Move targets are vectors taken from
 * ScratchPools, and clearMoveTarget hands them back; onDeath clears the tile and, when the owner
 * is a CombatCity, notifies every unit in both of its unit collections.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.unit.BuildingCategory;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.targeting.MoveSpeedCalculator;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Unit entity
 *
 */
public class UnitImpl extends AbstractEntity implements Unit {
    /**
     * The one-argument constructor leaves this at UnitKind.DEFAULT; together with level it drives
     * every UnitStats lookup below.
     */
    protected UnitKind                 unitType = UnitKind.DEFAULT;
    protected int                       level    = 1;
    protected boolean                   deployed;
    protected GameEntity                tile;
    protected Vector3                   moveTarget;
    protected float                     armor,
                                        magicResist;
    /**
     * Reads of a missing key return 0 without inserting anything; only the set and add methods
     * create entries.
     */
    protected ObjectMap<StatKey, StatValue> stats    = new ObjectMap<>();
    protected int                       stars;
    protected int                       attackPhase;
    /**
     * These fields are only stored and returned here; the local previousHealth inside setHealth is
     * a separate value.
     */
    protected float                     previousHealth, attackTimer;

    public UnitImpl(CityWorld city) {
        super(city);
    }

    public UnitImpl(CityWorld city, UnitKind unitType) {
        super(city);
        this.unitType = unitType;
    }

    @Override
    public String toString() {
        return String.format("%s[Lvl: %d, HP:%.0f]", unitType, level, getHealthValue());
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getMaxHealth() {
        // When minRange is positive it scales the table HP, e.g. base 200 with minRange 1.5 gives
        // 300; zero or negative leaves 200, and the int cast drops any fraction.
        int maxHp = UnitStats.getHp(unitType, level);
        return minRange > 0 ? (int) (maxHp * minRange) : maxHp;
    }

    @Override
    public long getTimestamp() {
        // Both timing getters pass the whole unit to UnitStats rather than just its kind and
        // level.
        return UnitStats.getAttackCooldown(this);
    }

    @Override
    public long getDuration() {
        return UnitStats.getDelay(this);
    }

    @Override
    public float getMaxRange() {
        // A maxRange of 0 or more multiplies the level value, e.g. 4 × 0.5 = 2, and exactly 0
        // yields 0; a negative maxRange returns the level value unscaled.
        float damage = UnitStats.getLevelFloat(unitType, level);
        return maxRange >= 0 ? damage * maxRange : damage;
    }

    @Override
    public float getMinRange() {
        return UnitStats.getLevelRaw(unitType, level);
    }

    @Override
    public float getSpeed() {
        return UnitStats.getAttackDelay(unitType);
    }

    @Override
    public TargetZone getTargetZone() {
        return UnitStats.getZone(unitType);
    }

    @Override
    public BuildingCategory getUnitRole() {
        return UnitStats.getUnitEntry(unitType);
    }

    @Override
    public float getSpeedMultiplier() {
        return UnitStats.getSplashRadius(unitType);
    }

    @Override
    public UnitKind getUnitType() {
        return unitType;
    }

    @Override
    public void setUnitType(UnitKind unitType) {
        this.unitType = unitType;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        if (notifyEnabled) {
        }
    }

    protected float getBaseSpeed() {
        return UnitStats.getMoveSpeed(unitType);
    }

    @Override
    public float getCurrentSpeed() {
        // MoveSpeedCalculator receives this unit and its kind's base move speed and derives the
        // effective speed from them.
        return MoveSpeedCalculator.getMoveSpeed(this, getBaseSpeed());
    }

    @Override
    public boolean isDeployed() {
        return deployed;
    }

    @Override
    public void setDeployed(boolean deployed) {
        this.deployed = deployed;
    }

    @Override
    public long getAnimationLength(AnimationState animationState) {
        return UnitStats.getStatFor(unitType, animationState);
    }

    @Override
    public void onDeath() {
        tile = null;
        if (getOwner() instanceof CombatCity) {
            CombatCity combatCity = (CombatCity) getOwner();
            combatCity.removeEvent((Unit) this);
            // The loop runs from the last index down, so it stays in bounds if a callback shrinks
            // the array. Units for which isCompatibleTarget holds against this dying unit get
            // onDisengageUnit; every other unit gets onEngagedUnit.
            for (int i = combatCity.getUnitArray().size - 1; i >= 0; i--) {
                Unit unit = combatCity.getUnitArray().get(i);
                if (TargetFinder.isCompatibleTarget(this, unit)) {
                    CombatUtil.onDisengageUnit(unit, this);
                } else {
                    CombatUtil.onEngagedUnit(unit, this);
                }
            }
            // Applies the same rule to the second collection, getUnitList, so units held in either
            // collection are told about this death.
            for (int i = combatCity.getUnitList().size - 1; i >= 0; i--) {
                Unit unit = combatCity.getUnitList().get(i);
                if (TargetFinder.isCompatibleTarget(this, unit)) {
                    CombatUtil.onDisengageUnit(unit, this);
                } else {
                    CombatUtil.onEngagedUnit(unit, this);
                }
            }
        }
    }

    @Override
    public float getArmor() {
        return armor;
    }

    @Override
    public void setArmor(float armor) {
        this.armor = armor;
    }

    @Override
    public float getMagicResist() {
        return magicResist;
    }

    @Override
    public void setMagicResist(float magicResist) {
        this.magicResist = magicResist;
    }

    @Override
    public GameEntity getTile() {
        return tile;
    }

    @Override
    public void setTile(GameEntity tile) {
        this.tile = tile;
    }

    @Override
    public Vector3 getMoveTarget() {
        // The stored target is returned only while it lies within 5 units of the current position,
        // which is a squared distance below 25. Otherwise, or when no target is set, the current
        // position itself is returned.
        return moveTarget != null && moveTarget.dst2(getPosition()) < 25 ? moveTarget : getPosition();
    }

    @Override
    public void setMoveTargetXY(float x, float y) {
        // The first call takes a pooled vector and copies z from the current position. Later calls
        // change only x and y, so that first z is kept.
        if (moveTarget == null) {
            moveTarget = ScratchPools.obtainVector3().set(x, y, getPosition().z);
        } else {
            moveTarget.set(x, y, moveTarget.z);
        }
    }

    @Override
    public void clearMoveTarget() {
        // Without this step the pooled vector is never handed back. Nulling the field makes the
        // next setMoveTargetXY obtain a fresh vector.
        if (moveTarget != null) {
            ScratchPools.freeVector3(moveTarget);
            moveTarget = null;
        }
    }

    public long getStatLong(StatKey statKey) {
        StatValue value = stats.get(statKey);
        return value == null ? 0 : value.getLongValue();
    }

    public void setStatLong(StatKey statKey, long longValue) {
        // The holder is created on first write, so getStatLong returns 0 for a key until this has
        // run.
        StatValue value = stats.get(statKey);
        if (value == null) {
            value = new StatValue();
            stats.put(statKey, value);
        }
        value.setLongValue(longValue);
    }

    public int getStatInt(StatKey statKey) {
        StatValue value = stats.get(statKey);
        return value == null ? 0 : value.getIntValue();
    }

    public void setStatInt(StatKey statKey, int intValue) {
        StatValue value = stats.get(statKey);
        if (value == null) {
            value = new StatValue();
            stats.put(statKey, value);
        }
        value.setIntValue(intValue);
    }

    /**
     * A missing key starts from 0, e.g. adding 3 twice gives 6. The int sum wraps on overflow.
     */
    public void addStatInt(StatKey statKey, int amount) {
        StatValue value = stats.get(statKey);
        if (value == null) {
            value = new StatValue();
            stats.put(statKey, value);
        }
        value.setIntValue(value.getIntValue() + amount);
    }

    public float getStatFloat(StatKey statKey) {
        StatValue value = stats.get(statKey);
        return value == null ? 0 : value.getFloatValue();
    }

    /**
     * Works like addStatInt but on the float slot; UnitImpl uses it to accumulate DAMAGE_TAKEN.
     */
    public void addStatFloat(StatKey statKey, float amount) {
        StatValue value = stats.get(statKey);
        if (value == null) {
            value = new StatValue();
            stats.put(statKey, value);
        }
        value.setFloatValue(value.getFloatValue() + amount);
    }

    @Override
    public void setHealth(float amount) {
        // Health is read before the superclass update so the change can be measured.
        float previousHealth = getHealthValue();
        super.setHealth(amount);
        // New health is clamped at 0 first, so overkill is not counted: going from 30 to -20 gives
        // a delta of -30 and adds 30, not 50. Heals give a positive delta and add nothing.
        float delta = Math.max(0, getHealthValue()) - previousHealth;
        if (notifyEnabled && delta < 0) {
            addStatFloat(StatKey.DAMAGE_TAKEN, -delta);
            // The TANK threshold is twice max HP (e.g. 1000 max HP means 2000 damage) and ORC is
            // three times, each only while MatchRecords.hasPending() holds. Once a unit passes its
            // threshold, every further damaging call reports progress again.
            if (unitType == UnitKind.TANK && MatchRecords.hasPending() && getStatFloat(StatKey.DAMAGE_TAKEN) >= getMaxHealth() * 2) {
                AchievementManager.reportProgress(AchievementType.PRACTICE_MEDICINE, 1);
            } else if (unitType == UnitKind.ORC && MatchRecords.hasPending() && getStatFloat(StatKey.DAMAGE_TAKEN) >= getMaxHealth() * 3) {
                AchievementManager.reportProgress(AchievementType.WREAK_HAVOK, 1);
            }
        }
    }

    @Override
    public int getAttackPhase() {
        return attackPhase;
    }

    @Override
    public void setAttackPhase(int phase) {
        this.attackPhase = phase;
    }

    @Override
    public float getPreviousHealth() {
        return previousHealth;
    }

    @Override
    public void setPreviousHealth(float health) {
        this.previousHealth = health;
    }

    @Override
    public void setAttackTimer(float timer) {
        this.attackTimer = timer;
    }

    @Override
    public int getStars() {
        return stars;
    }

    @Override
    public void setStars(int stars) {
        this.stars = stars;
    }
}
