/*
 * Recolors a pair of tab buttons and rebuilds the owning entry's summary view whenever the watched
 * tab changes; BattleLogScreenEntry attaches it to its score tab.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class TabChangeListener extends ChangeListener {
    final BattleLogScreenEntry owner;
    final BattleLogScreen screen;
    final TabButton tabA;
    final Color tabAColor;
    final TabButton tabB;
    final Color tabBColor;

    TabChangeListener( BattleLogScreenEntry entry, BattleLogScreen screen, TabButton tabA, Color tabAColor, TabButton tabB, Color tabBColor ) {
        this.owner = entry;
        this.screen = screen;
        this.tabA = tabA;
        this.tabAColor = tabAColor;
        this.tabB = tabB;
        this.tabBColor = tabBColor;
    }

    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        // The colors fixed at construction decide which tab looks active after the change; the
        // entry passes stone_tan for the score tab.
        tabA.setBackgroundColor(tabAColor);
        tabB.setBackgroundColor(tabBColor);
        
        // Replaces the entry's body with a new summary and updates the height that buildUnits
        // uses.
        owner.buildSummary();
    }
}
