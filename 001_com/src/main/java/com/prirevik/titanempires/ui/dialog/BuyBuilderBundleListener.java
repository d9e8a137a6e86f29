/*
 * Buy handler for BuilderBundleDialog: it passes the window name, the dialog's offer key and a
 * fresh random UUID to BuildMenu.handlePurchase, and only on a true result logs the offer in the
 * world and hides the dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.UUID;

class BuyBuilderBundleListener extends ChangeListener {
    final BuilderBundleDialog owner;

    BuyBuilderBundleListener(BuilderBundleDialog builderBundleDialog) {
        this.owner = builderBundleDialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (BuildMenu.handlePurchase("BuilderBundleWindow", this.owner.offerKey, UUID.randomUUID().toString())) {
            this.owner.game.getWorld().addLogEntry(this.owner.offerKey);
            this.owner.hide();
        }
    }
}
