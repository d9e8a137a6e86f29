package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.ArmyUnit;

/*
 * Pool of AttackBehavior objects for army units.
 */
final class ShortHandlerPool extends Pool<AttackBehavior<ArmyUnit>> {
    
    /**
     * Creates AttackBehavior instances typed for army units when the pool is empty.
     */
    @Override
    protected AttackBehavior<ArmyUnit> newObject() {
        return new AttackBehavior<>();
    }

}
