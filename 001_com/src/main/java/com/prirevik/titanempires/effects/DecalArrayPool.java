/*
 * Supplies reusable ordered decal arrays for DecalBatch's value buckets; each new array starts
 * with room for 16 decals, and freed arrays are handed out again before new ones are made.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * An {@link Pool} of ordered {@link Array}s of {@link Decal}s
 */
class DecalArrayPool extends Pool<Array<Decal>> {
    
    final DecalBatch batch;

    DecalArrayPool(DecalBatch batch, int initCapacity) {
        super(initCapacity);
        this.batch = batch;
    }

    @Override
    protected Array<Decal> newObject() {
        return createArray();
    }

    protected Array<Decal> createArray() {
        return new Array<Decal>(true, 16);
    }
}
