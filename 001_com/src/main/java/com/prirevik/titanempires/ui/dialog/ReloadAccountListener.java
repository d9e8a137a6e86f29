/*
 * Button handler for the lost-account dialog that asks the server connection to reload, with no
 * arguments and no result handling here.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ReloadAccountListener extends ChangeListener {

    final LostAccountDialog owner;

    ReloadAccountListener(LostAccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.owner.game.getServerConnection().reload();
    }
}
