/*
 * Sweeping frost projectile tied to a FrostMageBoltSkill. init() binds it to the cast and copies
 * the aim point into a pooled vector. update() waits 500 ms, launches once from the owner toward
 * that point, and from then on lets SweepBehavior move it. Hits deal the cast's damage once per
 * entity, tracked in hitUnits and enforced by test(); secondary hits get a frozen-water buff when
 * the owner also has the blizzard skill. onReset() returns the pooled vector and clears the hit
 * set.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.SweepBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

public class FrozenImpactProjectile extends SweepBehavior<Building> {

    private FrostMageBoltSkill cast;
    private Vector3 targetPos;
    private float damage;
    private int remainingMs;
    private MapGrid arena;

    /**
     * Entities already damaged by this sweep; test() rejects them so each is hit at most once
     * until onReset().
     */
    private ObjectSet<GameEntity> hitUnits;
    {
        hitUnits = new ObjectSet<>();
    }

    public FrozenImpactProjectile() {
        super(false, true, true);
    }

    public void init(FrostMageBoltSkill cast, Vector3 targetPos) {
        this.cast = cast;
        // Stat Y of the cast becomes the sweep width through getWidth(); actual damage comes from
        // getDamage() at hit time.
        this.damage = cast.faceTarget();
        // A pooled copy, so the caller may reuse its vector; released in onReset().
        this.targetPos = ScratchPools.obtainVector3().set(targetPos);
        this.arena = this.cast.battle.getGame();
        this.remainingMs = 500;
    }

    @Override
    public void update(long ms) {
        boolean temp = false;
        // temp is true only on ticks that begin with delay left, so launch() runs once, on the
        // tick that takes remainingMs to zero or below. With 200 ms ticks, 500 goes to 300, 100,
        // then -100, and that third tick launches and also runs the first sweep update.
        if (remainingMs > 0) {
            temp = true;
            remainingMs -= ms;
        }
        if (remainingMs <= 0) {
            if (temp) {
                super.launch(cast.owner, cast.owner.getPosition(), this.targetPos);
            }

            // keep behaviors down here
            super.update(ms);
        }
    }

    @Override
    protected void onHit(Array<GameEntity> hits) {
        onHitWithSecondary(hits, null);
    }

    @Override
    protected void onHitWithSecondary(Array<GameEntity> primary, Array<GameEntity> secondary) {
        float x = projectile.getPosition().x;
        float y = projectile.getPosition().y;

        // Past the grid's half size plus 25 on either axis the projectile ends without damage; a
        // 40-cell-wide grid ends it beyond |x| = 45.
        if (Math.abs(x) > this.arena.getWidthCells() / 2 + 25 || Math.abs(y) > this.arena.getHeightCells() / 2 + 25) {
            finish(0);
        } else {
            AttackBehavior.dealDamageToAll(entity, primary, AuroraSkill.auroraConfig, cast.getDamage());
            Iterator<GameEntity> iterator = primary.iterator();
            // The finally block marks the iterator finished even if posting an event throws.
            try {
                while (iterator.hasNext()) {
                    GameEntity e = iterator.next();
                    EventBus.post(EventFactory.createTimedItem(e, EffectType.Impact_Frost));
                    hitUnits.add(e);
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }

            if (secondary != null) {
                // Secondary hits are buffed only if the owner has the blizzard skill, at that
                // skill's level, with duration -1.
                CombatSkill blizzardSkill = cast.owner.findBuff(SkillType.BLIZZARD);
                if (blizzardSkill != null) {
                    for (int x2 = 0; x2 < secondary.size; x2++) {
                        GameEntity hit = secondary.get(x2);
                        BuffHelper.applyBuff(this.cast.owner, hit, BuffType.FROZEN_WATER, blizzardSkill.skillDef.level.intValue(),
                                0, -1L);
                    }
                }
            }
        }
    }

    @Override
    protected void onEnd() {
        entity.getBattleState().removeProjectile(projectile);
        EventBus.post(EventFactory.createObject(projectile));
    }

    @Override
    protected float getWidth() {
        return damage;
    }

    @Override
    protected float getSpeed() {
        return ProjectileStats.getMaxLaunchSpeed(getVisualState());
    }

    @Override
    protected com.prirevik.titanempires.game.entity.EffectType getVisualState() {
        return com.prirevik.titanempires.game.entity.EffectType.FROSTBITE;
    }

    @Override
    protected void onReset() {
        hitUnits.clear();
        // Frees the vector copied in init(); init() must run again before reuse.
        ScratchPools.freeVector3(targetPos);
        targetPos = null;
    }

    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return !hitUnits.contains(target) && super.test(source, target);
    }

}
