/*
 * Applies an arena doors reply on the render thread. It stores the doors on the hub screen and
 * appends six loadout images to the screen's contentTable.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.messages.GetArenaDoorsResponse;

class LoadoutUpdateRunnable implements Runnable {
    final LoadoutMessageListener listener;
    private final GetArenaDoorsResponse msg;

    LoadoutUpdateRunnable(LoadoutMessageListener listener, GetArenaDoorsResponse msg) {
        this.listener = listener;
        this.msg = msg;
    }

    @Override
    public void run() {
        this.listener.screen.loadouts = this.msg.doors;

        Drawable emptyLoadoutPixmap = this.listener.screen.skin.getDrawable("BaseScreen/army/loadout_empty");

        //Image for locked loadouts
        Drawable lockedLoadoutPixmap = this.listener.screen.skin.getDrawable("MultiplayerArenaScreen/army/loadout_locked");

        for (int i = 0; i < 6; i++) {
            // A slot is locked when its index is past the end of the reply's list or its door is
            // locked. For example, four doors with the third locked give empty, empty, locked,
            // empty, locked, locked.
            boolean locked = i >= this.listener.screen.loadouts.size() || this.listener.screen.loadouts.get(i).isLocked;
            this.listener.screen.contentTable.add(new Image(locked ? lockedLoadoutPixmap : emptyLoadoutPixmap));
        }
    }
}
