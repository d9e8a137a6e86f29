/*
 * Deals area damage in a ring that grows outward from a center. init stores the damage, takes the
 * duration from stat Z and copies the center into a pooled vector. update grows the radius by
 * 0.018 units per millisecond, capped at the duration. Whenever the radius has grown at least one
 * unit, or has reached full size, it damages entities whose edge distance lies between the
 * previous damaging radius and the current one. The behavior finishes at full size, and onReset
 * zeroes the state and returns the vector.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.util.ScratchPools;

public class FrostZoneSkill extends EntityBehavior<Building> implements PairPredicate
{
    private Vector3 center;
    /**
     * Radius at the last damage tick; it is the inner edge of the next band.
     */
    private float lastTick = 0f;
    /**
     * Current ring radius; it is also compared against the duration.
     */
    private float elapsed = 0f;
    private float damage = 0f;
    private float duration = 0f;

    public FrostZoneSkill()
    {
        super(null);
    }

    /**
     * Must run before update, because both update and test read the pooled center and the
     * duration.
     */
    public void init(Building b, Skill skill, Vector3 center, float damage)
    {
        this.entity = b;
        this.damage = damage;
        this.duration = SkillStats.getStatZ(skill);
        this.center = ScratchPools.obtainVector3().set(center);
    }

    @Override
    public void update(long millis)
    {
        // A 100 ms frame grows the ring by 1.8 units; with 50 ms frames the first frame reaches
        // 0.9 and deals no damage, and the second reaches 1.8 and hits the band from 0 to 1.8.
        elapsed += (millis * .018f);
        if (elapsed > duration)
        {
            elapsed = duration;
        }

        // Damage is dealt each time the ring has grown by at least one unit since the last tick,
        // and once more when the ring reaches its full size.
        if (elapsed >= lastTick + 1 || elapsed >= duration)
        {
            Array<GameEntity> targets = TargetFinder.collectTargets(entity, this);
            AttackBehavior.dealDamageToAll(entity, targets, DamageFlags.AREA, damage);
            TargetFinder.releaseTargets(targets);

            if (elapsed >= duration)
            {
                // The final tick always damages the last partial band before finishing, even if it
                // is under one unit wide.
                finish(0);
            }

            // Updated only after the damage call, because test must still see the old inner edge
            // during it.
            lastTick = elapsed;
        }
    }

    public boolean test(GameEntity entity1, GameEntity entity2)
    {
        float dist = CombatUtil.getEdgeDistanceFrom(entity1.getCombatCity().getGame().getCellSize(), this.center, entity2);
        // The band includes its inner edge and excludes its outer edge, and the next band starts
        // where this one ended, so bands never overlap and a target is hit at most once per ring.
        return lastTick <= dist && dist < elapsed; 
    }

    @Override
    protected void onReset()
    {
        lastTick = 0f;
        elapsed = 0f;
        duration = 0f;
        damage = 0f;
        ScratchPools.freeVector3(center);
        center = null;
    }
}
