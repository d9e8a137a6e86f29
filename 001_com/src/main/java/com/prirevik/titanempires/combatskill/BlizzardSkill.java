/*
 * Drives a timed blizzard for a building: start records the center and resets the counters, and
 * update spawns one falling BLIZZARD effect every 150 ms at a random offset around that center,
 * six in all. Each effect is a projectile whose callbacks come back to this object. The first
 * landing applies FROZEN_WATER to the targets collected near water, and if any were found it calls
 * processActions(false) on neighbours that are walking. Every landing deals one sixth of the
 * source damage inside the radius test, and the behavior finishes once all six effects have
 * landed. The center vector is borrowed from ScratchPools in start and returned in onReset, so
 * start must run before update.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.ActionQueue;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.behavior.WalkBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.util.MathHelper;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Implementation of Blizzard behavior
 */
public class BlizzardSkill extends EntityBehavior<Building> implements PairPredicate, ProjectileCallback
{
    /**
     * Time carried toward the next 150 ms spawn; the surplus is kept so spawns do not drift.
     */
    private long elapsedMillis;
    /**
     * Number of effects spawned so far, from 0 to 6.
     */
    private int tickCount;
    /**
     * Number of effects that have landed; the behavior finishes when this reaches tickCount at 6.
     */
    private int waveCount;

    private Vector3 center;
    private FrostBlizzardSkill source;
    private boolean isFirstPass;

    /**
     * The entity stays null until start takes it from the source skill's owner.
     */
    public BlizzardSkill()
    {
        super(null);
    }
    
    public void start(FrostBlizzardSkill source, Vector3 spawnPoint)
    {
        this.entity = source.owner;
        this.source = source;

        // The spawn point is copied into a pooled vector, so later changes to the caller's vector
        // do not move the blizzard.
        this.center = ScratchPools.obtainVector3().set(spawnPoint);
        this.elapsedMillis = 0;
        this.tickCount = 0;
        this.waveCount = 0;

        this.isFirstPass = true;
    }

    @Override
    protected void onReset()
    {
        this.source = null;
        ScratchPools.freeVector3(this.center);
        this.center = null;
    }

    @Override
    public void update(long delta)
    {
        // Fire duration done when the last blizzard bullet returns.
        if (this.tickCount == 6)
        {
            // After the sixth spawn no more time is counted; the behavior only polls until every
            // effect has reported a hit.
            if (this.waveCount == this.tickCount)
                finish(this.elapsedMillis);
            return;
        }

        this.elapsedMillis += delta;
        if (this.elapsedMillis >= 150L)
        {
            // Subtracting keeps the remainder: with 100 ms frames the total reaches 200, one spawn
            // fires and 50 ms carry over.
            this.elapsedMillis -= 150L;
            ++this.tickCount;

            Vector3 startPos = ScratchPools.obtainVector3();
            Vector3 endPos = ScratchPools.obtainVector3();
            Vector2 v2 = ScratchPools.obtainVector2();
            // The offset radius comes from source.canBeInterrupted(), the same value that test
            // uses as the hit radius.
            MathHelper.setRandomOffset(source.random, v2, source.canBeInterrupted());
            endPos.set(v2.x, v2.y, 0f).add(center);
            ScratchPools.freeVector2(v2);
            
            // The effect starts 3 units off in x and y and 20 units up, so it falls slantwise onto
            // the end point.
            startPos.set(endPos).add(3, 3, 20f);

            spawnBlizzard(startPos, endPos);
            if (this.tickCount >= 6)
            {
                // Nothing - wait for blizzards to finish first
            }
        }
    }

    /**
     * Creates an effect entity from the city's listener queue, gives it a projectile action toward
     * end with this object as callback, and registers it with the city so it gets updated.
     */
    private void spawnBlizzard(Vector3 start, Vector3 end)
    {
        City city = source.battle;
        EffectEntity effect = city.getListenerQueue().create(city);
        effect.setEffectType(EffectType.BLIZZARD);
        effect.setPosition(start);
        effect.setCallback((ProjectileCallback) this);
        effect.addAction(Projectile.createProjectile(effect, end));
        city.addProjectile(effect);
    }

    // /////////////////////////////////////////////////////
    // Interfaces
    // /////////////////////////////////////////////////////

    /**
     * PairPredicate 
     */
    @Override
    public boolean test(GameEntity entity1, GameEntity entity2)
    {
        // Distance is measured from the blizzard's fixed center, not from the point where a wave
        // landed, so every wave hits the same area.
        float dist = CombatUtil.getEdgeDistanceFrom(entity1.getCombatCity().getGame().getCellSize(), this.center, entity2);
        return dist <= source.canBeInterrupted(); 
    }

    /**
     * ProjectileCallback
     */
    @Override
    public void onStart()
    {
    }

    /**
     * ProjectileCallback
     */
    @Override
    public GameEntity getSource()
    {
        // Reports the building that owns the frost skill as the source of each blizzard effect.
        return this.source.owner;
    }

    /**
     * ProjectileCallback
     */
    @Override
    public void onProgress(EffectEntity source, float currentX, float currentY)
    {
    }

    /**
     * ProjectileCallback
     */
    @Override
    public void onHit(EffectEntity source, Vector3 targetPos)
    {
        // isFirstPass is cleared here, so this freeze and walk-cancel step runs only on the first
        // hit.
        if (this.isFirstPass)
        {
            this.isFirstPass = false;
            // This object is passed as the predicate, so only targets within the radius of the
            // center count.
            Array<GameEntity> frozenWater = TargetFinder.collectTargetsNearWater(this.source.owner, this);
            boolean any = false;

            for (int i = 0; i < frozenWater.size; ++i)
            {
                GameEntity entity = frozenWater.get(i);
                any = true;
                BuffHelper.applyBuff(this.source.owner, entity, BuffType.FROZEN_WATER, 
                        this.source.skillDef.level, 0, -1);
            }
            TargetFinder.releaseTargets(frozenWater);

            // Walkers are only disturbed when at least one target received FROZEN_WATER.
            if (any)
            {
                Array<GameEntity> nearbyEntities = TargetFinder.collectTargetsWithoutFlags(this.source.owner,
                        CombatUtil.neighborRuleA, CombatUtil.neighborRuleB, null, null);

                for (int i = 0; i < nearbyEntities.size; ++i)
                {
                    GameEntity entity = nearbyEntities.get(i);
                    EntityBehavior b = entity.getCurrentAction();
                    if (b == null)
                    {
                        continue;
                    }

                    // For an action queue the first queued action decides, so a queued walk counts
                    // as walking.
                    if (b instanceof ActionQueue)
                    {
                        Array<EntityBehavior> actions = ((ActionQueue)b).getActions();
                        if (actions.size > 0)
                        {
                            b = actions.get(0);
                        }
                    }

                    if (b instanceof WalkBehavior)
                        entity.processActions(false);
                }
            }
        }

        // Each of the six waves deals damage divided by 6, so a damage of 600 lands as 100 per
        // wave and 600 in total on a target hit by all six.
        Array<GameEntity> targets = TargetFinder.collectTargets(this.source.owner, CombatUtil.neighborRuleB, this);
        AttackBehavior.dealDamageToAll(this.source.owner, targets, 
                AuroraSkill.auroraConfig, this.source.getDamage() / 6.0F);
        TargetFinder.releaseTargets(targets);

        // Counted after the damage, so update can only finish once the last wave's damage has been
        // dealt.
        this.waveCount++;
    }

    /**
     * ProjectileCallback
     */
    @Override
    public void onDone()
    {
    }
}
