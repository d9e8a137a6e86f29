package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.Unit;

/*
 * Pool of HealerAttackBehavior objects for units.
 */
final class ProjectilePool extends Pool<HealerAttackBehavior<Unit>> {
    
    /**
     * Creates HealerAttackBehavior instances for units when the pool is empty.
     */
    @Override
    protected HealerAttackBehavior<Unit> newObject() {
        return new HealerAttackBehavior<>();
    }

}
