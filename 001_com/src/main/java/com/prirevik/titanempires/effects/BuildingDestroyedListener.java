package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ReferenceEvent;

class BuildingDestroyedListener implements GameEventListener<ReferenceEvent> {
    
	final BaseEffect view;
	
    BuildingDestroyedListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(ReferenceEvent event) {
        // Ignored once the view is inactive, so a second destroy event plays nothing and does not
        // rerun the table rebuild.
        if(this.view.active) {
        	this.view.playEffectAt(EffectType.Building_Destroyed, 1000L, 0.75f, false);
        	this.view.rebuildInfoTable();
        }
    }
}
