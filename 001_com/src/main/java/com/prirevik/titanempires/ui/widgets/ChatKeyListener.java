/*
 * Key and touch listener on the chat panel: touches are passed to the text field's own listener,
 * and Enter submits the field's text and hides the panel.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class ChatKeyListener extends InputListener {
    
    final ChatPanel panel;
    
    ChatKeyListener(ChatPanel panel) {
        this.panel = panel;
    }

    /**
     * Returning true claims the touch, so touchUp is also delivered here and passed on to the
     * field.
     */
    @Override
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        panel.input.inputListener.touchDown(event, x, y, pointer, button);
        return true;
    }
    
    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        panel.input.inputListener.touchUp(event, x, y, pointer, button);
    }
    
    @Override
    public boolean keyUp (InputEvent event, int keycode) {
        return false;
    }

    /**
     * Only Enter is handled, and only while the panel is attached; once hide() has detached it,
     * further Enter presses return false and pass on.
     */
    @Override
    public boolean keyDown (InputEvent event, int keycode) {
        boolean handled = false;
        if (keycode == Keys.ENTER && panel.getParent() != null) {
            if (panel.listener != null) {
                panel.listener.onSubmit(panel.input.getText().toString());
            }
            panel.hide();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean keyTyped (InputEvent event, char character) {
        return false;
    }
}
