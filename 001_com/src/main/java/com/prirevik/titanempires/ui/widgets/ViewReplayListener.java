/*
 * On a click, parses the BATTLE_ID extra of the replay bubble's current message as a long and
 * shows a ReplayScreen for it. A missing or non-numeric id makes Long.parseLong throw
 * NumberFormatException.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.arena.ReplayScreen;

class ViewReplayListener extends ChangeListener {

    final ReplayMessageWidget widget;

    ViewReplayListener(ReplayMessageWidget widget) {
        this.widget = widget;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        widget.app.getScreenManager().showScreen(new ReplayScreen(Long.parseLong(widget.entry.message.extra.get(ChatExtraKey.BATTLE_ID))));
    }

}
