/*
 * Forwards a building event to the view's applyBuff with the flag set to false, but only when the
 * event's entity is an AbstractEntity; any other entity, null included, is ignored.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

class UnitEventListener implements GameEventListener<BuildingEvent> {
    
	final BaseEffect view;
	
    UnitEventListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(BuildingEvent event) {
    	if(event.getEntity() instanceof AbstractEntity){
    		view.applyBuff((AbstractEntity)event.getEntity(), event.getBuilding(), false);
    	}
    }
}
