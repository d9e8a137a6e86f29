package com.prirevik.titanempires.game.entity;

/**
 * Assembly-line style factory for entities. Each implementor will handle creating
 * its own specific entity type.
 */
public interface EntityFactory<EntityType extends GameEntity> {

   EntityType create(BattleState owner);
}
