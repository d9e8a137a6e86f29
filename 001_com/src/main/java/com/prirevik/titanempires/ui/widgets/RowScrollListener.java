/*
 * Handles selection of a titan power row: for players other than the local one it scrolls the list
 * to the row, then opens an ActionPopup for that player.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.PlayerRow;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.PacketHandler;
import com.prirevik.titanempires.ui.SocialActionHandler;

class RowScrollListener implements PacketHandler {
    final LeaderboardPanel panel;

    final DependencySkin skin;

    RowScrollListener(LeaderboardPanel panel, DependencySkin skin) {
        this.panel = panel;
        this.skin = skin;
    }

    @Override
    public void handlePacket(PlayerRow info, BoardEntity widget) {
        if (info.info.userID.longValue() != panel.game.getPlayerData().getPlayerId()) {
            Vector2 entryMarker = widget.getTarget();
            Vector2 entrySize = widget.getSize();
            float oldScroll = panel.titanPowerScroll.getScrollY();
            // The area spans from one row height below the row's y up to the row's top, so the row
            // and one row height under it come into view.
            this.panel.titanPowerScroll.scrollTo(entryMarker.x, entryMarker.y - entrySize.y, entrySize.x, entrySize.y * 2.0f);
            float newScroll = panel.titanPowerScroll.getScrollY();
            
            final ActionPopup popup = new ActionPopup(this.skin, new SocialActionHandler(widget));
            // The scroll change is passed, e.g. 200 to 260 gives 60, so the popup can shift with
            // the row.
            popup.showWithOffset(panel.game.getPlayerData(), info.info, SocialScreen.TOP_PLAYERS_LIST, widget, newScroll - oldScroll);
        }
    }
}
