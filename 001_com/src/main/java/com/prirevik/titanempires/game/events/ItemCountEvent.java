/*
 * Pooled event pairing an obstacle item with a count, where the item is the payload.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.entity.ObstacleImpl;

public class ItemCountEvent extends PooledEvent {
   private ObstacleImpl item;
   private int count;

   public ItemCountEvent() {
   }

   /**
    * Returns the stored ObstacleImpl as the wider Obstacle type, while setItem requires the
    * concrete type.
    */
   public Obstacle getItem() {
      return this.item;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getCount() {
      return this.count;
   }

   public void setItem(ObstacleImpl item) {
      this.item = item;
   }

   @Override
   public void reset() {
      // Drops the item and sets the count to 0 so a pooled instance holds no stale data.
      this.item = null;
      this.count = 0;
   }

   @Override
   public Object getPayload() {
      return this.item;
   }
}
