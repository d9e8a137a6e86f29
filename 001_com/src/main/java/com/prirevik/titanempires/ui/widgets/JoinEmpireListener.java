/*
 * Handles a press on the panel's war entry button. The button shows a loading text and is
 * disabled, then the screen manager switches to the war map for the empire's current war and own
 * kingdom.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.util.Localizer;

class JoinEmpireListener extends ChangeListener {
    final KingdomPanel screen;
    final TextLabelButton button;

    JoinEmpireListener(KingdomPanel screen, TextLabelButton button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.button.setLabelText(Localizer.getGenericText("GENERIC_LOADING"));
        this.button.setDisabled(true);
        // Both ids are unboxed with longValue, so a null war id or kingdom id throws
        // NullPointerException here, after the button is already disabled.
        this.screen.game.getScreenManager().showScreen(new WarMapScreen(this.screen.empireInfo.currentWarInfo.warId.longValue(), this.screen.empireInfo.kingdomInfo.basicInfo.kingdomID.longValue(), false));
    }
}
