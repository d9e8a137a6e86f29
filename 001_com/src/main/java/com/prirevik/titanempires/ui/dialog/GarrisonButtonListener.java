/*
 * Handles the garrison panel's action button. It compares the hero picked in the dialog's slot
 * strip with the hero the tower holds now, and sends one GARRISON_TITAN building action carrying a
 * hero id. It then refreshes the preview, the button and the level badges of both affected slots.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

class GarrisonButtonListener extends ChangeListener {

  final GarrisonPanel panel;
  final GarrisonTowerDialog dialog;

  GarrisonButtonListener(GarrisonPanel panel, GarrisonTowerDialog dialog) {
    this.panel = panel;
    this.dialog = dialog;
  }

  @Override
  public void changed(ChangeEvent event, Actor actor) {
    GarrisonSlot selectedSlot = this.panel.dialog.getSelectedSlot();
    com.prirevik.titanempires.game.entity.HeroUnit selectedHero = null;
    if (selectedSlot != null) {
      selectedHero = selectedSlot.getItem();
    }

    com.prirevik.titanempires.game.entity.HeroUnit currentHero = this.panel.dialog.tower
        .getTile();
    // Stays 0 when nothing is picked or the picked hero is already in the tower, which are the
    // same cases in which the panel labels the button REMOVE.
    long heroId = 0L;
    if (selectedHero != null && selectedHero != currentHero) {
      heroId = selectedHero.getId();
    }

    Map params = new EnumMap(ActionExtraKey.class);
    params.put(ActionExtraKey.ID, String.valueOf(heroId));
    GameActions.buildingAction(this.panel.dialog.tower,
        ClientActionType.GARRISON_TITAN,
        this.panel.dialog.tower.getOwner(),
        this.panel.dialog.gameState, params, null);
    // Re-reads the tower's hero after the action so the preview shows whatever hero the action
    // left in place.
    this.panel.setTower(this.panel.dialog.tower.getTile());
    this.panel.updateButton(selectedHero);
    // Rescans this slot's garrison badge so it reflects the tower it now occupies.
    if (selectedSlot != null) {
      selectedSlot.addInputListeners();
    }

    // currentHero was captured before the action, so this refreshes the badge of the hero that
    // held the tower before; findSlot returns null when no slot matches.
    GarrisonSlot previousSlot = GarrisonTowerDialog.slotForHero(this.panel.dialog, currentHero);
    if (previousSlot != null) {
      previousSlot.addInputListeners();
    }
  }
}
