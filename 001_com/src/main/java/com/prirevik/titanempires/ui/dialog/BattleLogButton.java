/*
 * A tab button keyed by a BattleLogType value. The constructor hands the skin, style and type
 * straight to TabButton, and getSelected returns the BattleLogType field the class holds.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.TabButton;

public class BattleLogButton extends TabButton<BattleLogType> {
    private BattleLogType selected;

    public BattleLogButton(DependencySkin dependencySkin, ButtonStyle buttonStyle, BattleLogType battleLogType) {
        super(dependencySkin, buttonStyle, battleLogType);
    }

    public BattleLogType getSelected() {
        return this.selected;
    }
}
