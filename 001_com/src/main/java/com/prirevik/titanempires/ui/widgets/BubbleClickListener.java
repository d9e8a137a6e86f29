/*
 * Forwards a click on a chat bubble to its ChatBubbleListener, passing the bubble and its entry,
 * unless another listener already handled the event.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BubbleClickListener extends ClickListener {
    final ChatBubble bubble;

    BubbleClickListener(ChatBubble chatBubble) {
        this.bubble = chatBubble;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (!event.isHandled() && this.bubble.listener != null) {
            this.bubble.listener.onClicked(this.bubble, this.bubble.entry);
        }
    }
}
