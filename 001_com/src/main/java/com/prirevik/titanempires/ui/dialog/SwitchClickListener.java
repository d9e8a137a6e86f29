/*
 * Switches the game to the row's account by passing its user id to game.switchAccount when the
 * SWITCH button changes.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SwitchClickListener extends ChangeListener {
    final AccountRow row;
    
    SwitchClickListener(AccountRow owner) {
        row = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        row.screen.game.switchAccount(row.account.info.userID);
    }
}
