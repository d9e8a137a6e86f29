/*
 * Tween callback that sets the parent DeathListener's effect decal back to full alpha, undoing the
 * hide applied when the toggle turns off.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SequenceCallback implements TweenCallback {

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.parent.effect.setAlpha(1.0f);
    }

    SequenceCallback(DeathListener deathListener) {
        parent = deathListener;
    }

    final DeathListener parent;

}
