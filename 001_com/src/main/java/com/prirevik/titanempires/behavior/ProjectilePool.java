package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.Unit;

/*
 * Pool of AttackBehavior2 objects for units.
 */
final class ProjectilePool extends Pool<AttackBehavior2<Unit>> {
    
    /**
     * Creates AttackBehavior2 instances for units when the pool is empty.
     */
    @Override
    protected AttackBehavior2<Unit> newObject() {
        return new AttackBehavior2<>();
    }

}
