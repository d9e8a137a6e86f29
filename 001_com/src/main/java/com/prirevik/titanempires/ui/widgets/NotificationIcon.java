/*
 * Wraps the chat notification drawable in an image and reports a fixed 15-by-15 density-scaled
 * preferred size, so layouts size it the same whatever the drawable's own dimensions.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class NotificationIcon extends ActorWrapper {

    public NotificationIcon(DependencySkin skin) {
        super(new Image(skin.getDrawable("BaseScreen/chat/Chat_Notification")));
    }

    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(15);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(15);
    }

}
