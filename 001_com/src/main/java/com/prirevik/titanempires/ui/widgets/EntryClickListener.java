/*
 * Forwards a change event on an entry to that entry's EntryListener, along with the entry's thread
 * summary. When no listener was given, the click is ignored.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class EntryClickListener extends ChangeListener {
    final FriendEntry owner;

    EntryClickListener(FriendEntry entry) {
        super();
        owner = entry;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.listener != null) {
            owner.listener.onEntryClicked(owner, owner.request);
        }
    }
}
