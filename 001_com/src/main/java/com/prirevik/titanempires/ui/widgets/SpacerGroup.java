/*
 * Empty footer for the message scroll list; its only role is a fixed preferred height of 5
 * density-scaled units.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.util.UIHelper;

class SpacerGroup extends WidgetGroup {
    final MessageListPanel owner;
    SpacerGroup(MessageListPanel list) {
        this.owner = list;
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(5);
    }
}
