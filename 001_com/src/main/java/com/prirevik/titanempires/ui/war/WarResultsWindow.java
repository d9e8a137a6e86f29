package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ListRecentWarsRequest;
import com.prirevik.titanempires.messages.ListRecentWarsResponse;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.WarResults;
import com.prirevik.titanempires.network.messages.RecentWar;
import com.prirevik.titanempires.ui.BorderedStack;
import com.prirevik.titanempires.ui.SpinnerWidget;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.dialog.AccountPopup;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Express war results to the user from the end of the last war!
 */
public class WarResultsWindow extends AccountPopup {
    /** Text to be replaced by result information or an error */
    private StyledLabel statusLabel;
    /** The loot to show on popup if the user clicks the loot button */
    Map<ResourceType, Integer> lootByKingdom = new HashMap<ResourceType, Integer>();

    /**
     * Construct a new war results window with the loading spinner and ask the network for results
     */
    public WarResultsWindow() {
        // The window opens at once with a spinner, and results arrive later through handleInput.
        super(Localizer.getGenericText("WAR_RESULTS_WINDOW_TITLE"), true, true, false);

        // Show the loading spinner
        currentSkin();

        // With animate false nothing is built, so this call has no effect.
        showWarResult(null, false);

        // Ask the network for the last war's results
        ListRecentWarsRequest request = new ListRecentWarsRequest();
        // The request is scoped to our own kingdom so the response can be matched in handleInput.
        request.kingdomId = game.getKingdomInfo().info.kingdomID;
        request.onlyLastWar = true;
        game.getNetwork().send(request);
    }

    /** Handle received messages from the network */
    @Override
    public boolean handleInput(Message message) {
        // Only a response for our own kingdom counts as handled, and other messages fall through.
        boolean handled = false;
        if (message instanceof ListRecentWarsResponse) {
            ListRecentWarsResponse response = (ListRecentWarsResponse)message;
            // Kingdom ids are boxed Longs, so they are compared by value and not by reference.
            if (response.kingdomID.longValue() == this.game.getKingdomInfo().info.kingdomID.longValue()) {
                if (response.results.size() > 0) {
                    // Only the first result is used, since the request asks for the last war only.
                    this.showWarResult(response.results.get(0), true);
                } else {
                    // Change the text on the spinner
                    if (this.statusLabel != null) {
                        this.statusLabel.setText(Localizer.getGenericText("NO_RECENT_WARS"));
                    }
                }
                handled = true;
            } else {
                Gdx.app.log("WarResultsWindow", "skipping handling ListRecentWarsResponse for kingdom " + response.kingdomID);
            }
        }
        return handled;
    }

    /** Show the loading spinner and status text */
    private void currentSkin() {
        // Clear the window
        bodyTable.clearChildren();
        // Spin that spinning spinner
        TextStyle spinnerTextStyle = new TextStyle("BD_Hero_Combined", 16, Colors.get("dark_brown"), TextEffect.NORMAL);
        // The label is kept so that a later empty response can replace the loading text.
        this.statusLabel = new StyledLabel(Localizer.getGenericText("GENERIC_LOADING"), spinnerTextStyle);
        this.statusLabel.setAlignment(1); // centered
        this.bodyTable.add(new SpinnerWidget(skin, UIHelper.scaleForDensity(25))).padLeft(UIHelper.scaleForDensity(25)).padRight(UIHelper.scaleForDensity(25)).padTop(UIHelper.scaleForDensity(10));
        this.bodyTable.row();
        this.bodyTable.add(this.statusLabel).expandX().pad(UIHelper.scaleForDensity(5)).padBottom(UIHelper.scaleForDensity(10));
    }

    /** Take care of showing the war results to the user */
    private void showWarResult(RecentWar lastResults, boolean animate) {
        if (animate) {
            // The spinner and status label are cleared and replaced by the results layout.
            bodyTable.clearChildren();

            // the lists of participants
            Stack participantsStack = new Stack();

            // the earthy white background, because this is where the action happens
            Image bodyBack = UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false);
            // The participants table is sized to 70% of the screen width.
            WarParticipantsTable participantsTable = new WarParticipantsTable(skin, lastResults.participants, (Gdx.graphics.getWidth() * 0.7f), WarLogic.isRulerOrElder());
            participantsStack.add(bodyBack);
            participantsStack.add(participantsTable);

            // Did our kingdom win the war?
            boolean winner = (lastResults.info.winnerId.longValue() == this.game.getKingdomInfo().info.kingdomID.longValue());

            // Are we displaying CLAIM or VIEW?
            boolean displayClaim = (this.game.getPlayer().getProfileData().bonusByType.size() > 0);

            // Get the loot info
            if (this.lootByKingdom.isEmpty()) {
                // The loot is saved only the first time, so a later claim that empties pending
                // rewards still leaves something to view.
                this.lootByKingdom.putAll(this.game.getPlayer().getProfileData().bonusByType);
            }
            
            // Loot button
            TextLabelButton button = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"),
                    Localizer.getGenericText((displayClaim) ? "WAR_RESULTS_CLAIM_LOOT" : "WAR_RESULTS_VIEW_LOOT"), 16);
            button.addListener(new LootButtonListener(this, button, winner));

            // Disable the loot button if there's nothing to loot
            if (this.lootByKingdom.isEmpty()) {
                button.setDisabled(true);
                button.setLabelText(Localizer.getGenericText("NO_LOOT"));
                GameActions.userAction(ClientActionType.VIEW_WAR_RESULTS, this.game.getPlayer(), null, null);
            }

            // Pulse
            if (this.game.getPlayer().getProfileData().bonusByType.size() > 0) {
                button.setTransform(true);
                button.setOrigin(button.getPrefWidth() / 2, button.getPrefHeight() / 2);
                // Pulses the button scale to 1.04 over 0.75 seconds, repeating forever, until the
                // loot listener kills it.
                aurelienribon.tweenengine.Tween.to(button, 9, 0.75f).target(1.04f).repeatYoyo(-1, 0.0f).start(updater);
            }

            // Stick some bling on it
            Image loot = new Image(skin.getDrawable("BaseScreen/war_update/icon_loot"), Scaling.fit);
            Table generateWindow = new Table();
            // The negative padding lets the loot icon hang off the left edge of the button.
            generateWindow.add(loot).expand().left().size(UIHelper.scaleForDensity(60)).pad(UIHelper.scaleForDensity(-60)).padLeft(UIHelper.scaleForDensity(-50));
            button.getBodyStack().add(generateWindow);
            
            WarResultsTable resultsTable = new WarResultsTable(skin, this.game.getKingdomInfo().info, lastResults, button);
            
            Table contentPanel = new Table();
            contentPanel.add(resultsTable).expandX().fillX();
            contentPanel.row();
            contentPanel.add(participantsStack).expandX().fillX().padLeft(UIHelper.scaleForDensity(3)).padRight(UIHelper.scaleForDensity(3)).padTop(UIHelper.scaleForDensity(10));
            participantsStack.toBack();
            
            // Use a scroller to allow lists to be long
            ScrollPane resultsPane = new ScrollPane(contentPanel);
            // Scrolling is vertical only, and overscroll is off.
            resultsPane.setScrollingDisabled(true, false);
            resultsPane.setOverscroll(false, false);
            
            Table borderTable = BorderedStack.createBorderTable(skin, 0, false, false);
            Stack stack = new Stack();
            stack.add(resultsPane);
            stack.add(borderTable);
            
            // And in it goes
            bodyTable.add(stack).expandX().fillX().height((Gdx.graphics.getHeight() - BaseScreen.BASE_DP_SIZE) * 0.9f).padBottom(UIHelper.scaleForDensity(2));
            
            // If the user's kingdom won the war win otherwise not so much
            if (this.game.getKingdomInfo().info.kingdomID.longValue() == lastResults.info.winnerId.longValue()) {
                game.getSoundPlayer().playSound(SoundEffect.WAR_WON);
            } else {
                game.getSoundPlayer().playSound(SoundEffect.WAR_LOST);
            }
        }
    }

}
