package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.events.PairEvent;

/**
 * Registered for PairEvent while the dialog is shown. It reacts to nothing, so events leave the
 * dialog unchanged.
 */
class GarrisonEventListener implements EventListener2<PairEvent> {

  final GarrisonTowerDialog dialog;

  GarrisonEventListener(GarrisonTowerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onEvent(PairEvent event) {
  }
}
