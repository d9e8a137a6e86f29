/*
 * Entity event over any GameEntity with no extra fields; all behaviour is inherited.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class EntityEventB extends EntityEvent<GameEntity> {
   public EntityEventB() {
   }
}
