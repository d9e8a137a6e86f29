/*
 * Runs at the start of each pulse cycle and resets the pulse table to 0.8 alpha and 0.7 scale, so
 * every cycle's tweens start from the same state; the event type is ignored.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

class LevelPulseCallback implements aurelienribon.tweenengine.TweenCallback {
    final ChapterPanel panel;
    final Table levelTable;

    LevelPulseCallback(ChapterPanel panel, Table levelTable) {
        this.panel = panel;
        this.levelTable = levelTable;
    }

    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        this.levelTable.getColor().a = 0.8F;
        this.levelTable.setScale(0.7F);
    }
}
