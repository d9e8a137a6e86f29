package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;

/**
 * Entity event on an army unit with an enabled flag; reset clears the unit and then sets the flag
 * back to false.
 */
public class ToggleEvent extends EntityEvent<ArmyUnit> {
   private boolean enabled;

   public ToggleEvent() {
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public void reset() {
      super.reset();
      this.enabled = false;
   }
}
