/*
 * Pooled event that ties a BattleState source to an army unit target with a flag; the payload is
 * the source, not the target.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;

public class TargetFlagEvent extends PooledEvent {
   private ArmyUnit target;
   private boolean flag;
   private BattleState source;

   public TargetFlagEvent(BattleState source, ArmyUnit target, boolean flag) {
      this.source = source;
      // The target and flag go through their setters, while the source is set only here because it
      // has no setter.
      this.setTarget(target);
      this.setFlag(flag);
   }

   public void setFlag(boolean flag) {
      this.flag = flag;
   }

   public void setTarget(ArmyUnit target) {
      this.target = target;
   }

   @Override
   public void reset() {
      this.target = null;
      this.source = null;
      this.flag = false;
   }

   @Override
   public Object getPayload() {
      return this.source;
   }
}
