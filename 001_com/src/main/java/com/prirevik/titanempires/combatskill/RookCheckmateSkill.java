/*
 * getTarget marks the owner with ROOK_CHECKMATE_READY, linked to this skill. onReset removes that
 * mark, applies INVULNERABLE, UNTARGETABLE and ROOK_CHECKMATE for stat Y seconds, and queues a
 * zone effect of the same length whose amount is stat X percent of the owner's maximum health.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.PulseBehavior;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class RookCheckmateSkill extends BaseSkill
{
    protected void getTarget()
    {
        BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.ROOK_CHECKMATE_READY, this);
    }

    protected boolean update(long millis)
    {
        return false;
    }

    /**
     * Fires the skill.
     */
    protected boolean onReset()
    {
        owner.removeEffect(BuffType.ROOK_CHECKMATE_READY);
        // All three buffs and the zone use the same duration from faceTarget, so they end
        // together.
        BuffHelper.applyBuff(owner, owner, BuffType.INVULNERABLE, 1, 0, faceTarget());
        BuffHelper.applyBuff(owner, owner, BuffType.UNTARGETABLE, 1, 0, faceTarget());
        BuffHelper.applyBuff(owner, owner, BuffType.ROOK_CHECKMATE, 1, 0, faceTarget());
        // With 2000 maximum health and stat X of 10, the zone amount is 200.
        PulseBehavior p = EffectFactory.createZoneEffect(owner, faceTarget(), owner.getMaxHealth() * getPercent());
        owner.processActions(true);
        owner.addAction(p);
        return true;
    }

    private float getPercent()
    {
        return SkillStats.getStatX(skillDef) / 100f;
    }

    private long faceTarget()
    {
        // Converts stat Y from seconds to milliseconds: 1.5 becomes 1500.
        return (long)(SkillStats.getStatY(skillDef) * 1000f);
    }

    public float canBeInterrupted()
    {
        return 0f;
    }

    /**
     * Returns -1 for any buff.
     */
    public long getCooldown(Buff b)
    {
        return -1L;
    }
}
