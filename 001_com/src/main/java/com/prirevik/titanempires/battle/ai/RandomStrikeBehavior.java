/*
 * Critter effect handler that queues travel actions toward randomly chosen destinations when it is
 * applied or removed. Each trigger has a 10 percent chance of first queuing a trail to a random
 * map edge followed by a finish effect. It then queues a trail either to a random terrain blocker
 * rectangle or to a randomly indexed entity of the battle state. All its randomness comes from the
 * handler's own Random, not the battle's.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.effects.TerrainStyles;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.Random;

/** 
 * Critter behavior that strikes at a random edge point, a random terrain rectangle or a random unit.
 */
public class RandomStrikeBehavior implements EffectHandler {
    
    private Random random = new Random();

    @Override
    public void onApply(CritterEntity critter) {
        // Applying runs the same strike sequence as removal, so each of these events queues its
        // own strikes.
        onRemove(critter);
    }
    
    @Override
    public void onRemove(CritterEntity critter) {
        // Small chance of striking a random point on the map edge
        if (random.nextFloat() < 0.10f) {
            strikeAtRandomPoint(critter);
        }
        
        // Then 50-50 at a rectangle or a unit
        if (random.nextBoolean()) {
            strikeAtRandomRect(critter);
        } else {
            strikeAtRandomUnit(critter);
        }
    }

    private void strikeAtRandomPoint(CritterEntity critter) {
        Vector3 targetPoint = ScratchPools.obtainVector3();
        // Only the x and y of the edge point are used; its random height is replaced by the
        // critter's maximum height.
        ArcSpawnBehavior.randomEdgePosition(critter.getBattleState().getRules(), targetPoint, critter.getKind());
        critter.addAction(EffectFactory.createTrailEffect(critter,
                targetPoint.x, targetPoint.y,
                EnvEntityStats.getMaxHeight(critter.getKind()),
                EnvEntityStats.getMoveSpeed(critter.getKind())));
        critter.addAction(EffectFactory.createFinishEffect(critter));
    }
    
    private void strikeAtRandomRect(CritterEntity critter) {
        // Pick a random rectangle of the terrain and travel to it
        Array<Rectangle> wallRects = TerrainStyles.forType(critter.getBattleState().getRules()).blockers;
        // When there are no blocker rectangles, nothing is queued.
        if (wallRects.size == 0) { return; }
        // The trail goes to the rectangle's x and y, which in libGDX is its lower-left corner, at
        // the critter's minimum height.
        Rectangle targetWall = wallRects.get(random.nextInt(wallRects.size));
        critter.addAction(EffectFactory.createTrailEffect(critter,
                targetWall.x, targetWall.y,
                EnvEntityStats.getMinHeight(critter.getKind()),
                EnvEntityStats.getMoveSpeed(critter.getKind())));
    }
    
    private void strikeAtRandomUnit(CritterEntity critter) {
        // Pick a random destination unit and travel to it   
        final BattleState state = critter.getBattleState();
        GameEntity targetUnit = null;
        
        if (state.getSize() > 3) {
            // goal lies between 0 and size minus 1. With size 5 and goal 2, the loop keeps the
            // third listener but still runs to the end of the iterator.
            final int goal = random.nextInt(state.getSize());
            Iterator<? extends GameEntity> iterator = state.getListeners().iterator();
            int i = 0;
            try {
                while (iterator.hasNext()) {
                    GameEntity unit = iterator.next();
                    if (i == goal) { targetUnit = unit; }
                    ++i;
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
        } else {
            // This branch bounds the index with getTurnCount and walks the units list instead.
            // nextInt throws if that count is zero.
            final int goal = random.nextInt(state.getTurnCount());
            Iterator<ArmyUnit> iterator = state.getUnits().iterator();
            int i = 0;
            try {
                while (iterator.hasNext()) {
                    GameEntity unit = iterator.next();
                    if (i == goal) { targetUnit = unit; }
                    ++i;
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
        }
        
        critter.addAction(EffectFactory.createTrailEffect(critter,
                targetUnit.getPosition().x, targetUnit.getPosition().y,
                EnvEntityStats.getMaxHeight(critter.getKind()),
                EnvEntityStats.getMoveSpeed(critter.getKind())));
    }

}
