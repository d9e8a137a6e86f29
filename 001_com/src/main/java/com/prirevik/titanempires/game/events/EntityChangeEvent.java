package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.TimerProperty;

/**
 * Entity event with previous and current values. Reset also clears the entity by calling
 * super.reset; only current is settable here.
 */
public class EntityChangeEvent extends EntityEvent<GameEntity> {
   private ObstacleImpl previous;
   private TimerProperty current;

   public EntityChangeEvent() {
   }

   public void setCurrent(TimerProperty current) {
      this.current = current;
   }

   public TimerProperty getCurrent() {
      return this.current;
   }

   @Override
   public void reset() {
      super.reset();
      this.current = null;
      this.previous = null;
   }
}
