/*
 * Spends the caster's lotus orbs on one damage burst. onReset gives every held orb the FATALE_FURY
 * phase and records how many hits to expect, or fires at once when there are no orbs. onOrbHit
 * counts the orbs that come back and notes whether crit and normal orbs were among them. On the
 * last expected hit fireFury queues a spell projectile whose damage grows with the orb count and
 * posts a visual chosen from the orb mix. remainingHits stays positive while orbs are in flight,
 * and start refuses activation during that time.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

public class FatalFurySkill extends LotusSkillBase
{
    /**
     * -1 while no fury is pending; otherwise the number of orbs sent, which onOrbHit waits for.
     */
    protected int remainingHits = -1;
    protected int hitCount = 0;
    
    /**
     * Record which orb kinds have hit during the current cycle; fireFury clears them after
     * choosing the visual.
     */
    boolean hasCrit = false;
    boolean hasNormal = false;

    protected void getTarget()
    {

    }

    protected boolean update(long millis)
    {
        return false;
    }

    public boolean start()
    {
        return (remainingHits <= 0) && owner.allActionsDone();
    }

    protected boolean onReset()
    {
        LotusOrbs lotus = getOrCreateLotus();
        // A missing LotusOrbs buff is treated as zero orbs, which fires the base damage at once.
        int orbs = (lotus != null ? lotus.getSource() : 0);

        if (orbs == 0)
        {
            fireFury(0);
        }
        else
        {
            remainingHits = orbs;
            hitCount = 0;

            // onDone pops the newest orb each time, so this loop drains all orbs held.
            for (int i = 0; i < orbs; i++)
            {
                lotus.onDone().setPhase(SkillEffectType.FATALE_FURY);
            }
        }
        return true;

    }

    public float canBeInterrupted()
    {
        return SkillStats.getStatZ(skillDef);
    }

    public void onOrbHit(EffectEntity orb)
    {
        hitCount++;
        if (!hasCrit || !hasNormal)
        {
            // Orb kinds use game.entity.EffectType, a different type from the effects.EffectType
            // imported for the visual.
            if (orb.getEffectType() == com.prirevik.titanempires.game.entity.EffectType.LOTUS_ORB)
                hasNormal = true;
            else if (orb.getEffectType() == com.prirevik.titanempires.game.entity.EffectType.LOTUS_ORB_CRIT)
                hasCrit = true;
        }
        // With 3 orbs sent, the burst fires on the third hit with a lotus count of 3.
        if (hitCount == remainingHits)
        {
            fireFury(hitCount);
        }
    }

    private void fireFury(int lotusCount)
    {
        // Damage is stat X plus stat Y per orb: with X = 100, Y = 20 and 3 orbs it is 160.
        float damage = (SkillStats.getStatX(skillDef) + (SkillStats.getStatY(skillDef) * lotusCount));
        remainingHits = -1;
        hitCount = 0;

         // The visual is chosen before the flags are cleared just below; swapping these steps
         // would always pick the no-crit set.
         EffectType effectType = getFuryEffect(hasCrit, hasNormal, lotusCount);

        hasCrit = false;
        hasNormal = false;

        // The projectile starts at the owner's position and carries the computed damage.
        this.owner.addAction(EffectFactory.createSpellProjectile(this.owner, this.skillDef, this.owner.getPosition(), damage));
        EventBus.post(EventFactory.createMovement(this.owner.getPosition(), effectType));
    }

    /**
     * Picks the Yellow set when no crit orb hit, the Red set when only crit orbs hit, and the
     * Red_And_Yellow set when both kinds hit. A count of 0 or more than 5 always gives
     * Red_And_Yellow_0, so firing with no orbs falls into the first branch and still gets that
     * visual.
     */
    private static EffectType getFuryEffect(boolean hasCrit, boolean hasNormal, int lotusCount)
    {
         if (!hasCrit)
         {
             switch (lotusCount)
             {
                 case 0:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
                 case 1:
                     return EffectType.Lotus_Fatale_Fury_Yellow_1;
                 case 2:
                     return EffectType.Lotus_Fatale_Fury_Yellow_2;
                 case 3:
                     return EffectType.Lotus_Fatale_Fury_Yellow_3;
                 case 4:
                     return EffectType.Lotus_Fatale_Fury_Yellow_4;
                 case 5:
                     return EffectType.Lotus_Fatale_Fury_Yellow_5;
                 default:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
             }
         }
         else if (!hasNormal)
         {
             switch (lotusCount)
             {
                 case 0:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
                 case 1:
                     return EffectType.Lotus_Fatale_Fury_Red_1;
                 case 2:
                     return EffectType.Lotus_Fatale_Fury_Red_2;
                 case 3:
                     return EffectType.Lotus_Fatale_Fury_Red_3;
                 case 4:
                     return EffectType.Lotus_Fatale_Fury_Red_4;
                 case 5:
                     return EffectType.Lotus_Fatale_Fury_Red_5;
                 default:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
             }
         }
         else
         {
             switch (lotusCount)
             {
                 case 0:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
                 case 1:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_1;
                 case 2:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_2;
                 case 3:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_3;
                 case 4:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_4;
                 case 5:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_5;
                 default:
                     return EffectType.Lotus_Fatale_Fury_Red_And_Yellow_0;
             }
         }
    }
}
