/*
 * Handles the add-trainer button. It reads the player's trainer count and either opens the screen
 * for adding a trainer or shows the maximum-trainers error through the owning screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.game.data.hero.TrainerCostStats;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.dialog.AddTrainerScreen;
import com.prirevik.titanempires.error.ServerError;

class TrainerButtonListener extends ClickListener {
    final TavernScreen owner;

    TrainerButtonListener(TavernScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        int trainerCount = this.owner.app.getPlayerData().getResource(ResourceType.TRAINER);
        // The count is compared with the maximum trainer level. With a maximum of 5, a count of 4
        // opens the add screen and a count of 5 shows the error.
        if (trainerCount < TrainerCostStats.getMaxLevel()) {
            (new AddTrainerScreen()).show();
        } else {
            this.owner.showDialog(ServerError.MAX_TRAINERS);
        }
    }
}
