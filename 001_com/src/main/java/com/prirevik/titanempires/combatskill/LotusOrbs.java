/*
 * Keeps up to five orbs circling the owner. getTarget sets the timers from stats Y and Z, clears
 * the orb slots and starts the skill. update turns the ring at 0.036 degrees per millisecond and,
 * while fewer than five orbs are held, counts orbTimer down and spawns an orb when it runs out.
 * Orbs are held as a stack: spawn pushes, onDone pops the newest and getSource reports the count,
 * which is how the lotus skills take orbs. Owners that are not COMMON start with a 250 ms timer
 * and three quick spawns.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.Rarity;

public class LotusOrbs extends CombatSkill
{
    private float angle;
    private float spawnDelay;
    /**
     * Quick spawns still owed; it can go below zero, but it is only ever compared against 1.
     */
    private int spawnsRemaining;


    /**
     * Slot i holds orb number i + 1; the slots from orbCount upward are null.
     */
    protected final LotusAbility[] orbs = new LotusAbility[5];

    protected int orbCount;
    protected int maxDurationMillis;
    protected int orbTimer;

    public LotusOrbs()
    {
        orbCount = 0;
        spawnsRemaining = 0;
    }

    protected void getTarget()
    {
        this.angle = 0f;
        this.spawnDelay = SkillStats.getStatZ(skillDef);
        // Stat Y is in seconds: 4 gives a 4000 ms interval between orbs.
        this.maxDurationMillis = (int)(SkillStats.getStatY(skillDef) * 1000);
        this.orbTimer = this.maxDurationMillis;

        for (int i = 0; i < orbs.length; i++)
            orbs[i] = null;

        if (owner.getRarity() != Rarity.COMMON)
        {
            // Non-common heroes start with a few quick spawns
            orbTimer = 250;
            spawnsRemaining = 3;
        }

        startSkill();
    }

    protected boolean update(long millis)
    {
        final float SPEED = .036f; // degrees per millisecond

        angle = (angle + SPEED * millis) % 360f;

        if (orbCount < 5)
        {
            orbTimer -= (int)millis;
            if (orbTimer <= 0)
            {
                // The overshoot carries over: a timer at -20 with a 4000 ms interval schedules the
                // next orb 3980 ms later.
                int nextInterval = orbTimer + maxDurationMillis;
                // For a non-common owner the orbs come at 250, 500 and 750 ms, and after that the
                // full interval applies.
                spawn(spawnsRemaining > 1 ? (orbTimer + 250) : (nextInterval), false);
            }
        }

        return true;
    }
    
    /**
     * Adds a crit orb and leaves the countdown to the next normal orb unchanged.
     */
    public boolean spawnTimedOrb()
    {
        return spawn(orbTimer, true);
    }

    /**
     * Adds a normal orb and restarts the countdown at the full interval.
     */
    public boolean faceTarget()
    {
        return spawn(maxDurationMillis, false);
    }

    protected boolean spawn(int interval, boolean crit)
    {
        // A full ring refuses the spawn and changes nothing.
        if (orbCount >= 5)
            return false;

        orbTimer = interval;

        orbCount++;
        spawnsRemaining--;

        EffectEntity effect = battle.getListenerQueue().create(battle);
        effect.setEffectType(crit ? EffectType.LOTUS_ORB_CRIT : EffectType.LOTUS_ORB);
        effect.setPosition(owner.getPosition());

        // orbCount has already been incremented, so orbs are numbered from 1.
        LotusAbility lotusEffect = EffectFactory.createLotusEffect(effect, owner, orbCount);
        effect.addAction(lotusEffect);
        battle.addProjectile(effect);

        orbs[orbCount - 1] = lotusEffect;

        EventBus.post(EventFactory.createPosition(target, effect, (Vector3) null));

        if (orbCount >= 5)
        {
            int resetInterval = maxDurationMillis;
        }
        return true;
    }


    protected boolean onReset()
    {
        return false;
    }

    public float canBeInterrupted()
    {
        return 0f;
    }
    
    public float getOrbAngle(int index)
    {
        // Orbs are 72 degrees apart: index 2 sits at angle minus 144.
        return angle - ((index * 360) / 5);
    }

    /**
     * Returns stat Z, read in getTarget.
     */
    public float returnToPool()
    {
        return this.spawnDelay;
    }

    public LotusAbility onDone()
    {
        LotusAbility orb = null;
        if (orbCount > 0)
        {
            // Pops the most recent orb and clears its slot; returns null when no orbs are held.
            orb = orbs[--orbCount];
            orbs[orbCount] = null;
        }
        return orb;
    }

    public int getSource()
    {
        return this.orbCount;
    }
}
