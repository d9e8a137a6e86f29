/*
 * Starts a battle replay when its button changes. It pushes a ReplayScreen for the owning entry's
 * battle id onto the input handler, then disables the button and relabels it with the generic
 * loading text.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.ReplayScreen;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

class LoadingListener extends ChangeListener {

    private final BattleLogScreenEntry owner;
    private final TextLabelButton button;

    LoadingListener(BattleLogScreenEntry o, TextLabelButton b) {
        super();
        owner = o;
        button = b;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        ReplayScreen screen = new ReplayScreen(owner.battle.id);
        owner.screen.game.getInputHandler().pushScreen(screen);
        // Disabling the button stops it from firing further change events, so repeat clicks don't
        // push another replay screen for the same battle.
        button.setDisabled(true);
        button.setLabelText(Localizer.getGenericText("GENERIC_LOADING"));
    }
}
