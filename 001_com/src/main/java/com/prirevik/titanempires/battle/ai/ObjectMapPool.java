package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.game.PathNode;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Pool of maps from path nodes to entities, each created with an initial capacity of 1024.
 */
final class ObjectMapPool extends Pool<ObjectMap<PathNode, GameEntity>> {
    /**
     * Called by the pool only when it has no free map to hand out.
     */
    @Override
    protected ObjectMap<PathNode, GameEntity> newObject() {
        return createMap();
    }

    protected ObjectMap<PathNode, GameEntity> createMap() {
        // A large initial capacity avoids rehashing while a map fills with path nodes.
        return new ObjectMap<PathNode, GameEntity>(1024);
    }
}
