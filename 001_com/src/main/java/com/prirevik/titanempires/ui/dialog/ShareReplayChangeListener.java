/*
 * Reads the replay ID and the current label text directly from ShareReplayDialog's package-visible
 * fields.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.SendReplayChatMessage;
import com.prirevik.titanempires.util.ServerTime;

/**
 * Change listener that sends the replay ID and message to the kingdom chat,
 * then closes the dialog.
 */
class ShareReplayChangeListener extends ChangeListener {
    
    final ShareReplayDialog dialog;
    
    ShareReplayChangeListener(ShareReplayDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Create Message
        SendReplayChatMessage msg = new SendReplayChatMessage();
        msg.battleID = dialog.replayId;
        // Takes the text the label shows at send time, including edits submitted through the chat
        // panel.
        msg.chat.message = dialog.messageLabel.getText().toString();
        msg.chat.room = ChatRoom.KINGDOM;
        // Client time is converted to server time so the message timestamp follows the server's
        // clock.
        msg.chat.time.setTime(ServerTime.toServerTime(System.currentTimeMillis()));
        dialog.game.getConnection().send(msg);
        // The player's last chat time uses a fresh server time, read separately from the message's
        // own timestamp.
        dialog.game.getPlayer().setLastChatTime(ServerTime.toServerTime(System.currentTimeMillis()));
        dialog.hide();
    }
}
