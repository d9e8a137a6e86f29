/*
 * Places the top bar across the top at its preferred height, the content panel between
 * bottomOffset and the bar, and the header panel, on each layout pass.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

class ScreenLayout extends WidgetGroup {
    final MessagingScreen screen;

    ScreenLayout(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void layout() {
        super.layout();

        screen.topBar.setBounds(
                0, getHeight() - screen.topBar.getPrefHeight(), getWidth(),
                screen.topBar.getPrefHeight());

        screen.contentGroup.setBounds(0, screen.bottomOffset, getWidth(),
                getHeight() - screen.topBar.getHeight() - screen.bottomOffset);
        screen.contentGroup.validate();

        if (screen.headerGroup != null) {
            screen.headerGroup.setWidth(getWidth());
            // Every pass puts the header's bottom at the middle of the top bar, tucked behind it,
            // with touch off, so a relayout shuts an open panel.
            screen.headerGroup.setBounds(0, getHeight() - screen.topBar.getPrefHeight() / 2.0f, getWidth(),
                    screen.headerGroup.getPrefHeight());
            screen.headerGroup.setTouchable(Touchable.disabled);
        }
    }
}
