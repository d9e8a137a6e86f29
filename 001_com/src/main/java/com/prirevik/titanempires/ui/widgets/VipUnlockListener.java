/*
 * Change listener for the dialog's unlock button that closes the dialog and then opens a new VIP
 * purchase screen.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.VipPurchaseScreen;

class VipUnlockListener extends ChangeListener {

    final VipAccessDialog dialog;

    VipUnlockListener(VipAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The dialog is hidden first so the purchase screen does not open on top of it.
        this.dialog.hide();
        new VipPurchaseScreen().show();
    }
}
