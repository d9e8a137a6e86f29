/*
 * Pauses playback, shows the play button again, and opens a share dialog for this battle. The
 * dialog title reads "attacker VERSUS opponent", where the opponent is the localized target base
 * name in single-player mode and the defender's name otherwise. It reads replayMessage, so it
 * assumes the battle info has arrived.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.BattleMode;
import com.prirevik.titanempires.ui.dialog.ShareReplayDialog;
import com.prirevik.titanempires.util.Localizer;

class ShareButtonListener extends ChangeListener {

    final ReplayScreen screen;

    ShareButtonListener(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.pauseBattle();
        this.screen.buttonSwitcher.setChild(this.screen.playButton);
        String opponent = this.screen.replayMessage.battleInfo.battleMode == BattleMode.SINGLE_PLAYER
                ? Localizer.getNameBase(this.screen.replayMessage.battleInfo.targetBase)
                : this.screen.replayMessage.battleInfo.defender.name;
        ShareReplayDialog shareReplayDialog = new ShareReplayDialog(
                this.screen.replayMessage.battleInfo.attacker.name + " " + Localizer.getGenericText("VERSUS") + " " + opponent,
                this.screen.replayMessage.battleInfo.battleId);
        shareReplayDialog.show();
    }

}
