/*
 * Handles the buy button when no keep bundle is offered. It either reports that the boost can't be
 * placed or sends a keep boost action for the plains town center and closes the window.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.util.Localizer;

class KeepBoostPlaceListener extends ChangeListener
{
    final KeepBoostWindow window;
    final boolean placeBlocked;
    
    KeepBoostPlaceListener(KeepBoostWindow keepBoostWindow, boolean placeBlocked) {
        this.window = keepBoostWindow;
        this.placeBlocked = placeBlocked;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The flag is fixed at construction from whether the window's keep simulation failed, so
        // every click shows the same error for five seconds.
        if (placeBlocked) {
            window.game.getInputHandler().getCurrentScreen().showMessage(Localizer.getGenericText("KEEP_BUNDLE_PLACE_ERROR"), 5.0f);
        } else {
            CityWorld city = window.game.getCity(ZoneType.PLAINS);
            ArmyUnit townCenter = city.findUnit(BuildingType.TOWN_CENTER);
            
            // Without a town center in the plains city, the click does nothing and the window
            // stays open.
            if (townCenter != null) {
                window.hide();
                
                // The window is hidden before the action is sent. The action targets the town
                // center, and its two trailing arguments are null.
                GameActions.buildingAction((CityBuilding)townCenter, ClientActionType.KEEP_BOOST, city, window.game.getUser(), null, null);
                window.game.getSoundManager().playSound(SoundEffect.KEEP_BOOST);
            }
        }
    }
}
