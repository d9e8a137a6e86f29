/*
 * Opens the building info dialog when the info button inside a BuildingButton changes. It reads
 * the building type from the owning button and the rules from the city it was created with.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.ui.dialog.BuildingInfoDialog;

/** Shows the info dialog for this building. */
class BuildClickListener extends ChangeListener {

    final BuildingButton owner;
    final BattleState city;
    
    BuildClickListener(BuildingButton owner, BattleState city) {
        this.owner = owner;
        this.city = city;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The dialog is built for the owner's current buildingType at level 1, using the city's
        // rules, and shown at once.
        new BuildingInfoDialog(this.owner.buildingType, 1, this.city.getRules(), false, null).show();
    }
}
