package com.prirevik.titanempires.game.entity;

final class StructureFactory implements EntityFactory {

   @Override
   public GameEntity create(BattleState owner) {
      return createStructure(owner);
   }

   public Building createStructure(BattleState owner) {
      // The owner must be a CityWorld; the new entity's tick starts at the owner's elapsed time.
      HeroUnit result = new HeroUnit((CityWorld) owner);
      result.setCurrentTick(owner.getElapsed());
      return result;
   }
}
