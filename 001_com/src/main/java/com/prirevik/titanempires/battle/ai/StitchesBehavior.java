/*
 * Behavior for the STITCHES unit kind built on CritPhaseAbility. It reacts to spell hits and
 * raises outgoing damage through buffs on the owner.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.combatskill.IllusionHelixSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

/**
 * Adds the value of the illusion helix skill to damage, and casts misdirection
 * on the target of spell damage.
 */
public class StitchesBehavior extends CritPhaseAbility implements CombatListener {

    public StitchesBehavior() {
        super(UnitKind.STITCHES);
    }

    @Override
    public void onDamageDealt(Unit owner, GameEntity target, DamageFlags flags, float damage) {
        // The parent's handling runs first, before any misdirection release.
        super.onDamageDealt(owner, target, flags, damage);

        if (flags.getSpell()) {
            // The owner must be a Building, or this cast throws.
            Building b = (Building) owner;
            CombatSkill skill2 = b.findBuff(SkillType.MISDIRECTION);
            if (skill2 != null) {
                skill2.setTarget(target);
                skill2.release();
            }
        }
    }

    @Override
    public float adjustDamage(Unit owner, GameEntity target, DamageFlags flags, float damage, boolean forceCrit, Vector3 damageEffectLocation) {
        Building b = (Building) owner;

        // The THE_PRESTIGE buff, if present, must be an IllusionHelixSkill. Example: damage 100
        // with a consumed value of 25 returns 125, and without the buff 100 is returned unchanged.
        // The parent's version of this overload is not called.
        IllusionHelixSkill skill = (IllusionHelixSkill) b.findBuff(SkillType.THE_PRESTIGE);
        if (skill != null) {
            damage += skill.consumeValue();
        }
        return damage;
    }

}
