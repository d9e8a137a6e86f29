package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.VisibilityEvent;

/**
* Refreshes the state and position of the effect when the event fires while it is active.
*/
class BuildingUpdateListener implements GameEventListener<VisibilityEvent> {
    
    final BaseEffect owner;
    
    BuildingUpdateListener(BaseEffect owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(VisibilityEvent event) {
        // Events that arrive while the effect is inactive are ignored; they do not trigger a
        // refresh.
        if(owner.active) {
            owner.rebuildInfoTable();
            owner.updateHealthBar();
        }
    }
}
