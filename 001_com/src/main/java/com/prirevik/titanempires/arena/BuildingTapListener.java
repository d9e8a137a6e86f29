/*
 * Responds to any change on a palette button by marking the group's first building as pending on
 * the screen and resetting the pickup drag flag.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class BuildingTapListener extends ChangeListener {
   final BuildingPalette palette;
   final BuildingGroup group;

   BuildingTapListener(BuildingPalette palette, BuildingGroup group) {
      this.palette = palette;
      this.group = group;
   }

   @Override
   public void changed(ChangeListener.ChangeEvent event, Actor actor) {
      // If a building is being dragged, it is released and the mode goes back to DEFAULT before
      // the new pending building is set.
      if(this.palette.screen.interactionMode == EditMode.DRAG_BUILDING) {
         this.palette.screen.setInteractionMode(EditMode.DEFAULT);
         this.palette.screen.releaseDraggedBuilding();
      }

      this.palette.screen.pendingBuilding = this.group.getFirstBuilding();
      this.palette.screen.pickupDragStarted = false;
   }
}
