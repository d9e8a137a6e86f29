/*
 * Stacks the chat panel: the input bar along the bottom and the message list directly above it.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

class ChatPanelLayout extends WidgetGroup {
    final MessagingScreen screen;

    ChatPanelLayout(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void layout() {
        super.layout();

        // Position the input bar
        if (screen.inputEnabled) {
            screen.inputBar.setBounds(0, 0, getWidth(), screen.inputBar.getPrefHeight());
        } else {
            screen.inputBar.setBounds(0, 0, 0, 0);
        }

        // Position the list area
        screen.chatWidget.setWidth(getWidth());
        screen.chatWidget.setBounds(0, screen.inputBar.getHeight(), getWidth(), Math.min(
                getHeight() - screen.inputBar.getHeight(), screen.chatWidget.getPrefHeight()));
    }
}
