/*
 * Handles a click on the invite button by asking the gifts panel to show the friends screen's
 * invite tab, which happens only while that screen is current.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.SocialTab;

class InviteListener extends ChangeListener {
    final GiftsPanel panel;

    InviteListener(GiftsPanel argPanel)
    {
        this.panel = argPanel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.panel.handleAction(SocialTab.INVITE);
    }
}
