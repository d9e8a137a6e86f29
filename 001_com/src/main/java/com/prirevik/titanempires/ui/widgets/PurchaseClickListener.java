/*
 * Handles a change event from an AttackSlot by starting the game action for the target it was
 * built with, using the action type held by the UnitSlot. Buildings, obstacles and building lists
 * each go to their own GameActions call. Each call gets the CityWorld callback and the world taken
 * from the owning panel's app.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.util.UIHelper;

import java.util.List;

class PurchaseClickListener extends ChangeListener {
    /**
     * Supplies the app, and through it the world passed to every action.
     */
    final CityBuildingPanel owner;
    /**
     * getType() is read on each change event; it chooses both the action and whether the button is
     * disabled.
     */
    final UnitSlot gameState;
    final AttackSlot button;
    final Object target;
    final CityWorld callback;

    PurchaseClickListener( CityBuildingPanel cityBuildingPanel, UnitSlot gameState, AttackSlot which, Object bld, CityWorld cb ) {
        this.owner = cityBuildingPanel;
        this.gameState = gameState;
        this.button = which;
        this.target = bld;
        this.callback = cb;
    }

    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        // For selection actions the slot's button is disabled before the action starts; for other
        // types it stays enabled.
        if( UIHelper.isSelectionAction( gameState.getType() ) ) {
            button.setDisabled( true );
        }
        
        // The target may be a CityBuilding, an ObstacleImpl or a List of buildings. Any other type is
        // silently ignored.
        if( target instanceof CityBuilding ) {
            CityBuilding b = ( CityBuilding ) target;
            // Building actions get a GiftTimerCallback built from this listener and the building.
            // Obstacle actions get a ScreenRefreshListener, and list actions pass null in that
            // position.
            GiftTimerCallback sr = new GiftTimerCallback(this, b);
            GameActions.buildingAction( b, gameState.getType(), callback, owner.app.getWorld(), null, sr);                                
        } else if( target instanceof ObstacleImpl ) {
            ObstacleImpl o = ( ObstacleImpl ) target;
            GameActions.obstacleAction( o, gameState.getType(), callback, owner.app.getWorld(), null,
                    new ScreenRefreshListener( this ) );
        } else if( target instanceof List ) {
            // The cast is unchecked, so list elements that are not CityBuilding only fail later,
            // inside buildingListAction.
            @SuppressWarnings ( "unchecked" )
            List<CityBuilding> buildings = (List<CityBuilding>) target;
            GameActions.buildingListAction( buildings, gameState.getType(), callback, owner.app.getWorld(), null, null);
        }
    }
}
