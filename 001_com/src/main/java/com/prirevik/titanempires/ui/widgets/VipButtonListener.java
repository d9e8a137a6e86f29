/*
 * Shows a newly created VipPurchaseScreen whenever the actor it is attached to fires a change
 * event; it keeps a reference to the panel that made it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.ui.dialog.VipPurchaseScreen;

class VipButtonListener extends ChangeListener {
    final VipUpsellPanel owner;

    VipButtonListener (VipUpsellPanel owner) {
        this.owner = owner;
    }

    @Override
    public void changed (ChangeEvent event, Actor actor) {
        ((new VipPurchaseScreen())).show();
    }
}
