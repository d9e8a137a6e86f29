/*
 * Pair event whose payload is the attacker, because the constructor passes true.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class AttackerEvent extends AbstractPairEvent<GameEntity, GameEntity> {
   public AttackerEvent() {
      super(true);
   }
}
