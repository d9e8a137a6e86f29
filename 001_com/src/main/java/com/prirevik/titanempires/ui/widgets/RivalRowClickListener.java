/*
 * Handles a tap on a rival row by scrolling it fully into view and opening an action popup for
 * that player. The popup is offset by however far the scroll moved.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.MessageHandler;
import com.prirevik.titanempires.ui.SocialActionHandler;

class RivalRowClickListener implements MessageHandler {
    final LeaderboardPanel panel;
    final DependencySkin context;

    RivalRowClickListener(LeaderboardPanel panel, DependencySkin context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void handleMessage(RivalPlayerRow entry, BoardEntity cell) {
        // Taps are ignored while a swap animation runs, and taps on the player's own row are
        // ignored too.
        if (!this.panel.interactive || entry.userId.longValue() == this.panel.game.getWorld().getPlayerId()) {
            return;
        }
        Vector2 target = cell.getTarget();
        Vector2 size = cell.getSize();
        float initialScrollY = this.panel.rivalScroll.getScrollY();
        // The requested rectangle starts one row height below the cell's target and is two rows
        // tall, so the row and space beneath it become visible.
        this.panel.rivalScroll.scrollTo(target.x, target.y - size.y, size.x, size.y * 2.0F);
        // Measuring the scroll before and after gives the popup the distance the cell moved, so it
        // can still anchor to the cell.
        float scrollDiff = this.panel.rivalScroll.getScrollY() - initialScrollY;
        ActionPopup popup = new ActionPopup(this.context, new SocialActionHandler(cell));
        // Rival rows carry their own fields rather than a BasicUserInfo, so one is assembled here
        // from the row's id, kingdom, name and battle rank.
        BasicUserInfo info = new BasicUserInfo();
        info.userID = entry.userId;
        info.kingdomID = entry.kingdomInfo.id;
        info.name = entry.name;
        info.battleRank = entry.battleRank;
        info.battleRankClass = entry.battleRankClass;
        popup.showWithOffset(panel.game.getWorld(), info, SocialScreen.TOP_PLAYERS_LIST, cell, scrollDiff);
    }
}
