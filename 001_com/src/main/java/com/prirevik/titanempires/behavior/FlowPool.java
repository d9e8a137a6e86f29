/*
 * Supplies ActionQueue instances to libGDX Pool.obtain, which calls newObject only when no freed
 * queue is available.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.Unit;

/*
 * Pool of ActionQueue objects for units.
 */
final class FlowPool extends Pool<ActionQueue<Unit>> {
    
    @Override
    protected ActionQueue<Unit> newObject() {
        return new ActionQueue<>();
    }

}
