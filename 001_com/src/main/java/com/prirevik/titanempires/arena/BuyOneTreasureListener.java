/*
 * Handles the single-chest purchase button: it reports the press to the tutorial, then opens one
 * chest if the player's diamonds cover the cost, or shows the info view otherwise.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.BuyTreasureType;

class BuyOneTreasureListener extends ChangeListener {
    final TreasureScreen screen;
    final int cost;

    BuyOneTreasureListener(TreasureScreen screen, int cost) {
        super();
        this.screen = screen;
        this.cost = cost;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        TutorialTriggerEvent.notifyButtonPressed(this.screen.app, actor);
        // Inclusive test, so a balance equal to the cost is enough; unlike the three- and
        // ten-chest listeners, no pending daily shard check is made here.
        if (this.screen.app.getWorld().getDiamonds() >= cost) {
            this.screen.openChests(BuyTreasureType.ONE);
        }
        else {
            this.screen.showInfo();
        }
    }
}
