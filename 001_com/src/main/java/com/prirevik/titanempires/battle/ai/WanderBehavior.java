/*
 * Effect handler for ambient critters. On apply it randomizes the time scale and the idle
 * animation's starting point. On removal it removes a critter whose end time has passed. A critter
 * with no end time may instead try a 3-unit step in one of four directions within the grid, then
 * gets another idle loop queued.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.behavior.ArcMove;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.TerrainStyles;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.CritterEntity;

import java.util.Random;

public class WanderBehavior implements EffectHandler {
    @Override
    public void onApply(CritterEntity entity) {
        Random random = entity.getOwner().getRandom();
        // nextInt(360) gives a whole-number time scale from 0 to 359.
        entity.setTimeScale((float) random.nextInt(360));
        // nextInt(6) + 1 gives 1 to 6 as the beam effect's last argument.
        entity.addAction(EffectFactory.createBeamEffect(entity, AnimationState.IDLE, 1.0f, random.nextInt(6) + 1));
        // The action time starts at a random point within the idle animation length, divided by
        // 1000, so critters do not animate in step.
        entity.setActionTime((random.nextFloat() * entity.getAnimationLength(AnimationState.IDLE)) / 1000.0f);
    }
    
    @Override
    public void onRemove(CritterEntity entity) {
        // A positive end time marks a critter with a lifespan: it is removed once the wall clock
        // passes that time, and until then nothing is queued on this call.
        if (entity.getEndTime() > 0) {
            if (System.currentTimeMillis() > entity.getEndTime()) {
                entity.getOwner().removeCritter(entity);
            }
        } else {
            Random random = entity.getOwner().getRandom();
            
            // insert wander
            if (System.currentTimeMillis() > entity.getStartTime()) {
                // The next wander is 2 to 12 seconds away: 2000 plus up to 10000 milliseconds of
                // wall-clock time.
                entity.setStartTime(System.currentTimeMillis() + 2000 + (long)(random.nextFloat() * 10000.0f));
                
                float gridWidth = TerrainStyles.getWidth(entity.getOwner().getRules());
                float gridHeight = TerrainStyles.getHeight(entity.getOwner().getRules());
                // nextInt(4) * 90 gives 0, 90, 180 or 270 degrees, so steps run along the axes.
                float angle = random.nextInt(4) * 90;

                float targetX = (float) (entity.getPosition().x + 3.0f * Math.cos(angle * MathUtils.degRad));
                float targetY = (float) (entity.getPosition().y + 3.0f * Math.sin(angle * MathUtils.degRad));
                
                // The bounds check treats the grid as spanning from -width/2 to width/2 and from
                // -height/2 to height/2; a step whose target falls outside is dropped.
                if (targetX < gridWidth / 2 && targetX > -gridWidth / 2
                && targetY < gridHeight / 2 && targetY > -gridHeight / 2) {
                
                    // insert walk behavior
                    ArcMove move = EffectFactory.createRingEffect(entity, targetX, targetY, 0.0f, 1.0f);
                    if (move != null) {
                        entity.addAction(move);
                    }
                }
                
            }
            // The idle loop is re-queued whether or not a walk was added or the wander timer had
            // passed.
            entity.addAction(EffectFactory.createBeamEffect(entity, AnimationState.IDLE, 1.0f, random.nextInt(6) + 1));
        }
    }
}
