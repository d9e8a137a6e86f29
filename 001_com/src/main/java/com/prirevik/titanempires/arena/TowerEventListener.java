package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.SlotEvent;

/**
 * Passes the event's unit to the battle screen so it can play the spawn sound
 */
class TowerEventListener implements GameEventListener<SlotEvent> {
    
    final BattleScreen view;
    
    TowerEventListener(BattleScreen view) {
        this.view = view;
    }
    
    @Override
    public void onEvent(SlotEvent event) {
        // The cast assumes every SlotEvent delivered here carries a DeployedUnit; any other entity
        // type throws ClassCastException.
        view.playSpawnSound((UnitImpl) event.getEntity());
    }
}
