/*
 * Opens a ClaimLeadershipDialog for the kingdom the owning KingdomPanel shows when the button
 * fires. It reads panel.empireInfo at click time, so the panel must already hold kingdom info.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.dialog.ClaimLeadershipDialog;

class ClaimLeadershipListener extends ChangeListener {
    final KingdomPanel panel;

    ClaimLeadershipListener(KingdomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        new ClaimLeadershipDialog(panel.empireInfo.kingdomInfo.basicInfo.kingdomID).show();
    }
}
