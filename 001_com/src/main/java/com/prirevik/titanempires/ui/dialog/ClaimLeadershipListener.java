/*
 * Runs when the claim button is pressed. It closes the dialog, sends a `ClaimInactiveEmpire`
 * message for the stored empire id, and then updates the current screen at once, without waiting
 * for a reply.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.messages.ClaimInactiveEmpire;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.ui.ChatEventListener;

class ClaimLeadershipListener extends ChangeListener {
    final ClaimLeadershipDialog dialog;

    ClaimLeadershipListener(ClaimLeadershipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The dialog hides before the message is sent, so a second press can't reach it.
        dialog.hide();

        ClaimInactiveEmpire claimPlayerKingdom = new ClaimInactiveEmpire();
        claimPlayerKingdom.kingdomID = dialog.empireId;
        dialog.game.getNetwork().send(claimPlayerKingdom);

        BaseScreen ui = this.dialog.game.getUi().getCurrentScreen();
        // Only screens implementing `ChatEventListener` get the update: first the RULER/ELDER
        // swap, then this player's new RULER role.
        if (ui instanceof ChatEventListener) {
        		((ChatEventListener) ui).onRoleSwapped(MemberRole.RULER, MemberRole.ELDER);
        		((ChatEventListener) ui).onMemberRoleChanged(dialog.game.getPlayer().getPlayerId(), MemberRole.RULER);
        }
        
    }
}
