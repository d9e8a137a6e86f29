/*
 * Tween callback that sets the button's animationReady flag when reached, letting
 * playPressAnimation run again.
 */
package com.prirevik.titanempires.ui.widgets;

class PressEffectCallback implements aurelienribon.tweenengine.TweenCallback {
    final ToggleButton button;

    PressEffectCallback(ToggleButton button) {
        this.button = button;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        this.button.animationReady = true;
    }
}
