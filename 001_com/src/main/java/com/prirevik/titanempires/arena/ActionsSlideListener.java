/*
 * Slides the header panel of chat actions open or shut each time the options button changes. A
 * slide still running is first forced to its end. The header's Y compared with the top bar's Y
 * then picks the direction, and a quarter-second moveTo runs while touch on the header is set to
 * match.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;

class ActionsSlideListener extends ChangeListener {
    final MessagingScreen screen;

    ActionsSlideListener(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Finish any running slide before starting the next one
        Iterator<Action> iterator = screen.headerGroup.getActions().iterator();
        try {
            while (iterator.hasNext()) {
                // A huge delta drives any moveTo straight to its end, so the Y read below is a
                // resting position rather than a mid-slide one.
                iterator.next().act(Float.MAX_VALUE);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }

        // A header below the top bar's Y is open, so it slides up to rest with its bottom level
        // with the bar and stops taking touch.
        if (screen.headerGroup.getY() < screen.topBar.getY()) {
            screen.headerGroup.setTouchable(Touchable.disabled);
            screen.headerGroup.addAction(Actions.moveTo(screen.headerGroup.getX(), Gdx.graphics.getHeight() - screen.topBar.getHeight(),
                    0.25f));
        } else {
            screen.headerGroup.setTouchable(Touchable.childrenOnly);
            screen.headerGroup.addAction(Actions.moveTo(screen.headerGroup.getX(), Gdx.graphics.getHeight() - screen.topBar.getHeight() -
                    screen.headerGroup.getHeight(), 0.25f));
        }
    }
}
