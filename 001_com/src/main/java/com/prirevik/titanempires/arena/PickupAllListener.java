/*
 * Handles the pick-up-all control. When the editor's world reports a turn count of zero, it shows
 * a nothing-to-pick-up message. Otherwise it opens a NO/YES dialog whose answer goes to
 * PickupAllDialogListener, which clears buildings on BUTTON_2.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.util.Localizer;

class PickupAllListener extends ChangeListener {

    final BaseEditorScreen owner;

    PickupAllListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A turn count of exactly zero is the only case that skips the dialog.
        if (this.owner.world.getTurnCount() == 0) {
            this.owner.showText(Localizer.getGenericText("NOTHING_TO_PICK_UP"));
        } else {
            // The dialog callback reaches the editor through this listener's owner field.
            new DualButtonDialog().setTitle(Localizer.getGenericText("PICKUP_ALL_TITLE"))
                    .setMessage(Localizer.getGenericText("PICKUP_ALL_INFO"))
                    .setLeftButtonText(Localizer.getGenericText("NO"))
                    .setRightButtonText(Localizer.getGenericText("YES")).setCallback(new PickupAllDialogListener(this))
                    .show();
        }
    }

}
