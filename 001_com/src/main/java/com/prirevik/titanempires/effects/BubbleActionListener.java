/*
 * Forwards a tap on a resource or status bubble's button to the current city screen's building-tap
 * handler. It passes the owning bubble's building, that building's id and the player's world, so
 * tapping the bubble acts like tapping the building.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.CityScreen;

class BubbleActionListener extends ChangeListener {
    final BuildingBubble owner;
    final GameApplication app;
    
    BubbleActionListener(BuildingBubble owner, GameApplication app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        CityScreen scene = app.getCurrentScene();
        // With no current scene the tap is dropped.
        if (scene != null) {
            scene.onBuildingTapped(owner.building.getId(), owner.building, app.getWorld());
        }
    }
}
