/*
 * Responds to a palette button being toggled by making that button's group the screen's current
 * building choice, or clearing the choice when the button is toggled off. It also turns off the
 * erase button and clears any selected building, so only one kind of editing action is active at a
 * time.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.GameEntity;

class BuildingSelectListener extends ChangeListener {
   final BuildingPalette palette;
   final LevelBadgeButton button;
   final BuildingGroup group;

   BuildingSelectListener(BuildingPalette palette, LevelBadgeButton button, BuildingGroup group) {
      this.palette = palette;
      this.button = button;
      this.group = group;
   }

   @Override
   public void changed(ChangeListener.ChangeEvent event, Actor actor) {
      if(this.button.isToggled()) {
         this.palette.screen.draggedBuilding = this.group.getFirstBuilding();
         this.palette.screen.activeToggle = this.button;
         // Choosing a building ends erase mode.
         if(this.palette.screen.eraseButton.isToggled()) {
            this.palette.screen.eraseButton.setToggled(false);
         }

         // The current selection is cleared unless the screen is in the middle of a wall drag.
         if(this.palette.screen.interactionMode != EditMode.WALL_DRAG) {
            this.palette.screen.selectBuilding((GameEntity)null);
         }
      } else {
         this.palette.screen.draggedBuilding = null;
      }

   }
}
