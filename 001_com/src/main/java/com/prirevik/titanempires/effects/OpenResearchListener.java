/*
 * Opens the research dialog when a research bubble is tapped on a CityScreen. It picks the first
 * unit type that ResearchLogic allows the player to research and passes it with the city to a new
 * ResearchDialog.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.dialog.ResearchDialog;
import com.prirevik.titanempires.arena.CityScreen;

class OpenResearchListener extends ChangeListener {
    final BuildingBubble owner;
    
    OpenResearchListener(BuildingBubble owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        UnitType researchSlot = null;
        if (owner.app.getInputHandler().getCurrentScreen() instanceof CityScreen) {
            CityScreen screen = (CityScreen)owner.app.getInputHandler().getCurrentScreen();
            // Cached values are scanned in order and the first researchable type wins; if none
            // qualifies, researchSlot is still null when passed to the dialog.
            for (UnitType type : UnitType.getCachedValues()) {
                if (ResearchLogic.canResearch(owner.app.getWorld(), type)) {
                    researchSlot = type;
                    break;
                }
            }
            new ResearchDialog(screen.getCity(), researchSlot).currentSkin();
        }
    }
}
