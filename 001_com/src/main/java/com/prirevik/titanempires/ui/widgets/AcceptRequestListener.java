/*
 * Answers a kingdom chat join request when its accept button fires: builds an AcceptKingdomMember
 * for the request's sender and chat, marked accepted, and sends it over the app network.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.AcceptKingdomMember;

class AcceptRequestListener extends ChangeListener {

    final ChatJoinRequestWidget widget;

    AcceptRequestListener(ChatJoinRequestWidget widget) {
        this.widget = widget;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        AcceptKingdomMember acceptKingdomMember = new AcceptKingdomMember();
        // The ids come from the widget's entry at click time, so a message swapped in by
        // setMessage is the one answered.
        acceptKingdomMember.userId = widget.entry.message.senderInfo.userID;
        acceptKingdomMember.chatId    = widget.entry.message.chatId;
        acceptKingdomMember.accepted = true;
        widget.app.getNetwork().send(acceptKingdomMember);
    }

}
