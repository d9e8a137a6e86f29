/*
 * Runs in two phases. start makes the building invulnerable, invisible and teleporting for 200 ms.
 * The first update after the matching 200 ms delay moves the building, applies the castle buff,
 * links qualifying targets to it and finishes. canBeInterrupted blocks interruption between the
 * two phases.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.TargetFinder;

import java.util.Iterator;

/**
 * Moves the Building to the castle position after a short delay, applies the
 * rook castle buff and links the nearby large units in range to it.
 */
public class RookCastleBehavior extends EntityBehavior<GameEntity> {
    private float castleX, castleY, castleZ;
    private CombatSkill castleType;
    private int delayMillis;

    public RookCastleBehavior() {
        super(null);
    }

    /**
     * Setup this behavior with the building and the position it moves to.
     */
    public void setup(Building rookEntity, CombatSkill castleSkill, float x, float y, float z) {
        this.entity = rookEntity;
        this.castleType = castleSkill;
        this.castleX = x;
        this.castleY = y;
        this.castleZ = z;
        this.delayMillis = 200;
    }

    @Override
    public void start() {
        super.start();
        
        // Kept equal to the delay set in setup, so the buffs last through the wait.
        long duration = 200;
        BuffHelper.applyBuff(entity, entity, BuffType.INVULNERABLE, 1, 0, duration);
        BuffHelper.applyBuff(entity, entity, BuffType.INVISIBLE, 1, 0, duration);
        BuffHelper.applyBuff(entity, entity, BuffType.ROOK_CASTLE_TELEPORT, 1, 0, duration);
    }

    @Override
    public void update(long msElapsed) {
        delayMillis -= msElapsed;
        if (delayMillis <= 0) {
            entity.setPositionXYZ(castleX, castleY, castleZ);

            // Link the nearby large units in range to the castle
            BuffHelper.applyCombatSkillBuff(entity, entity, BuffType.ROOK_CASTLE, castleType);
            // Targets come from TargetFinder and must go back through releaseTargets once the loop
            // is done.
            Array<GameEntity> entries = TargetFinder.collectTargets(entity);

            Iterator<GameEntity> iterator = entries.iterator();
            try {
                while (iterator.hasNext()) {
                    GameEntity target = iterator.next();
                    // The negated test also skips a NaN health value, not only zero or less.
                    if (!(target.getHealthValue() > 0)) {
                        continue;
                    }
                    
                    if (!CombatUtil.isLargeUnit(target)) {
                        continue;
                    }
                    float distance = CombatUtil.getEdgeDistance(target, entity);
                    // The target's own getSpeedMultiplier value serves as the reach limit for the
                    // edge distance.
                    if (!(distance <= target.getSpeedMultiplier())) {
                        continue;
                    }
                    
                    target.processActions(false);
                    target.addPendingAction(EffectFactory.createLinkEffect(target, entity));
                }
            } finally {
                // Marks the iterator finished even if a target check throws, before the array is
                // released.
                IteratorHelper.markFinished(iterator);
            }
            
            TargetFinder.releaseTargets(entries);
            // The negative remainder is the overshoot: the 200 ms delay consumed in 16 ms steps
            // reaches -8 after 13 steps, giving finish(8).
            finish(-delayMillis);
        }
    }

    @Override
    protected void onReset() {
        // Reuses setup, so a pooled instance starts again with null references and the 200 ms
        // delay.
        setup(null, null, 0, 0, 0);
    }

    @Override
    public boolean canBeInterrupted() {
        if (started && !finished) {
            return false;
        }
        return true;
    }

}
