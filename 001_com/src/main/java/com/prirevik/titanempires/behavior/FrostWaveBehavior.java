/*
 * Sweeps a widening frost wave from the caster's edge toward a target point, built on
 * SweepBehavior with chaining on, enemies off and allies on, as passed to its constructor. fire
 * works out flat start and end points and launches the sweep. Each sweep step then calls
 * onHitWithSecondary, which damages the primary targets and may deep-freeze them. It also records
 * them in hitTargets so test skips them in later steps, while the secondary list only receives a
 * frozen-water buff.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

/**
 * A frost wave swept out from the source, damaging the targets it passes and
 * possibly freezing them.
 */
public class FrostWaveBehavior extends SweepBehavior<GameEntity> {
    private ObjectSet<GameEntity> hitTargets = new ObjectSet<GameEntity>();

    @SuppressWarnings("unchecked")
    public FrostWaveBehavior() {
        super(false, true, true);
    }

    public void fire(GameEntity source, Vector3 target) {
        Vector3 start = ScratchPools.obtainVector3();

        Vector3 end = ScratchPools.obtainVector3().set(target).sub(source.getPosition());
        EventBus.post(EventFactory.createTimedItem(source, EffectType.Projectile_Ice_Dragon));

        float s = CombatUtil.getRadius(source);
        float r = source.getSpeedMultiplier();

        // Height is dropped before normalizing so the wave travels flat. With a caster radius of
        // 2, a speed multiplier of 10 and a target due +x, start ends up 2 units and end 12 units
        // out along +x from the caster.
        end.z = 0;
        end.nor();
        start.set(end);
        end.scl(r + s);
        end.add(source.getPosition());
        start.scl(s);
        start.add(source.getPosition());

        super.launch(source, start, end);

        // Both scratch vectors go back to the pool once launch has returned.
        ScratchPools.freeVector3(end);
        ScratchPools.freeVector3(start);

    }

    @Override
    protected void onHit(Array<GameEntity> targets) {
        onHitWithSecondary(targets, null);
    }

    @Override
    protected void onHitWithSecondary(Array<GameEntity> targets, Array<GameEntity> secondary) {
        AttackBehavior.dealDamageToAll(entity, targets, DamageFlags.ABILITY, entity.getMaxRange() * 1f);
        Iterator<GameEntity> iterator = targets.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity target = iterator.next();
                EventBus.post(EventFactory.createMovement(target.getPosition(), EffectType.Impact_Frost));

                // Each primary target rolls on its own, with about a 5 percent chance of a 3000 ms
                // deep freeze.
                if (entity.getBattleState().getRandom().nextFloat() < 0.05f) {
                    BuffHelper.applyBuff(entity, target, BuffType.AURORA_DEEP_FREEZE, 1, 0L, 3000L);
                }
                hitTargets.add(target);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        if (secondary != null) {
            Iterator<GameEntity> secondaryIterator = secondary.iterator();
            try {
                while (secondaryIterator.hasNext()) {
                    GameEntity target = secondaryIterator.next();
                    // A duration of -1 is passed here, unlike the 3000 ms freeze above.
                    BuffHelper.applyBuff(entity, target, BuffType.FROZEN_WATER, 1, 0L, -1L);
                }
            } finally {
                IteratorHelper.markFinished(secondaryIterator);
            }
        }

    }

    @Override
    protected void onEnd() {
        entity.getBattleState().addProjectile(projectile);
        EventBus.post(EventFactory.createObject(projectile));
    }

    @Override
    protected float getWidth() {
        // Width is half the distance covered, so the wave fans out: after 4 units, a target must
        // lie under 2 units to the side.
        return this.travelled / 2f;
    }

    @Override
    protected float getSpeed() {
        // At 30 units per second, a 100 ms update advances the wave 3 units.
        return 30f;
    }

    @Override
    protected com.prirevik.titanempires.game.entity.EffectType getVisualState() {
        return com.prirevik.titanempires.game.entity.EffectType.INVISIBLE;
    }

    @Override
    protected void onReset() {
        // Empties hitTargets so a reused instance can hit the same targets again.
        hitTargets.clear();
    }

    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return !hitTargets.contains(target) && super.test(source, target);
    }
}
