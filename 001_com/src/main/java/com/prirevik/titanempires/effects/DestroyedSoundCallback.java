/*
 * Tween callback that plays the building destroyed effect on the owning effect when the call tween
 * fires, 0.3 seconds after the drop-in starts.
 */
package com.prirevik.titanempires.effects;

class DestroyedSoundCallback implements aurelienribon.tweenengine.TweenCallback {
    
	final BuildingStateListener listener;
	
    DestroyedSoundCallback(BuildingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    	listener.owner.playEffectAt(EffectType.Building_Destroyed, 300L, 1.0f, false);
    }
}
