package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Entity event with active and visible flags; both become false on reset after the base clears the
 * entity.
 */
public class VisibilityEvent extends EntityEvent<GameEntity> {
   private boolean active;
   private boolean visible;

   public VisibilityEvent() {
   }

   public boolean isActive() {
      return this.active;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   /**
    * Only active has a getter; visible can be set but not read back here.
    */
   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public void reset() {
      super.reset();
      this.active = false;
      this.visible = false;
   }
}
