/*
 * Forwards a tap on a member row's button to that row's selection listener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class KingdomRowChangeListener extends ChangeListener {
    final KingdomMemberRow owner;

    KingdomRowChangeListener(KingdomMemberRow owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Passes whatever member is bound, which is null if the row was never bound, along with
        // the row itself as the board entity.
        if (owner.selectionListener != null) {
            owner.selectionListener.handlePacket(owner.member, owner);
        }
    }
}
