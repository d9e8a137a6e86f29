/*
 * Opens a level's info card when its button changes. Unless the screen is loading an attack, it
 * tweens the card in screen.actor to 0 and this card to 1 on the same two tween types over 0.2. It
 * then stores this card in screen.actor so the next tap closes it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class LevelSelectListener extends ChangeListener {
    final ChapterPanel panel;
    final Table levelTable;

    LevelSelectListener(ChapterPanel panel, Table levelTable) {
        this.panel = panel;
        this.levelTable = levelTable;
    }

    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (!this.panel.screen.loading) {
            if (this.panel.screen.actor != null) {
                aurelienribon.tweenengine.Tween.to(this.panel.screen.actor, 2, 0.2F).target(0.0F).start(this.panel.screen.data);
                aurelienribon.tweenengine.Tween.to(this.panel.screen.actor, 3, 0.2F).target(0.0F).start(this.panel.screen.data);
            }

            aurelienribon.tweenengine.Tween.to(this.levelTable, 2, 0.2F).target(1.0F).start(this.panel.screen.data);
            aurelienribon.tweenengine.Tween.to(this.levelTable, 3, 0.2F).target(1.0F).start(this.panel.screen.data);
            this.panel.screen.actor = this.levelTable;
        }

    }
}
