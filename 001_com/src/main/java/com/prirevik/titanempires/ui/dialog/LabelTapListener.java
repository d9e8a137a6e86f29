/*
 * Change listener that holds a GameCenterRow and a SocialNetwork; any change event on the actor it
 * is attached to calls disconnect on that network.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.SocialNetwork;

class LabelTapListener extends ChangeListener {

    final GameCenterRow panel;

    final SocialNetwork network;

    LabelTapListener(GameCenterRow socialNetworkPanel, SocialNetwork socialNetwork) {
        super();
        this.panel = socialNetworkPanel;
        this.network = socialNetwork;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.network.disconnect();
    }
}
