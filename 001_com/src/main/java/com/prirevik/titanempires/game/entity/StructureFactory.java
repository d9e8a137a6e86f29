package com.prirevik.titanempires.game.entity;

final class StructureFactory implements EntityFactory {

   @Override
   public GameEntity create(BattleState owner) {
      return createStructure(owner);
   }

   public Building createStructure(BattleState owner) {
      // The owner must be a City2; the new entity's tick starts at the owner's elapsed time.
      HeroUnit result = new HeroUnit((City2) owner);
      result.setCurrentTick(owner.getElapsed());
      return result;
   }
}
