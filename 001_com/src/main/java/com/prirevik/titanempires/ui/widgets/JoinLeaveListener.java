/*
 * Routes the panel's join/leave button using the same id comparison that refresh uses to pick the
 * label. If the shown kingdom is the player's current kingdom, the panel prompts to leave;
 * otherwise joinEmpire runs with the shown kingdom's id.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class JoinLeaveListener extends ChangeListener {
    final KingdomPanel panel;

    JoinLeaveListener(KingdomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (panel.empireInfo.kingdomInfo.basicInfo.kingdomID.longValue() == panel.game.getWorld().getKingdomId()) {
            panel.promptLeave();
        } else {
            panel.joinEmpire(panel.empireInfo.kingdomInfo.basicInfo.kingdomID.longValue());
        }
    }
}
