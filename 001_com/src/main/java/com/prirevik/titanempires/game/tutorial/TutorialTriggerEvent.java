/*
 * Carries a tutorial trigger through the event bus: a player, a tutorial event kind and a keyed
 * parameter map. reset clears all three, while notifyButtonPressed builds one through the factory,
 * stores the actor's name under TYPE and posts it.
 */
package com.prirevik.titanempires.game.tutorial;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.PooledEvent;

import java.util.HashMap;
import java.util.Map;

public class TutorialTriggerEvent extends PooledEvent {

    private Player screen;
    private TutorialEvent trigger;
    /**
     * Created once and only cleared in reset, never replaced; getParams returns this same map, so
     * callers fill it in place.
     */
    private Map<TutorialContextKey, Object> params = new HashMap<>();

    @Override
    public void reset() {
        screen = null;
        trigger = null;
        params.clear();
    }

    @Override
    public Object getPayload() {
        // The payload is the player, the same value getScreen returns.
        return screen;
    }

    public Player getScreen() {
        return screen;
    }

    public void setScreen(Player screen) {
        this.screen = screen;
    }

    public TutorialEvent getTrigger() {
        return trigger;
    }

    public void setTrigger(TutorialEvent trigger) {
        this.trigger = trigger;
    }

    public Map<TutorialContextKey, Object> getParams() {
        return params;
    }

    public static void notifyButtonPressed(GameApplication app, Actor actor) {
        TutorialTriggerEvent event = EventFactory.createTutorial(app.getWorld(), TutorialEvent.BUTTON_PRESSED);
        // A null actor name is stored as is, since HashMap accepts null values.
        event.getParams().put(TutorialContextKey.TYPE, actor.getName());
        EventBus.post(event);
    }
}
