package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

// slides the header to open or close the options drawer and toggles touch on the drawer
class DrawerToggleListener extends ChangeListener {
    final KingdomPanel panel;

    DrawerToggleListener(KingdomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Expanded and collapsed states alternate on each change event, whatever the button's
        // toggle state is.
        if (panel.expanded) {
            // collapse the drawer
            panel.headerTable.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.1f)));
            panel.expanded = false;
            // disable touch on the drawer
            panel.drawerTable.setTouchable(Touchable.disabled);
        } else {
            // expand the drawer
            panel.headerTable.addAction(Actions.sequence(Actions.moveTo(0, panel.drawerTable.getPrefHeight(), 0.1f)));
            panel.expanded = true;
            // childrenOnly lets the drawer's buttons take touches while the drawer itself does
            // not.
            panel.drawerTable.setTouchable(Touchable.childrenOnly);
        }
    }
}
