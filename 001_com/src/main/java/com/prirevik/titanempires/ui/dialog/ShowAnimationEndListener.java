/*
 * Final step of AccountPopup's animated entrance: it turns off rootTable's transform and then
 * calls notifyShown.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ShowAnimationEndListener implements TweenCallback {
    final AccountPopup owner;
    
    ShowAnimationEndListener(final AccountPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(int animation, BaseTween<?> event) {
        this.owner.rootTable.setTransform(false);
        this.owner.notifyShown();
    }
}
