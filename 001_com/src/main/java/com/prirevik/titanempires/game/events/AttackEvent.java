/*
 * Pooled attack record between two entities, with a damage amount and critical and blocked flags.
 * The payload is the target, because the constructor passes false to the pair base.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.GameEntity;

public class AttackEvent extends AbstractPairEvent<GameEntity, GameEntity> {
   private float damage;
   private Vector3 direction;
   private boolean critical;
   private boolean blocked;

   public AttackEvent() {
      super(false);
   }

   @Override
   public void reset() {
      // Calls the base first so that attacker and target are cleared as well; damage then goes
      // back to 0 and both flags to false.
      super.reset();
      this.damage = 0.0F;
      this.direction = null;
      this.critical = false;
      this.blocked = false;
   }

   public float getDamage() {
      return this.damage;
   }

   public void setCritical(boolean critical) {
      this.critical = critical;
   }

   public void setDamage(float damage) {
      this.damage = damage;
   }

   public boolean isCritical() {
      return this.critical;
   }

   public void setBlocked(boolean blocked) {
      this.blocked = blocked;
   }

   public boolean isBlocked() {
      return this.blocked;
   }
}
