/*
 * Entity event with an enabled flag that starts false and returns to false on reset. No setter is
 * declared, so only code that can reach the protected field can change it.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class FlaggedEvent extends EntityEvent<GameEntity> {
   protected boolean enabled = false;

   public FlaggedEvent() {
   }

   @Override
   public void reset() {
      super.reset();
      this.enabled = false;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
