/*
 * Turns every item stack event into a UNIT_CREATED trigger for the application's world player,
 * without looking at the event itself.
 */
package com.prirevik.titanempires.game.tutorial;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ItemStackEvent;

import java.util.Collections;

final class TutorialUnitListener implements GameEventListener<ItemStackEvent> {
    
    @Override
    public void onEvent(ItemStackEvent event) {
        Player world = ((GameApplication) Gdx.app.getApplicationListener()).getWorld();
        // The empty map is immutable, so handlers must not write into params for this event.
        TutorialManager.dispatchEvent(world, TutorialEvent.UNIT_CREATED, Collections.<TutorialContextKey, Object>emptyMap());
    }
}
