/*
 * Forwards slot selection to the panel: when a slot becomes toggled on, the panel's stats and
 * button are refreshed for that slot's hero.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SlotClickListener extends ChangeListener {
   final GarrisonSlot slot;
   final GarrisonTowerDialog dialog;

   SlotClickListener(GarrisonSlot slot, GarrisonTowerDialog dialog) {
      this.slot = slot;
      this.dialog = dialog;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      // A change that unchecks the slot is ignored, leaving the panel showing the last selected
      // hero.
      if(this.slot.toggled) {
         this.slot.dialog.panel.updateButton(this.slot.item);
      }

   }
}
