/*
 * A tween callback that runs after the claim animation's delay and swaps the owning panel's claim
 * controls for the change-log and continue buttons.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ClaimCallback implements TweenCallback {

    final ClaimListener listener;

    ClaimCallback(ClaimListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        listener.panel.showChangeLogOptions();
    }
}
