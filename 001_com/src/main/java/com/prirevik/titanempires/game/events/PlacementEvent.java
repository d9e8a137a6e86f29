package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Entity event with a placement action. Reset leaves the entity set because it does not call
 * super.reset.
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
      this.action = null;
   }
}
