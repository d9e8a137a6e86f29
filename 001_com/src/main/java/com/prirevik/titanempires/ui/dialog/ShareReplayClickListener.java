package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.widgets.ChatPanel;

/**
 * Click listener that opens a text entry panel for editing the message to share.
 * The dialog is passed in so the entered text can be shown in it.
 */
class ShareReplayClickListener extends ClickListener {

    final ShareReplayDialog dialog;
    
    ShareReplayClickListener(ShareReplayDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Passing the dialog as the callback routes the submitted text back to onSubmit.
        new ChatPanel(dialog.skin, dialog).show();
    }
}
