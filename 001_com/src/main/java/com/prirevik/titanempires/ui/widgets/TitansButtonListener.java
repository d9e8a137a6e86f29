/*
 * When the button it is attached to fires a change event, this listener switches the profile view
 * to the ARMY tab. It reaches the screen through the panel's screen field.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TitansButtonListener extends ChangeListener {
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.screen.selectTab(ProfileTab.ARMY);
    }

    TitansButtonListener(final ProfileInfoPanel panel, final ProfileView screen) {
        this.panel = panel;
        this.screen = screen;
    }

    final ProfileInfoPanel panel;
    final ProfileView screen;
}
