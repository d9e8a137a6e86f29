package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.GameEntity;

public class TurnToward extends EntityBehavior<GameEntity> {

    private float targetX;
    private float targetY;

    public TurnToward() {
        super(null);
    }

    public void setTarget(GameEntity newEntity, float x, float y) {
        // The entity must be set before update runs, because update reads its position.
        this.entity = newEntity;
        this.targetX = x;
        this.targetY = y;
    }

    
    /**
     *  Executed when the entity is cleared due to reset()<br/>
     *  Use this to zero out all fields
     */
    @Override
    protected void onReset() {
        this.targetX = 0;
        this.targetY = 0;
    }

    /** {@inheritDoc} */
    @Override
    public void update (long dt) {
        Vector3 pos = this.entity.getPosition();
        
        float dy = this.targetY - pos.y;
        float dx = this.targetX - pos.x;
        
        // Radians to degrees
        this.entity.setFacingAngle((float) Math.atan2(dy, dx) * 57.295776f);
        
        // Turning is instant, so the whole frame time is handed to finish as leftover.
        finish(dt);
    }
 
}
