package com.prirevik.titanempires.effects;

/**
 * Plays the destroyed effect for 300 ms at full strength when the drop-in ends.
 */
class DestroyedSoundCallback implements b.a.m {
    
	final BuildingStateListener listener;
	
    DestroyedSoundCallback(BuildingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
    	listener.owner.playEffect(EffectType.Building_Destroyed, 300L, 1.0f, false);
    }
}
