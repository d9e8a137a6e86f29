/*
 * Base lifecycle for per-entity behaviors: update(msElapsed) steps them, start() marks them
 * started, and finish(tick) marks them finished, with subclasses passing their leftover or
 * overshoot time as the tick. Instances are pooled. setPool records the owning libGDX Pool, and
 * retain and release keep a share count. The release that brings the count to zero or below hands
 * the object back through returnToPool. The pool's free then calls reset, which clears the shared
 * state and then calls the subclass's onReset.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.replay.EventScheduler;

/**
 * Pooled behavior that acts on an entity.
 */
public abstract class EntityBehavior<T extends GameEntity> implements Poolable {
    protected boolean finished = false;
    protected boolean started = false;
    protected long finishTick = 0;
    protected T entity;
   
    /**
     * Owning pool. It is nulled on the first return, so a second returnToPool or release does
     * nothing until setPool is called again.
     */
    private Pool pool;
    private int retainCount = 0;
    
    public static int instanceCount = 0;
    
    public EntityBehavior(T entity) {
        this.entity = entity;
    }
        
    public abstract void update(long msElapsed);
    
    @Override
    public void reset() {
        finished = false;
        started = false;
        finishTick = 0;
        retainCount = 0;
        entity = null;
        // Runs after entity has already been set to null, so onReset implementations must not use
        // the entity.
        onReset();
    }
    
    protected abstract void onReset();

    public boolean isFinished() {
        return finished;
    }
    
    public boolean isStarted() {
        return started;
    }
    
    public long getFinishTick() {
        return finishTick;
    }
    
    protected void finish(long tick) {
        finished = true;
        started = false;
        finishTick = tick;
    }
    
    public void start() {
        started = true;
    }
    
    public void setPool(Pool pool) {
        this.pool = pool;
    }
    
    public void returnToPool() {
        if (pool != null) {
            pool.free(this);
            pool = null;
        }
    }
    
    public void retain() {
        retainCount++;
        if (FlagSettings.getInstance().logEnabled)
            BattleTraceLog.info(String.format("TICK %d: %s retained : %d", EventScheduler.getCurrentTurn(), this.getClass().getSimpleName(), retainCount), new Throwable());
    }
    
    public void release() {
        retainCount--;
        if (FlagSettings.getInstance().logEnabled)
            BattleTraceLog.info(String.format("TICK %d: %s released : %d", EventScheduler.getCurrentTurn(), this.getClass().getSimpleName(), retainCount), new Throwable());       
        if (retainCount <= 0) {
            returnToPool();
        }
    }

    public boolean canBeInterrupted() {
        return true;
    }
    
    public boolean isPersistent() {
        return true;
    }

    public GameEntity getTarget() {
        return null;
    }
}
