/*
 * Handles a tapped member row by scrolling the list to it, recording its position on the list
 * view, and opening a profile popup shifted by the distance scrolled.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.PlayerRow;

class ScrollToRowListener implements com.prirevik.titanempires.ui.PacketHandler {
    final KingdomListView owner;

    ScrollToRowListener(KingdomListView owner) {
        this.owner = owner;
    }

    @Override
    public void handlePacket(PlayerRow packet, com.prirevik.titanempires.ui.BoardEntity entity) {
        Vector2 position = entity.getTarget();
        Vector2 size = entity.getSize();
        float prevScrollY = owner.scrollPane.getScrollY();
        // The rectangle starts one row height below the row and is two rows tall; for example, a
        // row at y 300 with height 80 covers 220 to 380.
        owner.scrollPane.scrollTo(position.x, position.y - size.y, size.x, size.y * 2);

        if (owner.scrollTarget == null) {
            owner.scrollTarget = new Vector2();
        }
        owner.scrollTarget.set(position.x, position.y);
        // How far the pane scrolled to bring the row into view
        float scrollOffset = owner.scrollPane.getScrollY() - prevScrollY;

        // Show the profile dialog
        ActionPopup profileDialog = new ActionPopup(owner.skin, new com.prirevik.titanempires.ui.SocialActionHandler(entity));
        profileDialog.showWithOffset(owner.app.getWorld(), packet.info, SocialScreen.VIEW_KINGDOM, entity, scrollOffset);
    }
}
