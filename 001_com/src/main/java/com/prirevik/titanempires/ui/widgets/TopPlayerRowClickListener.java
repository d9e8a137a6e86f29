/*
 * Handles a tap on a battle-ranking row by scrolling it into view and opening an action popup that
 * is offset by the scroll it caused.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PacketHandler;
import com.prirevik.titanempires.ui.SocialActionHandler;

class TopPlayerRowClickListener implements PacketHandler {
    final LeaderboardPanel panel;
    final DependencySkin context;

    TopPlayerRowClickListener(LeaderboardPanel panel, DependencySkin context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void handlePacket(PlayerRow entry, BoardEntity cell) {
        // The player's own row opens no popup. Unlike the rival listener, this one does not check
        // the panel's interactive flag.
        if (entry.info.userID.longValue() == this.panel.game.getWorld().getPlayerId()) {
            return;
        }
        Vector2 target = cell.getTarget();
        Vector2 size = cell.getSize();
        float initialScrollY = this.panel.topPlayersScroll.getScrollY();
        // Makes visible a rectangle one row height below the target and two rows tall, then
        // measures how far the pane moved.
        this.panel.topPlayersScroll.scrollTo(target.x, target.y - size.y, size.x, size.y * 2.0F);
        float scrollDiff = this.panel.topPlayersScroll.getScrollY() - initialScrollY;
        ActionPopup popup = new ActionPopup(this.context, new SocialActionHandler(cell));
        // Ranking rows already hold a BasicUserInfo, so it is passed straight to the popup.
        popup.showWithOffset(this.panel.game.getWorld(), entry.info, SocialScreen.TOP_PLAYERS_LIST, cell, scrollDiff);
    }
}
