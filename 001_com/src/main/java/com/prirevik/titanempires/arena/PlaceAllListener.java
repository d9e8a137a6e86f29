/*
 * Handles the place-all control in three cases. An empty building tray shows a nothing-to-place
 * message. A set placeMore flag auto-places buildings at once. Otherwise a NO/YES dialog asks
 * first, and PlaceAllDialogListener calls autoPlaceBuildings on BUTTON_2.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;
import com.prirevik.titanempires.util.Localizer;

class PlaceAllListener extends ChangeListener {

    final BaseEditorScreen owner;

    PlaceAllListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The empty-tray check comes first, so placeMore is never consulted when there is nothing
        // to place.
        if (this.owner.buildingTray.getBuildings().size() == 0) {
            this.owner.showText(Localizer.getGenericText("NOTHING_TO_PLACE"));
        } else if (this.owner.placeMore) {
            this.owner.autoPlaceBuildings();
        } else {
            new DualButtonDialog().setTitle(Localizer.getGenericText("PLACE_ALL_TITLE"))
                    .setMessage(Localizer.getGenericText("PLACE_ALL_INFO"))
                    .setLeftButtonText(Localizer.getGenericText("NO"))
                    .setRightButtonText(Localizer.getGenericText("YES")).setCallback(new PlaceAllDialogListener(this))
                    .show();
        }
    }

}
