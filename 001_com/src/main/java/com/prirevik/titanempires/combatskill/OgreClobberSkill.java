/*
 * Gives the Ogre a chance on each use to hit its current target hard, stun it if it can be buffed,
 * and show a clobber effect. start only checks that a target is set, and onReset rolls the chance,
 * applies the hit, and clears the target whether or not the roll succeeds.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;

public class OgreClobberSkill extends CombatSkill {

    @Override
    protected void getTarget() {
    }

    @Override
    protected boolean update(long dt) {
        return false;
    }

    @Override
    public long getCooldown(Buff buff) {
        // Stat Z is in seconds, so 4 gives a cooldown of 4000 ms.
        return (long) (SkillStats.getStatZ(skillDef) * 1000f);
    }
    
    @Override
    public boolean start() {
        boolean started = true;
        if (target == null) {
            log.error("Tried using Ogre's Clobber skill without target");
            started = false;
        }
        return started;
    }

    @Override
    protected boolean onReset() {
        // Stat X is the chance in percent; with 25 the hit lands when nextFloat() is below 0.25.
        boolean procced = random.nextFloat() < SkillStats.getStatX(skillDef) / 100f;
        if (procced) {
            // Damage is the owner's getMaxRange value scaled by stat Y as a percent, dealt with
            // the AREA flag.
            float damage = owner.getMaxRange() * (SkillStats.getStatY(skillDef) / 100f);
            AttackBehavior.dealDamage(owner, target, DamageFlags.AREA, damage);
            
            if (BuffHelper.isBuffable(target)) {
                BuffHelper.applyCombatSkillBuff(owner, target, BuffType.STUN, this);
            }
            EventBus.post(EventFactory.createTimedItem(target, EffectType.Ogre_Clobber));
        }
        // The target is cleared even on a miss, so start fails until a new target is assigned.
        target = null;
        return procced;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
