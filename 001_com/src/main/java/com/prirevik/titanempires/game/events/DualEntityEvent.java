/*
 * Pooled event that pairs a CityBuilding with a second object next to the base entity, which stays
 * the payload. Each extra reference has its own getter and setter and nothing links them, so
 * callers must set both themselves if both are needed.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.BuildingEvent;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Entity event with two related objects. Reset calls super.reset, so the entity is cleared on
 * reuse.
 */
public class DualEntityEvent extends EntityEvent<GameEntity> {
   private CityBuilding primary;
   /**
    * This type comes from the entity package per the import, not from the BuildingEvent class in
    * this package.
    */
   private BuildingEvent secondary;

   public DualEntityEvent() {
   }

   public void setPrimary(CityBuilding primary) {
      this.primary = primary;
   }

   public CityBuilding getPrimary() {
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
