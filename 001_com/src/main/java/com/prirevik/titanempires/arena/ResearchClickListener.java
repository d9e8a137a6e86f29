/*
 * On a change event, scans the city's units for one whose building type is the research building
 * and, if one is found, opens the upgrade table for it. The iterator goes to
 * IteratorHelper.markFinished on both the normal and the exceptional path.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable;

import java.util.Iterator;

/**
 * Listener that opens the upgrade dialog of the research building
 */
class ResearchClickListener extends ChangeListener {
    final UnitInfoCard card;
    final BarracksWindow screen;
    
    ResearchClickListener( UnitInfoCard card, BarracksWindow screen ) {
        this.card = card;
        this.screen = screen;
    }
    
    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        CityBuilding research = null;
        // The scan does not stop at a match, so if several units report the research type, the
        // last one seen is used.
        Iterator iterator = card.screen.game.getState().getCity().getUnits().iterator();
        while ( iterator.hasNext() ) {
            try {
                ArmyUnit unit = (ArmyUnit) iterator.next();
                if ( unit.getBuildingType() == BuildingType.RESEARCH ) {
                    research = (CityBuilding) unit;
                }
            } catch ( Throwable e ) {
                // hand the iterator back before rethrowing
                IteratorHelper.markFinished( iterator );
                throw e;
            }
        }
        IteratorHelper.markFinished( iterator );
        // With no research building in the city, the click does nothing.
        if ( research != null ) {
            new BuildingUpgradeTable( research ).show();
        }
    }
}
