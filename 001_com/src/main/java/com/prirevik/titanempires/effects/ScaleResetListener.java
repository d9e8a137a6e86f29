package com.prirevik.titanempires.effects;

/**
* Resets the scale of the highlighted box at the beginning of each animation.
*/
class ScaleResetListener implements aurelienribon.tweenengine.TweenCallback {
    
    final PulsingBuildingRenderer owner;
    
    ScaleResetListener(PulsingBuildingRenderer owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> action) {
        this.owner.pulseScale = 0;
        this.owner.tint2.a = 1.0f;
    }
}
