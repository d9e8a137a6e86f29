/*
 * Reacts to a button change in one of two modes, fixed at construction. Dismiss-only mode clears
 * the current screen's actors and opens a KeepBoostWindow. The other mode attempts a purchase
 * through BuildMenu.handlePurchase.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;

/**
 * @see BuildMenu
 */
final class ConditionalActionListener extends ChangeListener {

    ConditionalActionListener(boolean dismissOnly, GameApplication game, String prefKey, String building, String type) {
        this.dismissOnly = dismissOnly;
        this.gameApp = game;
        this.prefKey = prefKey;
        this.itemKey = building;
        this.requestId = type;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.dismissOnly) {
            this.gameApp.getInputHandler().getCurrentScreen().clearActors();
            new KeepBoostWindow().show();
        } else {
            // The key, item and request strings are passed as given. On a failed purchase nothing
            // is logged and the screen stays as it was.
            boolean purchased = BuildMenu.handlePurchase(this.prefKey, this.itemKey, this.requestId);
            if (purchased) {
                this.gameApp.getWorld().addLogEntry(this.itemKey);
                this.gameApp.getInputHandler().getCurrentScreen().clearActors();
            }
        }
    }

    final String prefKey;
    final String requestId;
    final boolean dismissOnly;
    final GameApplication gameApp;
    final String itemKey;
}
