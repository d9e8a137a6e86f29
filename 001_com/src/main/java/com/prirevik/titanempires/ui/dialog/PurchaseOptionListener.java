/*
 * Bound to the button of one option. A change event starts that item's purchase and then hides the
 * dialog, so the step chain starts before the dialog hides.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.QueueItem;

class PurchaseOptionListener extends ChangeListener {
    final PurchaseDialog dialog;
    final QueueItem item;

    PurchaseOptionListener(PurchaseDialog dialog, QueueItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        dialog.purchase(item);
        dialog.hide();
    }
}
