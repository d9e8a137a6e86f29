package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Button listener that starts the Game Circle login; the dialog stays open until the login result
 * arrives.
 */
class AccountLinkThreeListener extends ChangeListener {

    final LostAccountDialog owner;

    AccountLinkThreeListener(LostAccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Run the Game Circle login flow, the callback closes the dialog when it's done
        owner.game.getCityViews().getGameCircleLogin().connect(new AccountLinkThreeCallback(this));
    }
}
