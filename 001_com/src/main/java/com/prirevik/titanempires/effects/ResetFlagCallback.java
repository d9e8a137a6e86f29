/*
 * Tween callback that marks the owning effect inactive 0.3 seconds after the enable animation
 * starts, so later toggle events are ignored.
 */
package com.prirevik.titanempires.effects;

class ResetFlagCallback implements aurelienribon.tweenengine.TweenCallback {
    
	final BuildingStateListener listener;
	
    ResetFlagCallback(BuildingStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
    	listener.owner.active = false;
    }
}
