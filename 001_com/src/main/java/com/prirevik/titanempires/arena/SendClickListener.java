/*
 * The send button's change event calls sendMessage, the same path the Enter key takes through
 * ChatKeyListener.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SendClickListener extends ChangeListener {
    final MessagingScreen screen;

    SendClickListener(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.sendMessage();
    }
}
