/*
 * Handles a click on the promote button of RarityPromotionDialog by sending an
 * UPGRADE_TITAN_RARITY hero action for the dialog's hero, with the player's data and a
 * PromoteResultCallback that rebuilds the dialog on success.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class PromoteListener extends ChangeListener {
    final RarityPromotionDialog dialog;
    PromoteListener(RarityPromotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameActions.heroAction(this.dialog.hero, ClientActionType.UPGRADE_TITAN_RARITY, this.dialog.game.getPlayerData(), null, new PromoteResultCallback(this));
    }
}
