package com.prirevik.titanempires.game.entity;

/**
 * Entity factory that generates EFFECT type entities, just imbuing them with
 * sequential IDs.
 */
final class SequentialEntityFactory implements EntityFactory {
   
   /**
    * Starts at 1 and is not reset, so each entity from this factory gets a distinct, increasing
    * tick value.
    */
   private int nextId = 1;

   @Override
   public GameEntity create(BattleState owner) {
      return createArmy(owner);
   }
   
   public EffectEntity createArmy(BattleState owner) {
      // The owner must be a CityWorld; any other BattleState fails the cast.
      EffectImpl result = new EffectImpl((CityWorld) owner);
      result.setCurrentTick(nextId++);
      return result;
   }
}
