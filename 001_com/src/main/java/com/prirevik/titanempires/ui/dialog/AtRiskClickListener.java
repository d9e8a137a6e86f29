/*
 * Opens an AccountRecoveryDialog with the flag true for the row's account, passing its name, user
 * id and login info, and plays its show animation.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class AtRiskClickListener extends ChangeListener {
    final AccountRow row;
    
    AtRiskClickListener(AccountRow owner) {
        row = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        new AccountRecoveryDialog(true, row.account.info.name, row.account.info.userID, row.account.privateLoginInfo).playShowAnimation();
    }
}
