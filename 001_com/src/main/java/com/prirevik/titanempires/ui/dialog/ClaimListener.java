/*
 * Handles a click on the claim button in the phase-4 reward panel. If the current screen is a
 * CityScreen, it pulses the diamond counter in that screen's resource bar. It then animates both
 * counts to zero and flies diamond coins toward the screen's popup position. After that it
 * disables the button, schedules ClaimCallback 1.5 s later on the dialog's tween updater, and
 * reports the collect action. Phase4RewardPanel.showClaimOptions sets every field once.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.UIHelper;

class ClaimListener extends ChangeListener {
    final Phase4RewardPanel panel;
    final ResourceCountCell diamondCell;
    final ResourceCountCell shardCell;
    /**
     * This is the player's diamond total captured when the claim row was built, and it is used
     * only as the number of coins to animate, so shards get no coin animation.
     */
    final int amount;
    final TextLabelButton  claimButton;
    ClaimListener(Phase4RewardPanel panel, ResourceCountCell diamondCell, ResourceCountCell shardCell, int amount, TextLabelButton claimButton) {
        this.panel = panel;
        this.diamondCell = diamondCell;
        this.shardCell = shardCell;
        this.amount = amount;
        this.claimButton = claimButton;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The instanceof check guards the cast on the next line; on any other screen the
        // resource-bar pulse is skipped while the rest of the claim still runs.
        if (panel.screen.game.getScreenManager().getCurrentScreen() instanceof CityScreen) {
            UIHelper.animateCurrencyPulse(((CityScreen) panel.screen.game.getScreenManager().getCurrentScreen()).getResourceBar(), ResourceType.DIAMONDS);
        }
        diamondCell.resetCount();
        shardCell.resetCount();
        // Converting a zero vector gives the diamond cell's lower-left corner in stage
        // coordinates, which becomes the start point of the coins; they land at the current
        // screen's diamond popup position with a zero final argument.
        UIHelper.animateCurrencyCoins(panel.screen.skin, panel.screen.game.getStage().getRoot(), ResourceType.DIAMONDS, amount, diamondCell.localToStageCoordinates(new Vector2()), panel.screen.game.getScreenManager().getCurrentScreen().getPopupPosition(ResourceType.DIAMONDS), 0.0f);
        // Disabling the button stops a second click from repeating the animation and the action
        // during the 1.5 s before the row is replaced.
        claimButton.setDisabled(true);
        // switch to the change log buttons once the claim animation has played
        Tween.call(new ClaimCallback(this)).delay(1.5f).start(panel.screen.updater);
        // The last two arguments are null, so nothing here waits for or reacts to the action's
        // outcome; the UI has already switched to the claimed state.
        GameActions.userAction(ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS, panel.screen.game.getPlayerData(),null, null);
    }
}
