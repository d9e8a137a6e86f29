package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Entity event with a placement action. Reset also clears the entity by calling super.reset.
 */
public class PlacementEvent extends EntityEvent<GameEntity> {
   private PlacementAction action;

   public PlacementEvent() {
   }

   public PlacementAction getAction() {
      return this.action;
   }

   public void setAction(PlacementAction action) {
      this.action = action;
   }

   @Override
   public void reset() {
      super.reset();
      this.action = null;
   }
}
