/*
 * Callback contract that a unit's battle behavior implements. It has setup and update hooks,
 * engagement and disengagement events, attack, combat, damage-dealt and heal notifications, and a
 * targeting test. Its two adjustDamage overloads return the damage to apply.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;

public interface CombatListener {
    void onEngagedBuilding(Unit unit, ArmyUnit building);
    void onDisengageUnit(Unit unit, Unit other);
    void onDisengage(Unit unit, GameEntity target);
    void onEngagedUnit(Unit unit, Unit other);
    float adjustDamage(Unit unit, GameEntity target, float damage);
    /**
     * This overload also receives the damage flags, whether a critical hit is forced, and a
     * location vector for the damage effect.
     */
    float adjustDamage(Unit unit, GameEntity target, DamageFlags flags, float damage, boolean forceCrit, Vector3 damageEffectLocation);
    void onAttack(Unit unit, GameEntity target, DamageFlags flags, float scaleFactor);
    void onDamageDealt(Unit unit, GameEntity target, DamageFlags flags, float damage);
    void onCombat(Unit unit, Unit self, GameEntity target, DamageFlags flags, float combatFraction);
    void applyHealingEffects(Unit unit, GameEntity target, float heal);
    void onHeal(Unit unit, GameEntity target, float heal);
    void update(Unit unit);
    boolean canTarget(Unit unit, GameEntity other);
    void initialize(Unit unit);
}
