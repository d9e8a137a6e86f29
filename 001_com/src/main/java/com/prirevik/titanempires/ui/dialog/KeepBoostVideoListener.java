/*
 * Opens the keep boost video through the game's URL opener when the video button on the window's
 * town center icon is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class KeepBoostVideoListener extends ChangeListener
{
    final KeepBoostWindow window;
    
    KeepBoostVideoListener(KeepBoostWindow keepBoostWindow) {
        this.window = keepBoostWindow;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        window.game.openUrl("http://video.example/KeepBoostVid");
    }
}
