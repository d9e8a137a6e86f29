/*
 * On confirm, closes the owning dialog, sends a DemoteFromElder message for its stored user id,
 * and tells the current screen, when it handles chat events, that the user is now a plain member.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.DemoteFromElder;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.arena.BaseScreen;

/**
 * Instructs the server to demote the given elder.
 */
class DemoteElderListener extends ChangeListener {
    DemoteElderListener(DemoteElderDialog dialog) {
        owner = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.hide();

        final DemoteFromElder remove = new DemoteFromElder();
        remove.userToDemote = owner.elderId;
        // The user id is copied from the dialog before sending; the reply is not awaited.
        owner.game.getConnection().send(remove);

        // Updates the visible member list locally right away instead of waiting for the server.
        BaseScreen cs = owner.game.getInputHandler().getCurrentScreen();
        if (cs instanceof ChatEventListener) {
            ((ChatEventListener) cs).onMemberRoleChanged(owner.elderId, MemberRole.MEMBER);
        }
    }

    private final DemoteElderDialog owner;
}
