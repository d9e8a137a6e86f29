/*
 * Any change event on the attack screen refreshes its panels and then shows its leave dialog, in
 * that order.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ChangeRefreshListener extends ChangeListener {
    final BaseAttackScreen screen;

    ChangeRefreshListener(final BaseAttackScreen s) {
        screen = s;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.refreshPanels();
        screen.showLeaveDialog();
    }
}
