/*
 * Feeds a libGDX Pool with GameEntity arrays: when the pool has no free array, newObject delegates
 * to createEntityArray for a new one.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.entity.GameEntity;

final class EntityArrayPool extends Pool<Array<GameEntity>> {
    @Override
    protected Array<GameEntity> newObject() {
        return createEntityArray();
    }

    protected Array<GameEntity> createEntityArray() {
        // Ordered array, so removal keeps element order, with room for 16 entities before it must
        // grow.
        return new Array<GameEntity>(true, 16);
    }
}
