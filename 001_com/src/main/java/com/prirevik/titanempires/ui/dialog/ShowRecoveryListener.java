/*
 * Button handler on the accounts screen that opens a new lost-account dialog on every change
 * event, without reading or closing the owning screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ShowRecoveryListener extends ChangeListener {

    final ManageAccountsScreen owner;

    ShowRecoveryListener(ManageAccountsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        new LostAccountDialog().show();
    }
}
