/*
 * Adds Captain skills on top of the critical-phase ability. Sweep can add flat bonus damage to a
 * hit, and Captain's Mark is released against every target hit. Both paths cast the source to
 * Building and do nothing when the buff is absent.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

/** Implementation of the Captain's ability set*/
public class CaptainAbility extends CritPhaseAbility {

    public CaptainAbility() {
        super(UnitKind.CAPTAIN);
    }

    @Override
    public float adjustDamage(Unit source, GameEntity target, DamageFlags flags, float damage, boolean targetedTarget, Vector3 finalTargetPosition) {
        CombatSkill abilitySkill = ((Building) source).findBuff(SkillType.SWEEP);
        if (abilitySkill != null) {
            abilitySkill.setTarget(target);
            // The bonus is added only if release reports success. Its amount comes from
            // SkillStats, keyed by the skill's finish tick, so a hit of 40 with a stat of 12
            // returns 52.
            if (abilitySkill.release()) {
                return damage + SkillStats.getStatY(abilitySkill.getFinishTick());
            }
        }
        return damage;
    }

    /**
     * This overload skips Sweep entirely and returns the damage unchanged.
     */
    @Override
    public float adjustDamage(Unit source, GameEntity target, float damage) {
        return damage;
    }

    @Override
    public void onDamageDealt(Unit unit, GameEntity target, DamageFlags flags, float damage) {
        // The parent's critical-phase handling runs before the mark is released.
        super.onDamageDealt(unit, target, flags, damage);
        Building building = (Building) unit;
        CombatSkill boostSkill = building.findBuff(SkillType.CAPTAINS_MARK);
        if (boostSkill != null) {
            boostSkill.setTarget(target);
            boostSkill.release();
        }
    }
}
