/*
 * Generic purchase listener for a given chest type and cost that refuses a ten-chest purchase
 * while a daily shard is pending, opens chests when diamonds suffice, and otherwise shows the info
 * view.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.BuyTreasureType;
import com.prirevik.titanempires.util.Localizer;

class BuyTreasureClickListener extends ChangeListener {
    final TreasureScreen screen;
    final BuyTreasureType cardType;
    final int cost;

    BuyTreasureClickListener(TreasureScreen screen, BuyTreasureType type, int cost) {
        super();
        this.screen = screen;
        this.cardType = type;
        this.cost = cost;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Unlike the separate gold and stone listeners, the shard check comes before the diamond
        // check, and it applies only to the TEN type.
        if (this.cardType == BuyTreasureType.TEN && TreasureScreen.chestOpener.isDailyShardPending()) {
            this.screen.app.getInputHandler()
                    .showPopup(Localizer.getGenericText("TREASURE_ERROR_PURCHASE_ERROR"), 2.0f);
        }
        else if (this.screen.app.getWorld().getDiamonds() >= this.cost) {
            // When no opening is running, the chest table's alpha is reset to 0 and a 0.3-second
            // tween toward 1.0 starts on the screen's disposables manager; during an opening the
            // table is left as it is.
            if (!this.screen.opening) {
                this.screen.chestTable.getColor().a = 0.0f;
                aurelienribon.tweenengine.Tween.to(this.screen.chestTable, 3, 0.3f).target(1.0f)
                        .start(this.screen.disposables);
            }

            this.screen.openChests(this.cardType);
        }
        else {
            this.screen.showInfo();
        }
    }
}
