/*
 * Base for the events here: a libGDX Poolable that remembers its owning pool and returns itself to
 * that pool through release.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;

public abstract class PooledEvent implements Poolable {
   private Pool pool;

   public PooledEvent() {
   }

   public void setPool(Pool pool) {
      this.pool = pool;
   }

   public void release() {
      // Frees at most once, because the pool is cleared afterwards; an event that was never given
      // a pool is left alone.
      if (this.pool != null) {
         this.pool.free(this);
         this.pool = null;
      }
   }

   public abstract Object getPayload();
}
