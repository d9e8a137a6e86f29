/*
 * Callback that EventBus calls with each event of type E it dispatches here.
 */
package com.prirevik.titanempires.game.events;

public interface GameEventListener<E extends PooledEvent> {

    public void onEvent(E event);
}
