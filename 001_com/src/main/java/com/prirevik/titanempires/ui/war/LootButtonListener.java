package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.logic.HeroSlotPicker;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Take care of events when the Loot button is pressed
 */
class LootButtonListener extends ChangeListener {
    /**
     * pointer to parent object
     */
    final WarResultsWindow window;
    /**
     * pointer to the button that was pressed
     */
    final TextLabelButton button;
    /**
     * true if the user won the war
     */
    final boolean isWinner;

    /**
     * Constructor
     * @param window
     */
    LootButtonListener(WarResultsWindow window, TextLabelButton button, boolean isWinner) {
        // The window supplies the loot map, the game and the tween updater that drives the button
        // pulse.
        this.window = window;
        this.button = button;
        this.isWinner = isWinner;
    }
        
    /**
     * Handle updates
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Validate a loot button press here
        if (this.window.lootByKingdom.isEmpty()) {
            // No loot is known, so a message shows for five seconds and the button keeps its
            // label.
            this.window.game.getCurrentScreen().showMessage(Localizer.getGenericText("WAR_NO_LOOT_BUTTON_EXPLANATION"), 5.0f);
        } else {
            // Switch the label to viewing
            this.button.setLabelText(Localizer.getGenericText("WAR_RESULTS_VIEW_LOOT"));
            // This map is changed in place below, so the player's pending rewards are overwritten
            // with the adjusted amounts.
            Map<ResourceType, Integer> pendingReward = window.game.getPlayer().getProfileData().bonusByType;
            
            // Recompute the amount of each hero shard reward
            List<ResourceType> keys = new ArrayList<ResourceType>(pendingReward.keySet());
            for (ResourceType shardType : keys) {
                if (ShardHeroMap.getHeroForShard(shardType) != null) {
                    int currentReward = pendingReward.get(shardType).intValue();
                    // Each shard amount is replaced with the amount HeroSlotPicker returns for the
                    // player's available slots.
                    pendingReward.put(shardType, HeroSlotPicker.getAvailableSlots(window.game.getPlayer(), shardType, currentReward));
                }
            }
            
            // Show the reward windows
            if (pendingReward.size() > 0) {
                    // Pending rewards mean a claim: cards animate in and the collection is
                    // reported to the server.
                    new WarRewardsPopup(pendingReward, true, this.isWinner).show();
                    // Report that the war rewards were collected
                    GameActions.userAction(ClientActionType.COLLECT_WAR_REWARDS, window.game.getPlayer(), null, null);
            } else {
                    // Nothing pending means the loot was claimed already, so the kingdom loot
                    // saved when the window opened is shown as already revealed.
                    new WarRewardsPopup(window.lootByKingdom, false, this.isWinner).show();
            }
            // Viewing is reported on both paths, after any collect report.
            GameActions.userAction(ClientActionType.VIEW_WAR_RESULTS, window.game.getPlayer(), null, null);
            // Kill pulsing tweens
            window.updater.killTarget(this.button);
        }
    }
    
}
