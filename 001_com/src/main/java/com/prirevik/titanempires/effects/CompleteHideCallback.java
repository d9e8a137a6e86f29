/*
 * Tween callback that deactivates the effect view when FadeOutListener's 0.3 second tween fires
 * it, reaching the view through that listener.
 */
package com.prirevik.titanempires.effects;

class CompleteHideCallback implements aurelienribon.tweenengine.TweenCallback {
    final FadeOutListener listener;

    CompleteHideCallback(FadeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.listener.view.deactivate();
    }
}
