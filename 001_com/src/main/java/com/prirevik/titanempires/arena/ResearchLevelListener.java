/*
 * Reacts to level events. When the changed building is a research building, every counted unit
 * button in the train table is checked again against the owner's research building level.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;

class ResearchLevelListener implements GameEventListener<DualEntityEvent> {
    final BarracksWindow screen;
    
    ResearchLevelListener(final BarracksWindow s) {
        screen = s;
    }
    
    // Update research level
    @Override
    public void onEvent(DualEntityEvent event) {
        // Other secondary values, and level changes on other building types, are ignored.
        switch (event.getSecondary()) {
        case LEVEL:
            if (event.getPrimary().getBuildingType() == BuildingType.RESEARCH) {
                // Read once per event and compared with each button's required level.
                int researchLevel = ResearchLogic.getResearchBuildingLevel(screen.city.getOwner());
                
                // begin and end bracket the snapshot, so iterating stays valid even if the
                // children change during the loop.
                SnapshotArray<Actor> children = screen.trainTable.getChildren();
                for (Actor actor : children.begin()) {
                    if (actor instanceof CountedItemButton) {
                        CountedItemButton btn = (CountedItemButton)actor;
                        // Example: at research level 2 with a requirement of 3, the button and its
                        // icon are disabled and the icon is locked. At level 3 or higher, all
                        // three flags are cleared.
                        int level = UnitStats.getTcLevel(btn.getUnitType(), 1);
                        btn.setDisabled(researchLevel < level);
                        btn.getIcon().setDisabled(researchLevel < level);
                        btn.getIcon().setLocked(researchLevel < level);
                    }
                }
                children.end();
            }
            break;
        default:
            break;
        
        }
    }
}
