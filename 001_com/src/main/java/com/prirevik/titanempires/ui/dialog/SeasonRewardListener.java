/*
 * Collect button handler for the season-end popup. It sends a COLLECT_SEASON_REWARDS action for
 * the popup's season number, and its result is handled by SeasonRewardResultCallback, which reads
 * this listener's fields.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;

import java.util.EnumMap;
import java.util.Map;

/**
 * The three images are not used here; they are held so the result callback can fly them to the
 * resource bar.
 */
class SeasonRewardListener extends ChangeListener {
    final SeasonPopup parentScreen;
    final TextLabelButton seasonButton;
    final Image seasonImage;
    final Image seasonImage2;
    final Image seasonImage3;
    SeasonRewardListener(SeasonPopup screen, TextLabelButton button, Image image, Image image2, Image image3) {
        this.parentScreen = screen;
        this.seasonButton = button;
        this.seasonImage = image;
        this.seasonImage2 = image2;
        this.seasonImage3 = image3;
    }
    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // The button is hidden before the request is sent, so it cannot be tapped again while the
        // request is pending. It is never made visible again here, even if the request fails.
        seasonButton.setVisible(false);
        Map params = new EnumMap<>(ActionExtraKey.class);
        // The action extras carry strings, so the season number is sent as text; for example,
        // season 12 is sent as "12" under LEVEL.
        params.put(ActionExtraKey.LEVEL, Integer.toString(parentScreen.seasonNumber));
        GameActions.userAction(ClientActionType.COLLECT_SEASON_REWARDS, parentScreen.game.getUser(), params, new SeasonRewardResultCallback(this));
    }
}
