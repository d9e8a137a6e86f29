/*
 * Casts a frost bolt toward a chosen location. start() needs the skill unfinished, a location set
 * and the owner idle. onReset() turns the owner, queues the attack animation, aims an orbit effect
 * at a point 500 units from the owner in the target's direction and posts a cast event.
 * getDamage() and faceTarget() expose the stats that FrozenImpactProjectile reads for hit damage
 * and sweep width.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.util.ScratchPools;

public class FrostMageBoltSkill extends AuroraSkill {

    @Override
    protected void getTarget() {
        // do nothing
    }

    @Override
    protected boolean update(long deltaMillis) {
        // do nothing
        return false;
    }

    @Override
    public boolean start() {
        boolean retval = false;
        if (!this.isFinished()) {
            if (locationUnset) {
                log.warn(this.getClass().toString() + " tried activating without valid target loc");
            } else if (owner.allActionsDone()) {
                retval = true;
            }
        }
        return retval;
    }

    @Override
    protected boolean onReset() {
        boolean retval = false;
        // While processActions(false) reports false nothing happens and false is returned.
        if (owner.processActions(false)) {
            locationUnset = true;
            CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);

            owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ATTACK, 1));
            // Example: owner at (0,0,0) and target at (30,40,0) give direction (30,40,0) of length
            // 50, so the aim point becomes (300,400,0).
            Vector3 shootPosTwo = ScratchPools.obtainVector3().set(targetLocation).sub(owner.getPosition());
            // Normalises the direction to 500 units; a target exactly at the owner's position
            // gives zero length and the owner's own position.
            shootPosTwo.nor().scl(500);
            shootPosTwo.add(owner.getPosition());
            owner.addAction(EffectFactory.createOrbitEffect(this, shootPosTwo));
            ScratchPools.freeVector3(shootPosTwo);
            EventBus.post(EventFactory.createTimedItem(owner, EffectType.Frost_Mage_Cast_Special));
            retval = true;
        }

        return retval;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

    public float getDamage() {
        // Damage per hit: statX scaled by the owner's hero multiplier.
        return SkillStats.getStatX(skillDef) * HeroPowerCalculator.heroMultiplier(owner);
    }

    public float faceTarget() {
        // statY, read unscaled; FrozenImpactProjectile uses it as its sweep width.
        return SkillStats.getStatY(skillDef);
    }
}
