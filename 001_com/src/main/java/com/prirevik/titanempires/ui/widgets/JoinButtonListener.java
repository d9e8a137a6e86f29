package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.JoinKingdom;

/**
 * The change event listener for {@link JoinButtonPanel}
 */
class JoinButtonListener extends ChangeListener {
    final JoinButtonPanel owner;
    
    JoinButtonListener(JoinButtonPanel panel) {
        super();
        owner = panel;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The button is disabled and the invite marked joined before sending, which blocks a
        // second join request from repeated taps.
        owner.button.setDisabled(true);
        owner.msg.flag = true;
        
        JoinKingdom join = new JoinKingdom();
        // Always sent as an invite acceptance with the panel's inviteMessageID.
        join.isInviteAccept = true;
        join.kingdomID = owner.joinId;
        join.inviteMessageID = owner.timestamp;
        
        owner.game.getClient().send( join );
    }
}
