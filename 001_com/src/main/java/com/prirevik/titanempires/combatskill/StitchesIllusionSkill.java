/*
 * When a target location is set, onReset deals stat X area damage to every entity within stat Y of
 * that location, clears the location flag and posts the explosion effect there.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.RangeCheck;
import com.prirevik.titanempires.game.targeting.TargetFinder;

public class StitchesIllusionSkill extends IllusionSkillBase
{
    protected void getTarget()
    {

    }

    protected boolean update(long millis)
    {
        return false;
    }

    protected boolean onReset()
    {
        
        if (locationUnset)
        {
            // Without a location nothing happens and false is returned.
            return false;
        }
        // The radius comes from canBeInterrupted, which returns stat Y.
        RangeCheck check = RangeCheck.create(this.targetLocation, this.canBeInterrupted());
        Array<GameEntity> targets = TargetFinder.collectTargets(this.owner, check);
        float damage = this.getDamage();
        AttackBehavior.dealDamageToAll(this.owner, targets, DamageFlags.AREA, damage);
        TargetFinder.releaseTargets(targets);
        // The pooled RangeCheck is released only after the targets it selected have been released.
        RangeCheck.release(check);
        // Clearing the flag means a second onReset does nothing until a new location is set.
        this.locationUnset = true;
        // Only the flag was cleared, so targetLocation still holds the coordinates used for the
        // event.
        EventBus.post(EventFactory.createMovement(this.targetLocation, EffectType.Stitches_Illusion_Explosion));
        return true;
    }

    public float canBeInterrupted()
    {
        return SkillStats.getStatY(skillDef);
    }

    public float getDamage()
    {
        return SkillStats.getStatX(skillDef);
    }
}
