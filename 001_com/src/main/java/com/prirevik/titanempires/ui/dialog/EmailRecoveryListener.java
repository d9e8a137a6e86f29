package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class EmailRecoveryListener extends ChangeListener {

    final LostAccountDialog owner;

    EmailRecoveryListener(LostAccountDialog owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The user ID is sent as text and the language code forms the body, as in the other support
        // listeners, so support can identify the account.
        this.owner.game.getServerConnection().sendEmail(String.valueOf(this.owner.game.getWorld().getPlayerId()),
                "TE Account Issue",
                "recovery@support.example",
                this.owner.game.getWorld().getLanguage().getCode());
    }
}
