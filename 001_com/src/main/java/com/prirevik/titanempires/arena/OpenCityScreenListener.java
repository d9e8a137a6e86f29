/*
 * Change listener that opens the build menu.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.ui.dialog.BuildMenu;

class OpenCityScreenListener extends ChangeListener {
    final CityScreen screen;

    OpenCityScreenListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        // The current selection is cleared first. The new menu is then stored in the screen's
        // buildingPanel field and shown, and a chosen kind returns through CityScreenCallback to
        // start placement.
        this.screen.selectEntity((GameEntity) null, false, false);
        (this.screen.buildingPanel = new BuildMenu(this.screen.skin, this.screen.world, this.screen.buildingCounts, "CityScreen", new CityScreenCallback(this))).show();
    }
}
