/*
 * Closes the join-empire upsell panel when its confirm button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class UpsellPanelCloseListener extends ChangeListener {

    final JoinEmpireUpsellPanel owner;
    
    UpsellPanelCloseListener(JoinEmpireUpsellPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Hiding the panel is the only effect; the press triggers nothing else.
        owner.hide();
    }
}
