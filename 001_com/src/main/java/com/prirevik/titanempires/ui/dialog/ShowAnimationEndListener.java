package com.prirevik.titanempires.ui.dialog;

import b.a.a_2;
import b.a.m;

/**
 * Ends the show tween: turns off transform and reports the popup as shown.
 */
class ShowAnimationEndListener implements m {
    final AccountPopup owner;
    
    ShowAnimationEndListener(final AccountPopup owner) {
        this.owner = owner;
    }
    
    @Override
    public void a(int animation, a_2<?> event) {
        this.owner.rootTable.setTransform(false);
        this.owner.notifyShown();
    }
}
