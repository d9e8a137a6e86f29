/*
 * When the change event fires, pushes an ArenaScreen for the owning room, using the room's arena
 * type and the opponent's user ID.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HeroInfoClickListener extends ChangeListener {
    final RoomInfoTable owner;

    HeroInfoClickListener(RoomInfoTable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // longValue unboxes the opponent ID, so a null userID throws NullPointerException here.
        this.owner.owner.app.getScreenManager().pushScreen(new ArenaScreen(this.owner.room.arenaType, this.owner.room.opponentInfo.userID.longValue()));
    }
}
