/*
 * Adds two skill hooks for the Aurora unit kind on top of the critical-phase ability. When damage
 * is computed with the icy-winds flags, it passes the target and final position to the Icy Winds
 * buff, releases the buff and lets it set the damage. After damage is dealt, it releases Deep
 * Freeze on the target and, for spell damage, asks Icy Winds to pulse. Both methods cast the
 * source to Building, so the source must be a building.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.AuroraIcyWinds;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

public class AuroraAbility extends CritPhaseAbility {

    public AuroraAbility() {
        super(UnitKind.AURORA);
    }
    
    @Override
    public float adjustDamage(Unit source, GameEntity target, DamageFlags flags, float damage, boolean targetedTarget, Vector3 finalTargetPosition) {
        Building building = (Building) source;
        // This is a reference comparison, so only the shared windConfig flags instance triggers
        // it, not an equal copy.
        if (flags == AuroraIcyWinds.windConfig) {
            final AuroraIcyWinds icyWinds = (AuroraIcyWinds) building.findBuff(SkillType.ICY_WINDS);
            if (icyWinds != null) {
                icyWinds.setTarget(target);
                icyWinds.setTargetLocation(finalTargetPosition);
                icyWinds.release();
                // The value returned by faceTarget replaces the incoming damage instead of being
                // added to it.
                damage = icyWinds.faceTarget();
            }
        }
        return damage;
    }

    @Override
    public void onDamageDealt(Unit unit, GameEntity target, DamageFlags flags, float damage) {
        super.onDamageDealt(unit, target, flags, damage);
        final Building building = (Building) unit;
        final CombatSkill deepFreeze = building.findBuff(SkillType.DEEP_FREEZE);
        if (deepFreeze != null) {
            deepFreeze.setTarget(target);
            deepFreeze.release();
        }
        
        // Icy Winds only gets a pulse request when the dealt damage is flagged as a spell.
        if (flags.getSpell()) {
            AuroraIcyWinds icyWinds = (AuroraIcyWinds) building.findBuff(SkillType.ICY_WINDS);
            if (icyWinds != null) {
                icyWinds.tryPulse();
            }
        }
    }
}
