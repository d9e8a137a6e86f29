package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.RivalPlayerRow;

/**
 * Listener that is handed a rival player row together with its entity
 */
public interface MessageHandler {

    /**
     * Called with a rival row and the entity it belongs to.
     */
    void handleMessage(RivalPlayerRow packet, BoardEntity host);
}
