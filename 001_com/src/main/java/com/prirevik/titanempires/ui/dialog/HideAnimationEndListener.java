/*
 * Final step of AccountPopup's animated hide: once the tweens finish, it turns off rootTable's
 * transform and queues the popup's removal from its parent.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class HideAnimationEndListener implements TweenCallback {
    final AccountPopup owner;
    
    HideAnimationEndListener(final AccountPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(int animation, BaseTween<?> event) {
        this.owner.rootTable.setTransform(false);
        this.owner.addAction(Actions.removeActor());
    }
}
