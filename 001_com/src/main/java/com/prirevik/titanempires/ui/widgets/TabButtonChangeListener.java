/*
 * Reacts to a change in the tab button's checked state. When the button is now checked and a
 * callback is set, it calls onAdded with the tab's value. In every case it shows the dark title
 * while the button is checked and the light one otherwise.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TabButtonChangeListener extends ChangeListener {
    final TabButton tab;
    
    TabButtonChangeListener(TabButton tab) {
        this.tab = tab;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (tab.listener != null && tab.button.isChecked()) {
            tab.listener.onAdded(tab.getValue());
        }
        tab.setSelected(tab.button.isChecked());
    }
}
