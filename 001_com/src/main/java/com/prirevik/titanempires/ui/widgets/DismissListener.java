/*
 * Click listener that removes the tutorial hint it holds from its parent when the actor it is
 * attached to is clicked.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DismissListener extends ClickListener {

    final TutorialHint popup;

    DismissListener(TutorialHint popup) {
        this.popup = popup;
    }

    public void clicked(InputEvent event, float x, float y) {
        this.popup.remove();
    }
}
