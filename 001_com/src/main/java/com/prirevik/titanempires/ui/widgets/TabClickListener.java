/*
 * Runs before the button toggles itself. When the tab is already checked and a callback is set, it
 * reports onRemoved with the tab's value.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TabClickListener extends ClickListener {

    final TabButton tab;
    
    TabClickListener(TabButton tab) {
        this.tab = tab;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (tab.listener != null && tab.button.isChecked()) {
            tab.listener.onRemoved(tab.getValue());
        }
    }
}
