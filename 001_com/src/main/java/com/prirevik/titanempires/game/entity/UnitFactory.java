package com.prirevik.titanempires.game.entity;

/**
 * Factory for creating units.
 */
final class UnitFactory implements EntityFactory {

   @Override
   public GameEntity create(BattleState owner) {
      return createUnit(owner);
   }
   
   public Unit createUnit(BattleState owner) {
      // The owner must be a CityWorld; the new unit's tick starts at the owner's elapsed time.
      UnitImpl result = new UnitImpl((CityWorld) owner);
      result.setCurrentTick(owner.getElapsed());
      return result;
   }
}
