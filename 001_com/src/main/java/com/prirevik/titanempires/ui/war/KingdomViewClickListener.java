/*
 * Reacts to a change event on a war participant row by opening an ActionPopup backed by a
 * SocialActionHandler for that row's entity. The popup receives the participant's info and the
 * SocialScreen.VIEW_KINGDOM mode, and it is anchored on the target entity with zero offset.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.network.messages.WarParticipant;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.widgets.SocialScreen;

class KingdomViewClickListener extends ChangeListener {
    
    final WarParticipantRow row;
    final DependencySkin owner;
    final BoardEntity owningTarget;
    final WarParticipant participantEntry;

    KingdomViewClickListener(WarParticipantRow row, DependencySkin skin, BoardEntity ownerTarget, WarParticipant participantEntry) {
        this.row = row;
        this.owner = skin;
        this.owningTarget = ownerTarget;
        this.participantEntry = participantEntry;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A new popup and handler are built on each change event, so no popup state is kept
        // between clicks.
        ActionPopup popup = new ActionPopup(this.owner, new SocialActionHandler(owningTarget));
        popup.showWithOffset(this.row.app.getWorld(), participantEntry.info, SocialScreen.VIEW_KINGDOM, this.owningTarget, 0.0f);
    }
}
