package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;

/**
 * Same as the plain unit listener, but passes the event's own flag through to applyBuff.
 */
class UnitEventWithFlagListener implements GameEventListener<TimedBuildingEvent> {
    
	final BaseEffect view;
	
    UnitEventWithFlagListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(TimedBuildingEvent event) {
    	if(event.getEntity() instanceof AbstractEntity) {
    		view.applyBuff((AbstractEntity)event.getEntity(), event.getBuilding(), event.isFlag());
    	}
    }
}
