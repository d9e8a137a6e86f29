/*
 * Tween callback that, on any event type, disposes a decal actor's resources through the owner's
 * assets and then removes it from the owner's second ground UI layer.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RecycleCallback implements TweenCallback {

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.unit.dispose(this.owner.assets);
        this.owner.groundUi2Layer.remove(this.unit);
    }

    RecycleCallback(RepresentationManager owner, DecalActor unit) {
        this.owner = owner;
        this.unit = unit;
    }

    final RepresentationManager owner;
    final DecalActor unit;

}
