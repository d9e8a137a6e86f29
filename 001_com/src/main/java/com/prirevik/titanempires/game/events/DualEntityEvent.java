package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Building2;
import com.prirevik.titanempires.game.entity.BuildingEvent;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Entity event with two related objects. Reset calls super.reset, so the entity is cleared on
 * reuse.
 */
public class DualEntityEvent extends EntityEvent<GameEntity> {
   private Building2 primary;
   private BuildingEvent secondary;

   public DualEntityEvent() {
   }

   public void setPrimary(Building2 primary) {
      this.primary = primary;
   }

   public Building2 getPrimary() {
      return this.primary;
   }

   public void setSecondary(BuildingEvent secondary) {
      this.secondary = secondary;
   }

   public BuildingEvent getSecondary() {
      return this.secondary;
   }

   @Override
   public void reset() {
      super.reset();
      this.secondary = null;
      this.primary = null;
   }
}
