/*
 * Handles a click on the sign-in button by registering a SignInCallback with the social network,
 * so the gifts panel is rebuilt when sign-in reports back.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SignInListener extends ChangeListener {
    final GiftsPanel panel;

    SignInListener(GiftsPanel argPanel)
    {
        this.panel = argPanel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.panel.game.getCityViews().getSocialNetwork().setCallback(new SignInCallback(this));
    }
}
