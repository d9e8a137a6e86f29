/*
 * Base for pooled events that link two game entities, an attacker and a target. A constructor
 * flag, fixed by each subclass, decides which of the two getPayload reports.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public abstract class AbstractPairEvent<AttackerType extends GameEntity, TargetType extends GameEntity> extends PooledEvent {
   protected AttackerType attacker;
   protected TargetType target;
   /**
    * Fixed at construction: true makes getPayload return the attacker, and false makes it return
    * the target.
    */
   protected final boolean useAttacker;

   public AbstractPairEvent(boolean useAttacker) {
      this.useAttacker = useAttacker;
   }

   public AttackerType getAttacker() {
      return this.attacker;
   }

   public void setAttacker(AttackerType attacker) {
      this.attacker = attacker;
   }

   public TargetType getTarget() {
      return this.target;
   }

   public void setTarget(TargetType target) {
      this.target = target;
   }

   @Override
   public Object getPayload() {
      return this.useAttacker ? this.attacker : this.target;
   }

   @Override
   public void reset() {
      // Clears both entities so that a pooled instance drops its references; the subclasses here
      // that override reset call this first.
      this.attacker = null;
      this.target = null;
   }
}
