/*
 * Tween callback that, on any event type, disposes a PulsingBuildingRenderer's resources through
 * the owner's assets and then removes it from the owner's ground UI layer.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ReturnCallback implements TweenCallback {

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.troop.dispose(this.owner.assets);
        this.owner.groundUiLayer.remove(this.troop);
    }

    ReturnCallback(RepresentationManager owner, PulsingBuildingRenderer troop) {
        this.owner = owner;
        this.troop = troop;
    }

    final RepresentationManager owner;
    final PulsingBuildingRenderer troop;

}
