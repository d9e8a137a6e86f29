/*
 * Entity event pairing an effect type with a long time value; the entity is the payload.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;

public class TimedItemEvent extends EntityEvent<GameEntity> {
   private EffectType item;
   private long time;

   public TimedItemEvent() {
   }

   @Override
   public void reset() {
      // The base clears the entity; the time then goes back to 0 and the item to null.
      super.reset();
      this.time = 0L;
      this.item = null;
   }

   public EffectType getItem() {
      return this.item;
   }

   public void setItem(EffectType item) {
      this.item = item;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public long getTime() {
      return this.time;
   }
}
