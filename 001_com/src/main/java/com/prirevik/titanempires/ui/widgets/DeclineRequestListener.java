/*
 * Answers a kingdom chat join request when its decline button fires: sends an AcceptKingdomMember
 * for the request's sender and chat with accepted set to false.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.AcceptKingdomMember;

class DeclineRequestListener extends ChangeListener {

    final ChatJoinRequestWidget widget;

    DeclineRequestListener(ChatJoinRequestWidget widget) {
        this.widget = widget;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        AcceptKingdomMember acceptKingdomMember = new AcceptKingdomMember();
        // The sender and chat ids come from the widget's entry when clicked, so they follow any
        // message set later through setMessage.
        acceptKingdomMember.userId = widget.entry.message.senderInfo.userID;
        acceptKingdomMember.chatId    = widget.entry.message.chatId;
        acceptKingdomMember.accepted = false;
        widget.app.getNetwork().send(acceptKingdomMember);
    }

}
