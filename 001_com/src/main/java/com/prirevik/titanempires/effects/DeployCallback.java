/*
 * Tween callback that, on any event type, disposes a decal actor's resources through the owner's
 * assets and then removes it from the owner's entities layer.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

 class DeployCallback implements TweenCallback {

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.unit.dispose(this.owner.assets);
        this.owner.entitiesLayer.remove(this.unit);
    }

    DeployCallback(RepresentationManager owner, DecalActor unit) {
        this.owner = owner;
        this.unit = unit;
    }

    final RepresentationManager owner;
    final DecalActor unit;

}
