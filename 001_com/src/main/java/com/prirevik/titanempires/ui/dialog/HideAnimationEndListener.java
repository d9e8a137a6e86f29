package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import b.a.a_2;
import b.a.m;

/**
 * Ends the hide tween: turns off transform and removes the popup from the stage.
 */
class HideAnimationEndListener implements m {
    final AccountPopup owner;
    
    HideAnimationEndListener(final AccountPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void a(int animation, a_2<?> event) {
        this.owner.rootTable.setTransform(false);
        this.owner.addAction(Actions.removeActor());
    }
}
