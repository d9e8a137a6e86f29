/*
 * Draws a chat-notification icon with a centred "!" on top, as a tutorial hint placed over another
 * actor's top-right corner. The preferred size comes from the icon. Layout stretches the icon over
 * the widget and centres the label. computeOffset gives the stage position for the hint.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.game.tutorial.TutorialPrompt;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

/**
 * TutorialPrompt style for chat notification badges.
 */
public class ChatNotificationBadge extends TutorialHint {

    private Image iconImage;
    private Label messageLabel;

    public ChatNotificationBadge(final DependencySkin assets, TutorialPrompt prompt) {
        super(assets, prompt);
        iconImage = new Image(assets.getDrawable("BaseScreen/chat/Chat_Notification"));
        messageLabel = new StyledLabel("!", new TextStyle("BD_Hero_Combined", 16, "white", TextEffect.SHADOW));

        addActor(iconImage);
        addActor(messageLabel);

        // Disabled so the badge never takes taps; hits fall through to actors beneath it.
        setTouchable(Touchable.disabled);
    }

    @Override
    public float getPrefWidth() {
        return iconImage.getPrefWidth();
    }

    @Override
    public float getPrefHeight() {
        return iconImage.getPrefHeight();
    }

    /**
     * Both popup dimensions are a fixed 20 density-scaled units, unlike the preferred size, which
     * comes from the icon.
     */
    @Override
    protected float getPopupWidth() {
        return UIHelper.scaleForDensity(20);
    }

    @Override
    protected float getPopupHeight() {
        return UIHelper.scaleForDensity(20);
    }

    @Override
    public void layout() {
        iconImage.setBounds(0, 0, getWidth(), getHeight());
        // The label is centred in the badge, then raised one density-scaled unit.
        messageLabel.setBounds((getWidth() - messageLabel.getPrefWidth()) / 2.0f,
                (getHeight() - messageLabel.getPrefHeight()) / 2.0f + UIHelper.scaleForDensity(1),
                messageLabel.getPrefWidth(), messageLabel.getPrefHeight());
    }

    /**
     * Centres the badge on the anchor's top-right corner in stage coordinates, then lowers it if
     * its top would pass the screen height. Example: an anchor at (100, 200) sized 40 by 30, with
     * a 20 by 20 badge, gives (130, 220); on a 230-high screen y drops to 210.
     */
    @Override
    public Vector2 computeOffset(Actor anchor) {
        final float SCREEN_HEIGHT = Gdx.graphics.getHeight();

        Vector2 offset = anchor.localToStageCoordinates(new Vector2());
        offset.x += anchor.getWidth() - getWidth() / 2.0f;
        offset.y += anchor.getHeight() - getHeight() / 2.0f;

        offset.y = Math.min(SCREEN_HEIGHT - getHeight(), offset.y);

        return offset;
    }
}
