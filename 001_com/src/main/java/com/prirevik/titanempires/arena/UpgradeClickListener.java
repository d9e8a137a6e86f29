/*
 * On a change event, looks up the research entry for the card's unit type through ResearchLogic,
 * builds a ResearchDialog for the player's city with it, and calls currentSkin on that dialog.
 * Each click creates a new dialog.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.dialog.ResearchDialog;

/**
 * Listener that opens the research dialog for the unit type
 */
class UpgradeClickListener extends ChangeListener {
    final UnitInfoCard card;
    final BarracksWindow screen;
    final UnitKind unitType;
    
    UpgradeClickListener( UnitInfoCard card, BarracksWindow screen, UnitKind unitType ) {
        this.card = card;
        this.screen = screen;
        this.unitType = unitType;
    }
    
    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        new ResearchDialog( card.screen.game.getState().getCity(), ResearchLogic.getResearchForUnit( unitType ) ).currentSkin();
    }
}
