/*
 * Confirms a kick: it hides the dialog, sends a KickFromKingdom message for the player id held by
 * the dialog, and then notifies the current screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.KickFromKingdom;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.arena.BaseScreen;

class KickConfirmListener extends ChangeListener {
    final KickFromKingdomDialog dialog;

    KickConfirmListener(KickFromKingdomDialog kickFromKingdomDialog) {
        this.dialog = kickFromKingdomDialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.hide();
        KickFromKingdom kickMessage = new KickFromKingdom();
        kickMessage.userToKick = this.dialog.kickedPlayerId;
        this.dialog.game.getNetworkClient().send(kickMessage);
        BaseScreen currentScreen = this.dialog.game.getScreenManager().getCurrentScreen();
        // Only a current screen that implements ChatEventListener is told that the member left;
        // other screens get no notice.
        if (currentScreen instanceof ChatEventListener) {
            ((ChatEventListener) currentScreen).onMemberLeft(this.dialog.kickedPlayerId);
        }
    }
}
