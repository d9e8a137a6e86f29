/*
 * Supplies AttackBehavior instances to libGDX Pool.obtain, which calls newObject only when no
 * freed instance is available.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.Unit;

/*
 * Pool of AttackBehavior objects for units.
 */
final class HandlerPool extends Pool<AttackBehavior<Unit>> {
    
    @Override
    protected AttackBehavior<Unit> newObject() {
        return new AttackBehavior<>();
    }

}
