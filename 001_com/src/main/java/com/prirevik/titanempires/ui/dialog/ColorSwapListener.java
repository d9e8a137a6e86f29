/*
 * Switches tabs in a battle-log entry. On each change event it paints the first and second tab
 * with their fixed colors, then asks the owning entry to rebuild its units.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ColorSwapListener extends ChangeListener {

    private final BattleLogScreenEntry owner;
    private final BattleLogScreen screen;
    private final TabButton firstTab;
    private final Color firstColor;
    private final TabButton secondTab;
    private final Color secondColor;

    ColorSwapListener(BattleLogScreenEntry o, BattleLogScreen s,TabButton f, Color fc, TabButton s2, Color sc) {
        super();
        owner = o;
        screen = s;
        firstTab = f;
        firstColor = fc;
        secondTab = s2;
        secondColor = sc;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The two colors are fixed per listener instance, so every change event applies the same
        // pair.
        firstTab.setBackgroundColor(firstColor);
        secondTab.setBackgroundColor(secondColor);
        owner.buildUnits();
    }
}
