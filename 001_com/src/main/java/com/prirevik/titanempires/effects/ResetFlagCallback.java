package com.prirevik.titanempires.effects;

/**
 * Runs after the 0.3 second fade and marks the owner inactive.
 */
class ResetFlagCallback implements b.a.m {
    
	final BuildingStateListener listener;
	
    ResetFlagCallback(BuildingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
    	listener.owner.active = false;
    }
}
