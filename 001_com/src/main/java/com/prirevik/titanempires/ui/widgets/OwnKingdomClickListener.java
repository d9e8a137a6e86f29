/*
 * Opens the kingdom screen when the local player's row is clicked. The default tab opens if the
 * join prompt has already been seen or the player belongs to a kingdom. Otherwise the screen opens
 * on the join-kingdom tab.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.util.ClientFlag;
import com.prirevik.titanempires.util.ClientFlags;

class OwnKingdomClickListener extends ClickListener {
    final PlayerRow row;

    OwnKingdomClickListener(PlayerRow row) {
        this.row = row;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Only the first pointer, or a mouse click, reacts.
        if (event.getPointer() <= 0) {
            // A kingdom id above 0 means the player belongs to a kingdom.
            if (ClientFlags.getFlag(ClientFlag.VIEWED_JOIN_KINGDOM, false) || this.row.game.getWorld().getKingdomId() > 0) {
                this.row.game.getInputHandler().pushScreen(new KingdomTabScreen());
                return;
            }
            this.row.game.getInputHandler().pushScreen(new KingdomTabScreen(RankingTab.JOIN_KINGDOM));
        }
    }
}
