/*
 * Save button for a SaveChatBubble that keeps FramedButton's child colour update away from the
 * ProgressBarStack child, while every other child group is still updated.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

class SaveChatActionButton extends FramedButton {
    final SaveChatBubble owner;

    SaveChatActionButton(SaveChatBubble saveChatBubble, Drawable background) {
        super(background);
        this.owner = saveChatBubble;
    }

    @Override
    protected void updateChildColors(Group childGroup) {
        if (!(childGroup instanceof ProgressBarStack)) {
            super.updateChildColors(childGroup);
        }
    }
}
