/*
 * Listener the garrison dialog registers on the event bus for PairEvent when built and unregisters
 * in hide; its onEvent body takes no action on the event.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class GarrisonEventListener implements GameEventListener<PairEvent> {

  final GarrisonTowerDialog dialog;

  GarrisonEventListener(GarrisonTowerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onEvent(PairEvent event) {
  }
}
