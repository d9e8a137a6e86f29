/*
 * Load callback that ignores whether loading succeeded. If the city screen is current, it clears
 * that screen's entity selection, reaching the app through the owning purchase listener's owner.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.arena.CityScreen;

class ScreenRefreshListener implements LoadResultListener {
    
    final PurchaseClickListener owner;
    
    ScreenRefreshListener( PurchaseClickListener owner ) {
        this.owner = owner;
    }

    @Override
    public void onResult( boolean succeeded ) {
        if( owner.owner.app.getInputHandler().getCurrentScreen() instanceof CityScreen ) {
            ((CityScreen)owner.owner.app.getInputHandler().getCurrentScreen()).selectEntity( (GameEntity) null, false, false );
        }
    }

}
