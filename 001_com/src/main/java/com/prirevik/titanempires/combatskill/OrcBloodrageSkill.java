/*
 * Runs the Orc's bloodrage: on use the Orc loses a percentage of its current health, gains the
 * ORC_BLOODRAGE buff, and then has an amount based on its maximum health applied to itself once
 * per full second for the rage's duration. getTarget must run first because it sets the duration,
 * which also serves as the cooldown. startSkill clears the timers, and update returns false once
 * the elapsed time passes the duration.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

public class OrcBloodrageSkill extends CombatSkill {
    private int elapsed;
    private int tickTimer;
    private long bloodrageDuration;
    
    @Override
    protected void getTarget() {
        // Stat Z is in seconds; 5 gives a duration and cooldown of 5000 ms.
        bloodrageDuration = (long)(SkillStats.getStatZ(skillDef) * 1000f);
    }
    
    @Override
    public long getCooldown(Buff buff) {
        return bloodrageDuration;
    }
    
    @Override
    protected boolean onReset() {
        float healthBefore = owner.getHealthValue();
        
        // Stat W is a percent of current health; at 800 health with stat W 25 the Orc drops to
        // 600.
        owner.setHealth(owner.getHealthValue() * (1 - (SkillStats.getStatW(skillDef) / 100f)));
        
        BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.ORC_BLOODRAGE, this);
        
        startSkill();
        
        EventBus.post(EventFactory.createMovement(owner.getPosition(), EffectType.Orc_Bloodrage, true));
        
        float healthAfter = owner.getHealthValue();
        // The health lost, 200 in that example, is posted as an attack by the Orc on itself so the
        // drop is shown.
        EventBus.post(EventFactory.createAttack(owner, owner, healthBefore - healthAfter, false, false));
        
        return true;
    }
    
    @Override
    public void startSkill() {
        super.startSkill();
        
        elapsed = 0;
        tickTimer = 0;
    }

    @Override
    protected boolean update(long dt) {
        // The check runs before time is added, so the last tick can come on the update that
        // carries elapsed past the duration.
        if (elapsed > bloodrageDuration) {
            return false;
        }
        
        elapsed += dt;
        tickTimer += dt;
        // One tick per full 1000 ms; subtracting 1000 keeps the remainder so ticks follow total
        // time, not frame count.
        if (tickTimer >= 1000) {
            tickTimer -= 1000;
            // Applies stat Y percent of maximum health each tick; 1000 max health with stat Y 2
            // gives 20 per tick.
            HealerAttackBehavior.applyDamage(owner, owner, owner.getMaxHealth() * (SkillStats.getStatY(skillDef) / 100f));
        }
        
        return true;
    }
    
    

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
