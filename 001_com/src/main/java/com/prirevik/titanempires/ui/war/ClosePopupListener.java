package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener to handle popup closing
 */
class ClosePopupListener extends ClickListener {
    /**
     * pointer to parent object
     */
    final WarRewardsPopup popup;
    
    /**
     * Constructor
     * @param popup - pointer to parent object
     */
    ClosePopupListener(WarRewardsPopup popup) {
        // Keeps the popup so that a click can hide it.
        this.popup = popup;
    }

    /**
     * When clicked, close popup
     */
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Hiding ends up calling onHide, which removes the popup from the stage.
        this.popup.hide();
    }
}
