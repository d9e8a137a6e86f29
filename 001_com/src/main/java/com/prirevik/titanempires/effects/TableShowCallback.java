/*
 * Tween callback that makes a scene2d Table visible whenever the tween delivers an event, so a
 * table can appear after a delay or at an animation's end.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

 class TableShowCallback implements TweenCallback {

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.table.setVisible(true);
    }

    TableShowCallback(RepresentationManager owner, Table table) {
        this.owner = owner;
        this.table = table;
    }

    final RepresentationManager owner;
    final Table table;

}
