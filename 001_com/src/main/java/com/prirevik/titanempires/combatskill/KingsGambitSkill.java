/*
 * Makes a ROOK_KINGS_GAMBIT effect that starts at the target's position and is launched at the
 * owner, then applies stat X damage when it lands. start requires a target within stat Y edge
 * distance. onReset creates and registers the effect with this object as its callback and posts a
 * position event. onHit passes the owner in both argument positions of
 * HealerAttackBehavior.applyDamage.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

public class KingsGambitSkill extends BaseSkill implements ProjectileCallback
{
    protected void getTarget()
    {

    }

    protected boolean update(long millis)
    {
        return false;
    }

    public boolean start()
    {
        // Without a target there is no starting position, so activation is refused with a warning.
        if (target == null)
        {
            log.warn("Tried creating kings gambit projectile without target");
            return false;
        }

        // Range check against stat Y, the value canBeInterrupted returns.
        return CombatUtil.getEdgeDistance(owner, target) <= canBeInterrupted();
    }

    /**
     * Fires the skill.
     */
    protected boolean onReset()
    {
        EffectEntity effect = battle.getListenerQueue().create(battle);
        effect.setEffectType(EffectType.ROOK_KINGS_GAMBIT);
        effect.setCallback(this);
        // The effect spawns on the target, so its flight runs from the target toward the owner.
        effect.setPosition(target.getPosition());
        Projectile proj = Projectile.launchAtUnit(effect, owner, 0f);
        effect.addAction(proj);
        battle.addProjectile(effect);
        // The event carries the target and the effect with a null vector.
        EventBus.post(EventFactory.createPosition(target, effect, (Vector3) null));

        return true;
    }

    public float canBeInterrupted()
    {
        return SkillStats.getStatY(skillDef);
    }
    
    /**
     * Stat X, applied once in onHit.
     */
    private float getDamage()
    {
        return SkillStats.getStatX(skillDef);
    }

    // /////////////////////////////////////////////////////
    // ProjectileCallback interface
    // /////////////////////////////////////////////////////

    @Override
    public void onStart()
    {

    }

    @Override
    public GameEntity getSource()
    {
        return owner;
    }

    @Override
    public void onProgress(EffectEntity source, float currentX, float currentY)
    {

    }

    @Override
    public void onHit(EffectEntity source, Vector3 targetPos)
    {
        // This runs on each hit reported by the effect; the effect's own position and the hit
        // point are not used.
        HealerAttackBehavior.applyDamage(owner, owner, getDamage());
    }

    @Override
    public void onDone()
    {

    }
}
