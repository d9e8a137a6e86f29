/*
 * On press, disables the button, changes its label to a loading text, and opens a war map screen
 * for the current war id and the player's kingdom id.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.util.Localizer;

class LoadingClickListener extends ChangeListener {
    final FramedButton button;
    final StyledLabel label;
    final WarPanel screen;

    LoadingClickListener(WarPanel panel, FramedButton framedButton, StyledLabel styledLabel) {
        this.screen = panel;
        this.button = framedButton;
        this.label = styledLabel;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // A disabled libGDX button fires no further change events, so later presses cannot open
        // the screen again.
        this.button.setDisabled(true);
        this.label.setText(Localizer.getGenericText("GENERIC_LOADING"));
        // The kingdom info is read without a null check, so this path needs the player to be in a
        // kingdom.
        this.screen.owner.app.getInputHandler().showScreen(new WarMapScreen(this.screen.owner.app.getWarStatus().info.warId.longValue(), this.screen.owner.app.getKingdomInfo().info.kingdomID.longValue(), false));
    }
}
