package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.PlayerRow;

/**
 * Listener that is handed a player row together with its entity
 */
public interface PacketHandler {

    /**
     * Called with a row and the entity it belongs to.
     */
    void handlePacket(PlayerRow packet, BoardEntity host);
}
