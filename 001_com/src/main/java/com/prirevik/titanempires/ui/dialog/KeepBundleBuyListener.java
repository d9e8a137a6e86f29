/*
 * Handles the buy button when a keep bundle is offered. It starts a purchase of the window's
 * boostId unless the window's keep simulation failed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.util.Localizer;

import java.util.UUID;

class KeepBundleBuyListener extends ChangeListener
{
    final KeepBoostWindow window;
    final boolean placeBlocked;

    KeepBundleBuyListener(KeepBoostWindow keepBoostWindow, boolean placeBlocked) {
        this.window = keepBoostWindow;
        this.placeBlocked = placeBlocked;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (placeBlocked) {
            window.game.getInputHandler().getCurrentScreen().showMessage(Localizer.getGenericText("KEEP_BUNDLE_PLACE_ERROR"), 5.0f);
        } else {
            // Each click passes a fresh random UUID as the purchase identifier. The window is
            // closed and the bundle id logged on the user only when the purchase call returns
            // true.
            if (BuildMenu.handlePurchase("KeepBundleWindow", window.boostId, UUID.randomUUID().toString())) {
                window.hide();
                window.game.getUser().addLogEntry(window.boostId);
            }
        }
    }
}
