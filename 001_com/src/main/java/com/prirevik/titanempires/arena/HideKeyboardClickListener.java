/*
 * Attached to the message list: a click there clears the stage's keyboard focus and hides the
 * on-screen keyboard, so tapping the conversation dismisses typing.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HideKeyboardClickListener extends ClickListener {
    final MessagingScreen screen;

    HideKeyboardClickListener(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.app.getStage().setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }
}
