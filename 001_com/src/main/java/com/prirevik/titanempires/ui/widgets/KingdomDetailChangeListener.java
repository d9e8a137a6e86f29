/*
 * Forwards a click on a KingdomDetailButton to that button's select listener, passing the kingdom
 * row it is bound to.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class KingdomDetailChangeListener extends ChangeListener {
    final KingdomDetailButton owner;

    KingdomDetailChangeListener(KingdomDetailButton owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Both checks are needed: a button clicked before bind, or built without a listener, does
        // nothing.
        if ((owner.selectListener != null) && (owner.kingdom != null)) {
            owner.selectListener.onStandingSelected(owner.kingdom);
        }
    }
}
