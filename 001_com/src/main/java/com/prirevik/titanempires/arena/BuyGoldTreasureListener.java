/*
 * Handles the ten-chest purchase button: it reports the press to the tutorial, then opens ten
 * chests, shows a purchase error popup while a daily shard is pending, or shows the info view when
 * diamonds are short.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.util.Localizer;

class BuyGoldTreasureListener extends ChangeListener {
    final TreasureScreen screen;
    final int cost;

    BuyGoldTreasureListener(TreasureScreen screen, int cost) {
        super();
        this.screen = screen;
        this.cost = cost;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        TutorialTriggerEvent.notifyButtonPressed(this.screen.app, actor);
        // Diamonds are checked first and the check is inclusive: with cost 100, a balance of 100
        // buys, and a balance of 99 reaches the info view even if a shard is pending.
        if (this.screen.app.getWorld().getDiamonds() >= cost) {
            if (TreasureScreen.chestOpener.isDailyShardPending()) {
                this.screen.overlayManager
                        .showPopup(Localizer.getGenericText("TREASURE_ERROR_PURCHASE_ERROR"), 2.0f);
            }
            else {
                this.screen.openChests(BuyTreasureType.TEN);
            }
        }
        else {
            this.screen.showInfo();
        }
    }
}
