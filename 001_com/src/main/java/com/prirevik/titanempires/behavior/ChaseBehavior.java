package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * A single-target Chase behavior.
 */
public class ChaseBehavior extends EntityBehavior<GameEntity> {
    
    /**
     * Null until setTargets is called, and cleared again by onReset.
     */
    private GameEntity target;
    
    
    /** Fully Initialize */
    public ChaseBehavior() {
        super(null);
    }
    
    
    /**
     * Sets the acting entity and the entity it targets.
     */
    public void setTargets(GameEntity source, GameEntity newTarget) {
        entity = source;
        target = newTarget;
    }
    
    
    /** {@inheritDoc} */
    @Override
    public void start() {
        super.start();
        GameEntity actor = entity;
        // The entity's range is used as the reach for the edge-distance test.
        float attackSpeed = actor.getSpeedMultiplier();
        
        // If we're within range, hit
        if (CombatUtil.getEdgeDistance(actor, target) <= attackSpeed) {
            // Out of range, start does nothing and the behavior still finishes on its first
            // update.
            applyHit();
        }
    }
    
    
    /** Faces the target and acts on it. */
    private void applyHit() {
        CombatUtil.faceUnit(entity, target);
        CombatUtil.onDisengage(entity, target);
    }
    
    
    /** {@inheritDoc} */
    @Override
    public void update(long dt) {
        // Finishes right away, passing on the elapsed time
        finish(dt);
    }
    
    
    /** Clears the target */
    @Override
    public void onReset() {
        target = null;
    }
    
    /** {@inheritDoc} */
    @Override
    public GameEntity getTarget() {
        return target;
    }
    
    
}
