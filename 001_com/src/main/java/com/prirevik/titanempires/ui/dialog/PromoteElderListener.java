/*
 * Handles the confirm button of PromoteElderDialog. It hides the dialog, sends a PromoteToElder
 * message carrying the dialog's targetId over the game connection, and then tells the current
 * screen about the new ELDER role if that screen implements ChatEventListener. The local update
 * comes straight after the send, without waiting for any reply.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PromoteToElder;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.arena.BaseScreen;

class PromoteElderListener extends ChangeListener {
    final PromoteElderDialog dialog;

    PromoteElderListener(PromoteElderDialog promoteElderDialog) {
        this.dialog = promoteElderDialog;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        this.dialog.hide();
        PromoteToElder promoteToElder = new PromoteToElder();
        promoteToElder.userToPromote = this.dialog.targetId;
        this.dialog.game.getConnection().send(promoteToElder);
        BaseScreen currentScreen = this.dialog.game.getScreenManager().getCurrentScreen();
        // Screens that do not listen for chat events are skipped, and they get no local role
        // update.
        if (currentScreen instanceof ChatEventListener) {
            ((ChatEventListener) currentScreen).onMemberRoleChanged(this.dialog.targetId, MemberRole.ELDER);
        }
    }
}
