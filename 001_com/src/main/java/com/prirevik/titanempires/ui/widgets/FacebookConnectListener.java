/*
 * Click handler for a connect button in a social upsell widget. It logs a social-click user action
 * tagged "fb connect", disables the button and sets the label to a localized connecting text. It
 * then registers a callback on the platform's social user. That callback reaches the widget's
 * controller through this listener's parent field.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;

import java.util.EnumMap;
import java.util.Map;

class FacebookConnectListener extends ChangeListener {

    final SocialUpsellWidget parent;
    final FramedButton button;
    final StyledLabel label;
    
    FacebookConnectListener(SocialUpsellWidget parent, FramedButton button, StyledLabel label) {
        this.parent = parent;
        this.button = button;
        this.label = label;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameApplication app = (GameApplication)Gdx.app.getApplicationListener();
        // EnumMap keeps the extra data keyed by the action key enum.
        Map<ActionExtraKey, String> extraData = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        extraData.put(ActionExtraKey.TYPE, "fb connect");
        GameActions.userAction(ClientActionType.SOCIAL_CLICK, app.getWorld(), extraData, null);
        button.setDisabled(true);
        label.setText(Localizer.getGenericText("CONNECTING"));
        
        // Passing this listener lets the callback reach the parent widget once the result arrives.
        app.getPlatformServices().getFacebookUser().setCallback(new FacebookConnectCallback(this, app));

    }
    
}
