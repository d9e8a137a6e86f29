package com.prirevik.titanempires.game.entity;

/**
 * Class that holds references to objects that create entities. Static methods
 * just wrap access to the static private members.
 */
public abstract class EntityFactories {
   
   /**
    * This factory's counter is static through this field, so ids keep rising for the life of the
    * class.
    */
   private static final EntityFactory<EffectEntity> armyFactory = new SequentialEntityFactory();
   
   private static final EntityFactory<Unit> unitFactory = new UnitFactory();
   
   private static final EntityFactory<Building> structureFactory = new StructureFactory();
   
   static EntityFactory<EffectEntity> getArmyFactory() {
      return armyFactory;
   }
   
   static EntityFactory<Building> getStructureFactory() {
      return structureFactory;
   }
}
